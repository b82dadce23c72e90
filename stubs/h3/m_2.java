/*
 * Stand-in for the path keyframe animation of an animation library (R8 name h3.m_2): a point that
 * follows the path between keyframes.
 */
package h3;

import java.util.List;

public class m_2 extends e {
    public m_2(List keyframes) {
        super(keyframes);
    }
}
