/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package v9;

public final class m0_2 {
    /** Computes the result of a source; here a source gives no result. */
    public static Object b(Object source) {
        return null;
    }
}
