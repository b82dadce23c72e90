/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

import android.content.ComponentName;

public class z2_2 {

    public Object b;

    public Object L(ComponentName a0) {
        return null;
    }

    public Object A() {
        return null;
    }

    public Object B() {
        return null;
    }

    public boolean H() {
        return false;
    }

    public d4_2 Q(boolean a0) {
        return null;
    }

    public Object O(u2_2 a0) {
        return null;
    }
}
