/*
 * Stand-in for an internal class of Firebase components that R8 moved into this package; it holds
 * only the members the program calls.
 */
package components;

public class ComponentNode {

    public ComponentNode(ComponentSpec a0) {
        component = a0;
    }

    public ComponentSpec component;

    public java.util.Set<ComponentNode> dependencies = new java.util.HashSet<>();

    public java.util.Set<ComponentNode> dependents = new java.util.HashSet<>();
}
