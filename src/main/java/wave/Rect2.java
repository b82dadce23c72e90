/*
 * Mutable integer rectangle whose four public edges are set by the constructor and can be changed
 * afterwards.
 */
package wave;

public class Rect2 {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
