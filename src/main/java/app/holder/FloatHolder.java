/*
 * Mutable holder for one float, zero until a caller assigns it.
 */
package app.holder;

public final class FloatHolder {
    public float value;
}
