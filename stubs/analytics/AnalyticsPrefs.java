/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package (the session manager's parts); it holds only the members the program calls.
 * Collection is off: nothing is measured or uploaded.
 */
package analytics;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class AnalyticsPrefs {
    public final AtomicBoolean startNewSession = new AtomicBoolean();
    public final AtomicLong lastActiveTime = new AtomicLong();
    public final AtomicLong sessionId = new AtomicLong();
    public final AtomicReference<String> referrer = new AtomicReference<>();

    /** No session is kept here, so none has expired. */
    public boolean isSessionExpired(long timeMillis) {
        return false;
    }
}
