/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package bl;

public final class b_2 {
    /** Called when a propagated task is dropped; nothing happens here. */
    public static void a() {
    }
}
