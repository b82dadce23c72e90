/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package eventstore;

import android.database.sqlite.SQLiteDatabase;
import transport.EventFilter;

public class EventDatabase {

    public EventQueryParams queryParams = new EventQueryParams();

    /** The stored events of the filter; none are stored here. */
    public java.util.ArrayList loadEvents(SQLiteDatabase a0, EventFilter a1, int a2) {
        return new java.util.ArrayList();
    }

    public static String toIdList(Iterable a0) {
        return null;
    }

    public SQLiteDatabase getDb() {
        return null;
    }

    public Object recordDrop(long a0, Object a1, String a2) {
        return null;
    }

    /** Runs a unit of work on the store at once; here each step does nothing. */
    public Object post(Runnable work) {
        work.run();
        return null;
    }
}
