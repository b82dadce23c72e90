/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public class g_2 {
    public a1 v;
    public String d;

    public boolean P() {
        return false;
    }

    public boolean L(Object name, Object flag) {
        return false;
    }

    public long I(String packageName, Object setting) {
        return 0L;
    }
}
