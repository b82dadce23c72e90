/*
 * Holds one set of audio-effect settings plus the ReverbEffect controller that plays the reverb
 * preset. Subclasses supply the band and level setters and may override the empty lifecycle hooks.
 * copyFrom moves another instance's settings in through those setters and then takes over the
 * other instance's reverb controller. setReverbPreset writes straight through to the reverb.
 */
package app.platform;

import android.media.audiofx.PresetReverb;

import app.core2.ViewUtils;

public abstract class EffectSettings {
    public int sessionId;
    public boolean enabled;
    public boolean bypass;
    public boolean fullRange;
    public boolean exclusive;
    public boolean samsungCompat;
    public float level;
    public int reverbPreset;
    public float loudness;
    public float balance;
    public boolean muted;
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
     * apply them to live effects; samsungCompat and muted have no setters and are copied directly.
     */
    public void copyFrom(EffectSettings other) {
        setLoudness(other.loudness);
        setLevel(other.level);
        setBalance(other.balance);
        setReverbPreset(other.reverbPreset);
        setBypass(other.bypass);
        setFullRange(other.fullRange);
        setExclusive(other.exclusive);
        samsungCompat = other.samsungCompat;
        effect.setEnabled(samsungCompat);
        setEnabled(other.enabled);
        setSessionId(other.sessionId);
        muted = other.muted;
        ReverbEffect current = effect;
        // The aux reverb is only toggled on Samsung devices.
        if (current.auxDisabled != muted && ViewUtils.isManufacturer("samsung")) {
            current.auxDisabled = muted;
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

    public abstract int getBandLevel(int index);

    public abstract int getBandCount();

    public abstract void isReady();

    public abstract void setBandLevel(int index, int level);

    public abstract void setBandLevels(int[] levels);

    public abstract void setBypass(boolean bypass);

    public abstract void setLoudness(float loudness);

    public abstract void setEnabled(boolean enabled);

    public abstract void setExclusive(boolean exclusive);

    public abstract void setBalance(float balance);

    public abstract void setSessionId(int sessionId);

    public abstract void setFullRange(boolean fullRange);

    public abstract void setLevel(float level);
}
