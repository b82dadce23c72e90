/*
 * Stand-in for a keyframe of an animation library (R8 name r3.a_2): c() tells whether its start and
 * end values are the same (a still frame).
 */
package r3;

public class a_2 {
    public Object startValue;
    public Object endValue;

    public boolean c() {
        return startValue == endValue;
    }
}
