/*
 * When the app coming back from the background shows an app open ad: only after it stayed away at
 * least the delay, only when the show condition allows it for the resumed screen, and with the
 * fallback screen started when no ad is there. resetEnabled restarts the ad counters on such a
 * return.
 */
package app.ads2;

import ads.Showable;

public class AdEventSet {
    private long delay;
    private boolean resetEnabled;
    private Showable showCondition = activity -> true;
    private Class fallbackActivity;

    public AdEventSet setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public long getDelay() {
        return delay;
    }

    public Showable getShowCondition() {
        return showCondition;
    }

    public boolean isResetEnabled() {
        return resetEnabled;
    }

    /** Whether a return after this long in the background asks for an app open ad. */
    public boolean shouldRequest(long backgroundDuration) {
        return backgroundDuration >= delay;
    }

    public Class getFallbackActivity() {
        return fallbackActivity;
    }

    public void copyFrom(AdEventSet other) {
        delay = other.delay;
        resetEnabled = other.resetEnabled;
        showCondition = other.showCondition;
        fallbackActivity = other.fallbackActivity;
    }
}
