/*
 * Stand-in for an internal class of Firebase components that R8 moved into this package; it holds
 * only the members the program calls.
 */
package components;

public class DependencyKey {

    private final QualifiedType type;
    private final boolean multi;

    public DependencyKey(QualifiedType a0, boolean a1) {
        type = a0;
        multi = a1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DependencyKey && java.util.Objects.equals(type, ((DependencyKey) other).type)
                && multi == ((DependencyKey) other).multi;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, multi);
    }
}
