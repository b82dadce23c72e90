/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: its engine stores nothing.
 */
package app.measurement;

/** The service binder that hands calls to the measurement engine. */
public class MeasurementBinder {
    public final MeasurementEngine engine = new MeasurementEngine();
}
