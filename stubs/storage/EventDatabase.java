/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package storage;

import com.google.android.gms.internal.ads.hq1;
import android.database.sqlite.SQLiteDatabase;

public class EventDatabase {

    public SQLiteDatabase getDatabase() {
        return null;
    }

    public Object clock;

    /** Runs a critical section of the store; nothing is stored here, so nothing runs. */
    public Object submit(Object criticalSection) {
        return null;
    }

    public Object query(hq1 a0) {
        return null;
    }
}
