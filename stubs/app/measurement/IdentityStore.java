/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is stored.
 */
package app.measurement;

/** The ids the measurement code keeps for the app instance. */
public class IdentityStore {
    public String currentId;

    public void resetIds() {
    }
}
