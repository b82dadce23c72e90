/*
 * Stand-in for a dependency of the Firebase components library (Dependency), as the program's
 * merged component builders name it: a type that a component requires.
 */
package ba;

public final class DependencyRef {
    public final QualifiedType qualifiedType;

    private DependencyRef(QualifiedType qualifiedType) {
        this.qualifiedType = qualifiedType;
    }

    public static DependencyRef required(Class type) {
        return new DependencyRef(QualifiedType.forClass(type));
    }
}
