/*
 * Mutable pair of ints; of() builds one with both fields set.
 */
package app.base;

public class IntPair {
    public int x;
    public int y;

    public static IntPair of(int x, int y) {
        IntPair pair = new IntPair();
        pair.x = x;
        pair.y = y;
        return pair;
    }
}
