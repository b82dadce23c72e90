/*
 * Holds an interval setting whose value may be overridden from ad preferences. getInterval uses
 * the key to read a stored int, falling back to defaultValue when the key is null or nothing is
 * stored. create builds a mode-0 config whose default and limit both equal the given value.
 */
package app.ads;

import android.app.Application;

import app.core2.ActivityTracker;
import app.helper.AppUtils;

public final class IntervalConfig  {
    public int mode = 1;
    public String key;
    public int defaultValue = 20;
    public int limit = -1;

    public int getInterval() {
        String str = this.key;
        int fallback = this.defaultValue;
        if (str == null) {
            return fallback;
        }
        // For key "splash" the preference read is "interval_splashmain"; there is no separator
        // before "main".
        return app.rate.AppUtils.getAdvertisementPrefs().getIntPref("interval_" + this.key + "main", fallback);
    }

    public static IntervalConfig create(int defaultValue) {
        Application application = ActivityTracker.getInstance().getApplication();
        return new IntervalConfig(0, defaultValue, defaultValue, AppUtils.getPermissionDescriptions(application, defaultValue));
    }

    public IntervalConfig() {
    }
    public IntervalConfig(int mode, int defaultValue, int limit, String key) {
        this.mode = mode;
        this.key = key;
        this.defaultValue = defaultValue;
        this.limit = limit;
    }
}
