/*
 * Stateless singleton whose text form is the string kotlin.Unit.
 */
package functional;

public final class UnitValue {
    public static final UnitValue instance = new UnitValue();
    private UnitValue() {}


    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
