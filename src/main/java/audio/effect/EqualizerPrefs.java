/*
 * The older video effect engine's settings, in the "video_equalizer" preferences and under the
 * same keys the newer video engine (MultiRoleHandler) reads: the effect switch, the last preset id,
 * bass, virtualizer, loudness boost, reverb preset and the channel balance (its switch and the left
 * and right levels). Bass, virtualizer and the preset id were once stored as integers ("bass",
 * "virtual", "effect_spinner"); -1 there means already moved.
 */
package audio.effect;

import android.content.Context;
import android.content.SharedPreferences;

public final class EqualizerPrefs {
    private final SharedPreferences prefs;

    public EqualizerPrefs(Context context) {
        prefs = context.getSharedPreferences("video_equalizer", Context.MODE_PRIVATE);
    }

    public int getLegacyEffectId() {
        return prefs.getInt("effect_spinner", 4);
    }

    public void setLegacyEffectId(int id) {
        prefs.edit().putInt("effect_spinner", id).apply();
    }

    public int getEffectId() {
        return prefs.getInt("preference_last_effect_id", 5);
    }

    public void setEffectId(int id) {
        prefs.edit().putInt("preference_last_effect_id", id).apply();
    }

    public boolean isEffectEnabled() {
        return prefs.getBoolean("effect_enabled", true);
    }

    public void setEffectEnabled(boolean enabled) {
        prefs.edit().putBoolean("effect_enabled", enabled).apply();
    }

    public int getLegacyBassBoost() {
        return prefs.getInt("bass", -1);
    }

    public void setLegacyBassBoost(int value) {
        prefs.edit().putInt("bass", value).apply();
    }

    public float getBassBoostLevel() {
        return prefs.getFloat("bass_progress", 0.0f);
    }

    public void setBassBoostLevel(float level) {
        prefs.edit().putFloat("bass_progress", level).apply();
    }

    public int getLegacyVirtualizer() {
        return prefs.getInt("virtual", -1);
    }

    public void setLegacyVirtualizer(int value) {
        prefs.edit().putInt("virtual", value).apply();
    }

    public float getVirtualizerStrength() {
        return prefs.getFloat("virtual_progress", 0.0f);
    }

    public void setVirtualizerStrength(float level) {
        prefs.edit().putFloat("virtual_progress", level).apply();
    }

    public boolean isLoudnessEnabled() {
        return prefs.getBoolean("volume_boost_enabled", false);
    }

    public void setLoudnessEnabled(boolean enabled) {
        prefs.edit().putBoolean("volume_boost_enabled", enabled).apply();
    }

    public float getLoudnessGain() {
        return prefs.getFloat("loudness_enhancer_progress", 0.0f);
    }

    public void setLoudnessGain(float gain) {
        prefs.edit().putFloat("loudness_enhancer_progress", gain).apply();
    }

    public int getReverbPreset() {
        return prefs.getInt("reverb_spinner", 0);
    }

    public void setReverbPreset(int preset) {
        prefs.edit().putInt("reverb_spinner", preset).apply();
    }

    // The balance: its switch, then the left level (reverb level) and the right (surround level).
    public boolean isSurroundEnabled() {
        return prefs.getBoolean("sound_balance_enabled", false);
    }

    public void setSurroundEnabled(boolean enabled) {
        prefs.edit().putBoolean("sound_balance_enabled", enabled).apply();
    }

    public float getReverbLevel() {
        return prefs.getFloat("left_volume", 1.0f);
    }

    public void setReverbLevel(float level) {
        prefs.edit().putFloat("left_volume", level).apply();
    }

    public float getSurroundLevel() {
        return prefs.getFloat("right_volume", 1.0f);
    }

    public void setSurroundLevel(float level) {
        prefs.edit().putFloat("right_volume", level).apply();
    }
}
