/*
 * Stand-in for an internal callback of Google Analytics for Firebase measurement that R8 moved into
 * this package: it hears how registering one trigger URI went. Collection is off: nothing is
 * measured or uploaded.
 */
package trigger;

public class TriggerCallback {
    public Object registrar;
    public Object trigger;

    public void onFailure(Throwable error) {
    }
}
