/*
 * The older effect engine's settings, read and written in the same "music" store and under the
 * same keys as EffectPrefs, so both engines and their screens see one set of values: the equalizer
 * switch and band mode, the last preset id of each band mode, bass, virtualizer and reverb, the
 * loudness boost, the channel balance and the group sound effect. Bass and virtualizer were once
 * stored as integers from 0 to 1000 ("bass", "virtual"); those pending values are moved to the
 * float keys by PlayerAudioManager.
 */
package audio.effects;

import app.store.AppStore;

import equalizer.EffectPrefs;

public abstract class AudioPrefs {

    private static AppStore prefs() {
        return EffectPrefs.prefs;
    }

    public static boolean isEnabled() {
        return EffectPrefs.isEffectEnabled();
    }

    public static boolean isAudioEffectEnabled() {
        return EffectPrefs.isEffectEnabled();
    }

    public static void saveAudioEffectEnabled(boolean enabled) {
        prefs().putBooleanPref("effect_enabled", enabled);
    }

    /**
     * 1 for the ten-band equalizer, 0 for five bands.
     */
    public static int getEffectType() {
        return EffectPrefs.getTenBandMode();
    }

    public static int getLayoutMode() {
        return EffectPrefs.getTenBandMode();
    }

    public static int getEffectPresetId(int type) {
        return prefs().getIntPref(type == 1 ? "preference_last_ten_effect_id" : "preference_last_effect_id", 2);
    }

    public static void saveEffect(int type, int presetId) {
        prefs().putIntPref(presetId, type == 1 ? "preference_last_ten_effect_id" : "preference_last_effect_id");
    }

    public static boolean isDefaultEffectSaved() {
        return prefs().getBooleanPref("default_effect_saved", false);
    }

    public static void setDefaultEffectSaved(boolean saved) {
        prefs().putBooleanPref("default_effect_saved", saved);
    }

    // Bass boost, from 0 to 1.
    public static float getVolume() {
        return prefs().getFloatPref("bass_progress", 0.0f);
    }

    public static float getDefaultSpeed() {
        return prefs().getFloatPref("bass_progress", 0.0f);
    }

    public static void saveVolume(float value) {
        prefs().putFloatPref("bass_progress", value);
    }

    public static int getPendingSpeedRaw() {
        return prefs().getIntPref("bass", -1);
    }

    public static void setPendingSpeedRaw(int value) {
        prefs().putIntPref(value, "bass");
    }

    // Virtualizer, from 0 to 1.
    public static float getReverbLevel() {
        return prefs().getFloatPref("virtual_progress", 0.0f);
    }

    public static float getDefaultReverbLevel() {
        return prefs().getFloatPref("virtual_progress", 0.0f);
    }

    public static void saveReverbLevel(float value) {
        prefs().putFloatPref("virtual_progress", value);
    }

    public static int getPendingLevelRaw() {
        return prefs().getIntPref("virtual", -1);
    }

    public static void setPendingLevelRaw(int value) {
        prefs().putIntPref(value, "virtual");
    }

    // Reverb preset, an index into the reverb list.
    public static int getVirtualizerStrength() {
        return prefs().getIntPref("reverb_spinner", 0);
    }

    public static void saveVirtualizerStrength(int preset) {
        prefs().putIntPref(preset, "reverb_spinner");
    }

    // Loudness boost: its switch and its gain from 0 to 1.
    public static boolean isEqualizerEnabled() {
        return prefs().getBooleanPref("volume_boost_enabled", false);
    }

    public static boolean isBassBoost() {
        return prefs().getBooleanPref("volume_boost_enabled", false);
    }

    public static void saveBassBoostEnabled(boolean enabled) {
        prefs().putBooleanPref("volume_boost_enabled", enabled);
    }

    public static float getSpeed() {
        return prefs().getFloatPref("loudness_enhancer_progress", 0.0f);
    }

    public static void saveBassLevel(float value) {
        prefs().putFloatPref("loudness_enhancer_progress", value);
    }

    // Channel balance: its switch and the left and right levels from 0 to 1.
    public static boolean isLoudnessEnabled() {
        return prefs().getBooleanPref("sound_balance_enabled", false);
    }

    public static void saveLoudnessEnabled(boolean enabled) {
        prefs().putBooleanPref("sound_balance_enabled", enabled);
    }

    public static float getFirstGain() {
        return prefs().getFloatPref("left_volume", 1.0f);
    }

    public static void savePitch(float value) {
        prefs().putFloatPref("left_volume", value);
    }

    public static float getSecondGain() {
        return prefs().getFloatPref("right_volume", 1.0f);
    }

    public static void saveSpeed(float value) {
        prefs().putFloatPref("right_volume", value);
    }

    // Group sound effect: its switch and the index of the stored group.
    public static boolean isSavedEnabled() {
        return prefs().getBooleanPref("group_sound_effect_enable", false);
    }

    public static void setSavedEnabled(boolean enabled) {
        prefs().putBooleanPref("group_sound_effect_enable", enabled);
    }

    public static int getSavedEngine() {
        return prefs().getIntPref("group_sound_effect_index", 0);
    }

    public static int getLastGroupId() {
        return prefs().getIntPref("group_sound_effect_index", 0);
    }

    public static void saveEngine(int index) {
        prefs().putIntPref(index, "group_sound_effect_index");
    }
}
