/*
 * Stateless singleton reachable only through its static instance field.
 */
package functional;

/**
 * Empty Object class.
 */
public final class EmptyObject {

    public static final  EmptyObject instance = new EmptyObject();

    private EmptyObject() {
    }
}
