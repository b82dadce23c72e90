/*
 * Immutable four-sided integer margins, set in left, top, right, bottom order, which differs from
 * the field order.
 */
package app.bounds;

public final class Margins {
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public Margins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
