/*
 * Stand-in for the preference store of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: the store is
 * never opened.
 */
package app.measurement;

import android.content.SharedPreferences;

public class MeasurementStore {
    /** The measurement service that owns the store (a measurement.AppMeasurement). */
    public Object owner;
    public SharedPreferences preferences;

    public void verifyReady() {
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
