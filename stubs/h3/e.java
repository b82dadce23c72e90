/*
 * Stand-in for the keyframe animation base of an animation library (R8 name h3.e): it keeps the
 * keyframes it plays.
 */
package h3;

import java.util.List;

public class e {
    public final List keyframes;

    public e(List keyframes) {
        this.keyframes = keyframes;
    }
}
