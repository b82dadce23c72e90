/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package (the session manager's parts); it holds only the members the program calls.
 * Collection is off: nothing is measured or uploaded.
 */
package analytics;

import android.os.Bundle;

public class EventLogger {
    public void setProperty(long timeMillis, Object value, String origin, String name) {
    }

    public void logEvent(long timeMillis, long elapsedRealtime, Bundle params, String origin, String name) {
    }
}
