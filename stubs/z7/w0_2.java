/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public class w0_2 {

    public long a() {
        return 0L;
    }

    public Object b(long a0) {
        return null;
    }
}
