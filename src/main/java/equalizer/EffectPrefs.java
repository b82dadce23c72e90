/*
 * Reads equalizer preferences from the "music" AppStore. It decides whether effects are enabled
 * and whether ten-band mode applies, falling back to inferred values when the explicit preference
 * is absent.
 */
package equalizer;

import app.core2.ViewUtils;
import app.mediautil.MediaUtils;
import app.store.AppStore;

public abstract class EffectPrefs {
    public static final AppStore prefs = new AppStore("music");
    public static boolean isEffectEnabled() {
        // With no explicit flag, effects count as enabled if a preset id was ever saved for either
        // band mode.
        if (!prefs.hasPreference("effect_enabled")) {
            return prefs.hasPreference("preference_last_effect_id") || prefs.hasPreference("preference_last_ten_effect_id");
        }
        return prefs.getBooleanPref(
                "effect_enabled",
                false
        );
    }
    /**
     * Returns 1 for ten-band mode and 0 otherwise. The result is always 0 unless
     * MediaUtils.needsMiuiWorkaround is true.
     */
    public static int getTenBandMode() {
        if (MediaUtils.needsMiuiWorkaround()) {
            if (!prefs.hasPreference("use_ten_band")) {
                // The condition reads as (saved non-ten-band id or manufacturer xiaomi) ? 0 : 1. A
                // fresh install on any other manufacturer therefore gets 1.
                return prefs.hasPreference("preference_last_effect_id") || ViewUtils.isManufacturer(
                        "xiaomi"
                ) ? 0 : 1;
            }
            return prefs.getBooleanPref(
                    "use_ten_band",
                    true
            ) ? 1 : 0;
        }
        return 0;
    }
}
