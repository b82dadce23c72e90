/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is stored.
 */
package app.measurement;

import android.util.SparseArray;

/** The measurement code's preferences: the last handled time of each trigger URI by its id. */
public class MeasurementPrefs {
    public SparseArray getTriggerUriTimestamps() {
        return new SparseArray();
    }
}
