/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package (the session manager's parts); it holds only the members the program calls.
 * Collection is off: nothing is measured or uploaded.
 */
package analytics;

public class SessionComponent {
    public Object host;

    public void checkThread() {
    }

    public void checkInitialized() {
    }
}
