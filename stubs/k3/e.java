/*
 * Stand-in for the animatable value of an animation library that R8 merged into the program's code
 * (R8 name k3.e): its keyframes (i), whether it holds one still frame (j), and the keyframe
 * animation that plays it (g).
 */
package k3;

import java.util.List;

public interface e {
    h3.e g();

    List i();

    boolean j();
}
