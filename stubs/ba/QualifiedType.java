/*
 * Stand-in for the qualified type of the Firebase components library (Qualified), as the
 * program's merged component builders (app.util3.AppUtils.buildComponent) name it: the class a
 * component provides or needs.
 */
package ba;

public final class QualifiedType {
    public final Class type;

    private QualifiedType(Class type) {
        this.type = type;
    }

    public static QualifiedType forClass(Class type) {
        return new QualifiedType(type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QualifiedType && ((QualifiedType) o).type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
