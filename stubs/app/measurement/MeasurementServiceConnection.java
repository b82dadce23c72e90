/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: it is never bound.
 */
package app.measurement;

/** The connection that binds the measurement service for its client. */
public class MeasurementServiceConnection {
    public MeasurementServiceClient client;
    public boolean connecting;
}
