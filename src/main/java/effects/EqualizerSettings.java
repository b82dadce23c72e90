/*
 * The video equalizer's settings store: the "video_equalizer" shared preferences that
 * MultiRoleHandler opens when it first loads the effects, and that the equalizer screen and the
 * player read back (effect and balance switches, reverb, bass, loudness progress and the last
 * preset id).
 */
package effects;

import android.content.SharedPreferences;

public final class EqualizerSettings {
    public SharedPreferences prefs;
}
