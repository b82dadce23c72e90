/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: no event is sent.
 */
package app.measurement;

/** An event as it is sent to the measurement service. */
public class EventParcel {
}
