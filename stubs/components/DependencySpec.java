/*
 * Stand-in for an internal class of Firebase components that R8 moved into this package; it holds
 * only the members the program calls.
 */
package components;

public class DependencySpec {

    public int injection;

    public QualifiedType target;

    public int kind;
}
