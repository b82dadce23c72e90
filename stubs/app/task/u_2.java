/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package app.task;

/** A measurement job holding the service (b). */
public class u_2 {
    public Object b;
}
