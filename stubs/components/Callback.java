/*
 * Stand-in for the component factory of Firebase components that R8 moved into this package; it holds
 * only the members the program calls.
 */
package components;

public interface Callback {
    /** Makes the component from the container's dependencies. */
    Object create(IndexBarController container);
}
