/*
 * Holds the availability code, priority hint and the flexible and immediate pending intents for an
 * app update, and picks which intent starts a given update type. isUpdateTypeAllowed turns an int
 * code into an UpdateType and reports whether intentForType finds a non-null intent for it.
 */
package app.loader;

import android.app.PendingIntent;

/**
 * Describes an available app update together with the intents that start it.
 */
public final class AppUpdateInfo {
    public boolean consumed = false;
    public final int availabilityCode;
    public final int priorityHint;
    public final PendingIntent flexIntent;
    public final PendingIntent immediateIntent;

    /**
     * Only availabilityCode, priorityHint, flexIntent and immediateIntent are stored; consumed
     * always starts false.
     */
    public AppUpdateInfo(
            int status,
            int availabilityCode,
            int priorityHint,
            long stalenessDays,
            long updateVersionCode,
            long availableVersionCode,
            PendingIntent flexIntent,
            PendingIntent immediateIntent,
            PendingIntent startFlexible,
            PendingIntent startImmediate) {
        this.availabilityCode = availabilityCode;
        this.priorityHint = priorityHint;
        this.flexIntent = flexIntent;
        this.immediateIntent = immediateIntent;
    }

    /** Returns whether an intent exists for the given update type code. */
    public final boolean isUpdateTypeAllowed(int updateType) {
        return intentForType(UpdateType.fromCode(updateType)) != null;
    }

    /** Returns the intent for the given update type, or null if there is none. */
    public final PendingIntent intentForType(UpdateType updateType) {
        final int code = updateType.code;
        // Code 0 selects the immediate intent and 1 the flexible one; any other code returns null,
        // so isUpdateTypeAllowed reports false for it.
        if (code == 0) {
            return immediateIntent;
        } else if (code == 1) {
            return flexIntent;
        }
        return null;
    }
}
