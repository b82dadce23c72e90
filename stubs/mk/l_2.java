/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package mk;

/** The holder whose a slot, once set, stops propagated tasks from running. */
public class l_2 {
    public Object a;
}
