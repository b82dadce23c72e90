/*
 * Holds the options for one consent check: a listener, an under-age tag, test mode and whether a
 * timeout applies. Setters return this so calls chain. Test mode is stored and reported only while
 * Logger.enabled is true.
 */
package app.consent;

import util.Logger;

public class ConsentOptions {

    private boolean testMode;
    private boolean tagForUnderAge;

    private ConsentCallback listener;

    private boolean timeoutEnabled;

    /**
     * Either 7000 ms or 0; a value of 0 makes the session skip its timer.
     */
    public long getTimeoutMs() {
        return timeoutEnabled ? 7000L : 0L;
    }

    public ConsentCallback getListener() {
        return listener;
    }

    public boolean getTagForUnderAge() {
        return tagForUnderAge;
    }

    public boolean getTestMode() {
        return testMode && Logger.enabled;
    }

    public ConsentOptions setTestMode(boolean testMode) {
        if (Logger.enabled) {
            this.testMode = testMode;
        }
        return this;
    }

    public ConsentOptions setTimeoutEnabled(boolean enabled) {
        timeoutEnabled = enabled;
        return this;
    }

    public ConsentOptions setListener(ConsentCallback listener) {
        this.listener = listener;
        return this;
    }
}
