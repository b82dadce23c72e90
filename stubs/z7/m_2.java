/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

import android.database.sqlite.SQLiteDatabase;

public class m_2 {
    public Object b;

    public m_2(v3_2 controller) {
    }

    public void C() {
    }

    public void K() {
    }

    public void A() {
    }

    public void B() {
    }

    /** Whether the store is open: never, in this stand-in. */
    public boolean l0() {
        return false;
    }

    public SQLiteDatabase r0() {
        throw new IllegalStateException("Measurement database not available");
    }
}
