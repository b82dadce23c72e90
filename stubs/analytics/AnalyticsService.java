/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package (the session manager's parts); it holds only the members the program calls.
 * Collection is off: nothing is measured or uploaded.
 */
package analytics;

import timing.Clock;

public class AnalyticsService {
    public AnalyticsPrefs prefs;
    public Clock clock;
    public AppLogger logger;
    public EventLogger eventLogger;
    public Config config = new Config();
    private final SessionState sessionState = new SessionState();

    public static void checkPrefs(AnalyticsPrefs prefs) {
        if (prefs == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkLogger(AppLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkEventLogger(EventLogger eventLogger) {
        if (eventLogger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Collection is off. */
    public boolean isEnabled() {
        return false;
    }

    public SessionState getSessionState() {
        return sessionState;
    }

    public static class Config {
        public boolean isFlagEnabled(String appId, Object flag) {
            return false;
        }
    }

    public static class SessionState {
        public void onSessionTimeout() {
        }
    }
}
