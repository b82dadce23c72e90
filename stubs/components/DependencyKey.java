/*
 * Stand-in for an internal class of Firebase components that R8 moved into this package; it holds
 * only the members the program calls.
 */
package components;

public class DependencyKey {

    public DependencyKey(QualifiedType a0, boolean a1) {
    }
}
