/*
 * Stand-in for the R8-merged keyframe animations of an animation library (R8 name h3.j_2); kind 1
 * plays a point that moves straight from keyframe to keyframe.
 */
package h3;

import java.util.List;

public class j_2 extends e {
    public final int kind;

    public j_2(int kind, List keyframes) {
        super(keyframes);
        this.kind = kind;
    }
}
