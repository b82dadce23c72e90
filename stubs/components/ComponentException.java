/*
 * Stand-in for an internal class of Firebase components that R8 moved into this package; it holds
 * only the members the program calls.
 */
package components;

public class ComponentException extends RuntimeException {

    public ComponentException(String a0, int a1) {
        super(a0);
    }
}
