/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public class x0_2 {

    public final Flag K = new Flag();

    /** One stored flag. */
    public static final class Flag {
        public void b(boolean value) {
        }
    }
}
