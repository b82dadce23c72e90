/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: no trigger is registered.
 */
package app.measurement;

/** A trigger URI to register: its id and time. */
public class TriggerUri {
    public int id;
    public long timestamp;
}
