/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package app.task4;

import z7.v3_2;

/** The upload controller's scheduler; d is the controller. */
public class t_2 {
    public final v3_2 d;

    public t_2(v3_2 controller) {
        this.d = controller;
    }
}
