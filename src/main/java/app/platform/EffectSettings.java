/*
 * Holds one set of audio-effect settings plus the ReverbEffect controller that plays the reverb
 * preset. Subclasses (Api34Adapter, LegacyAdapter) supply the band, bass, virtualizer and loudness
 * setters over their platform effects and may override the empty lifecycle hooks. copyFrom moves
 * another instance's settings in through those setters and then takes over the other instance's
 * reverb controller. setReverbPreset writes straight through to the reverb.
 */
package app.platform;

import android.media.MediaPlayer;
import android.media.audiofx.PresetReverb;

import app.core2.ViewUtils;

public abstract class EffectSettings {
    public int sessionId;
    public boolean enabled;
    public boolean bassEnabled;
    public boolean virtualizerEnabled;
    public boolean loudnessEnabled;
    public boolean reverbEnabled;
    public float virtualizer;
    public int reverbPreset;
    public float bass;
    public float loudnessGain;
    public boolean reverbAuxDisabled;
    public ReverbEffect effect;

    public EffectSettings() {
        super();
        effect = new ReverbEffect();
        // On the manufacturer checked here the reverb starts with its aux path disabled, so its
        // isActive stays false and refresh never creates it until auxDisabled is cleared.
        effect.auxDisabled = ViewUtils.isManufacturer("samsung");
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onReset() {
    }

    /**
     * Values pass through the abstract setters rather than plain assignment so each subclass can
     * apply them to live effects; reverbEnabled and reverbAuxDisabled go to the reverb directly.
     */
    public void copyFrom(EffectSettings other) {
        setBass(other.bass);
        setVirtualizer(other.virtualizer);
        setLoudnessGain(other.loudnessGain);
        setReverbPreset(other.reverbPreset);
        setBassEnabled(other.bassEnabled);
        setVirtualizerEnabled(other.virtualizerEnabled);
        setLoudnessEnabled(other.loudnessEnabled);
        setReverbEnabled(other.reverbEnabled);
        setEnabled(other.enabled);
        setSessionId(other.sessionId);
        reverbAuxDisabled = other.reverbAuxDisabled;
        ReverbEffect current = effect;
        // The aux reverb is only toggled on Samsung devices.
        if (current.auxDisabled != reverbAuxDisabled && ViewUtils.isManufacturer("samsung")) {
            current.auxDisabled = reverbAuxDisabled;
            current.refresh();
        }
        // The other instance's controller is adopted only after the old one has been updated, so
        // both objects then share one ReverbEffect; the refresh creates or releases its
        // PresetReverb to match that controller's own flags.
        effect = other.effect;
        effect.refresh();
    }

    public final void setReverbPreset(int reverbPreset) {
        this.reverbPreset = reverbPreset;
        ReverbEffect reverbEffect = effect;
        reverbEffect.preset = (short) reverbPreset;
        // refresh runs after the preset is stored, so a newly created reverb starts with it; a
        // reverb that already existed is updated by setPreset below. With PRESET_NONE, refresh
        // releases the reverb, reverb becomes null and nothing more happens.
        reverbEffect.refresh();
        PresetReverb reverb = reverbEffect.reverb;
        if (reverb != null) {
            try {
                reverb.setPreset(reverbEffect.preset);
            } catch (Exception e) {
            }
        }
    }

    public final void setReverbEnabled(boolean enabled) {
        reverbEnabled = enabled;
        effect.setEnabled(enabled);
    }

    /**
     * The reverb is an aux effect of the MediaPlayer rather than of the session, so the player
     * that plays is handed to it here.
     */
    public final void setPlayer(MediaPlayer player) {
        effect.player = player;
        effect.refresh();
    }

    public abstract int getBandLevel(int index);

    public abstract int getBandCount();

    public abstract int getBandFrequency(int index);

    public abstract void reopen();

    public abstract void setBandLevel(int index, int level);

    public abstract void setBandLevels(int[] levels);

    public abstract void setBassEnabled(boolean enabled);

    public abstract void setBass(float bass);

    public abstract void setEnabled(boolean enabled);

    public abstract void setLoudnessEnabled(boolean enabled);

    public abstract void setLoudnessGain(float gain);

    public abstract void setSessionId(int sessionId);

    public abstract void setVirtualizerEnabled(boolean enabled);

    public abstract void setVirtualizer(float virtualizer);
}
