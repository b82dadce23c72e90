/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: no event is built.
 */
package app.measurement;

/** Helpers of the measurement code. */
public class MeasurementUtils {
    /** Builds the parcel of a named event; with collection off there is none. */
    public EventParcel createEventParcel(String name, android.os.Bundle params, String origin, long timestamp, long elapsed, boolean checkName) {
        return null;
    }
}
