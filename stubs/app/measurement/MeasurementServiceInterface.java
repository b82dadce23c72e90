/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: the service is never bound.
 */
package app.measurement;

/** The bound measurement service. */
public interface MeasurementServiceInterface {
}
