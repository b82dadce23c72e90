/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public class b4_2 {

    public boolean f0(String packageName, Object setting) {
        return false;
    }

    public long l0() {
        return 0L;
    }

    public Object A() {
        return null;
    }

    public long X() {
        return 0L;
    }
}
