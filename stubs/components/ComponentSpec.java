/*
 * Stand-in for an internal class of Firebase components that R8 moved into this package; it holds
 * only the members the program calls.
 */
package components;

public class ComponentSpec {

    public java.util.Set<QualifiedType> providedTypes = new java.util.HashSet<>();

    public int type;

    public java.util.Set<DependencySpec> dependencies = new java.util.HashSet<>();
}
