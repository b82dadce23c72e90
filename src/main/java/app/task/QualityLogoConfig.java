/*
 * Holds a constant flag of zero, and loading the class reads the show_quality_logo preference.
 */
package app.task;

import app.settings.MusicPreferences;

public abstract class QualityLogoConfig {
    public static final int DEFAULT_FLAG;

    // Reading DEFAULT_FLAG initialises the class and touches the preference.
    static {
        DEFAULT_FLAG = 0;
        MusicPreferences.getInstance2().getBooleanPref("show_quality_logo", false);
    }
}
