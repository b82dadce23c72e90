/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package measurement;

public class TriggerUriRegistrar {

    public Object checkOnWorkerThread() {
        return null;
    }

    public Object measurement;

    public boolean registering;

    public int backoff;

    public Object registerNextTrigger() {
        return null;
    }
}
