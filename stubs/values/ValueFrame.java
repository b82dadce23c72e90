/*
 * Stand-in for a keyframe of the vector animation library whose value holders R8 merged into the
 * program's code: whether the frame holds one value all along.
 */
package values;

public interface ValueFrame {
    boolean isConstant();
}
