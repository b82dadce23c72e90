/*
 * Base for fixed presets. Subclasses override a few hooks (band arrays, enable flags and levels),
 * attach reads them all and pushes them to the static effect bridges, and applyTo copies the same
 * hooks into an EffectSettings. A hook that is not overridden means ten zero bands, the effect
 * disabled and a level of 0, and detach and release do nothing.
 */
package app.equalizer2;

import android.util.Log;

import audio.effects.AudioEffectBridge;
import audio.effects.BandLevelFormat;
import audio.effects.EffectManager;
import audio.effects.ReverbBridge;
import audio.effects.VirtualizerBridge;

import util.Logger;
import app.platform.Clock;
import app.platform.EffectSettings;

public abstract class PresetGroup extends EffectGroup {
    protected float getPreamp() {
        return 0.0F;
    }

    protected int[] getBandsWide() {
        return new int[10];
    }

    protected int[] getBandsNarrow() {
        return new int[10];
    }

    protected boolean isBassBoosted() {
        return false;
    }

    protected int getBassLevel() {
        return 0;
    }

    protected boolean isVirtualizerEnabled() {
        return false;
    }

    protected float getGain() {
        return 0F;
    }

    protected boolean isSpatial() {
        return false;
    }

    protected boolean isEqualizerEnabled() {
        return false;
    }

    @Override
    public void attach(EffectManager manager) {
        if (Logger.enabled)
            Log.e(getClass().getName(), "attach111:");
        int[] bands;
        // BandLevelFormat's current band chooses the array: 1 selects the wide set, and any other
        // value selects the narrow set.
        if (BandLevelFormat.getCurrentBand() == 1)
            bands = getBandsWide();
        else
            bands = getBandsNarrow();

        // Both arrays must hold exactly ten values; any other length makes attach throw before any
        // bridge is touched.
        if (bands.length != 10)
            throw new IllegalArgumentException("Band length must be 10!");
        BandLevelFormat.setBandsEnabled(isEqualizerEnabled());
        BandLevelFormat.setBands(bands);
        AudioEffectBridge.setEnabled(isBassBoosted());
        AudioEffectBridge.setVolume(getPreamp());
        ReverbBridge.setEnabled(isSpatial());
        ReverbBridge.setLevel(getGain());
        VirtualizerBridge.setEnabled(isVirtualizerEnabled());
        VirtualizerBridge.setStrength(getBassLevel());
    }

    @Override
    public void applyTo(EffectSettings settings) {
        // Here the array is chosen by Clock's mode instead of BandLevelFormat. So attach and
        // applyTo pick the same set only when both sources agree on whether the value is 1.
        int[] bands = Clock.getInstance().mode == 1 ? getBandsWide() : getBandsNarrow();
        settings.setEnabled(isEqualizerEnabled());
        settings.setBandLevels(bands);
        settings.setBassEnabled(isBassBoosted());
        settings.setBass(getPreamp());
        settings.setVirtualizerEnabled(isSpatial());
        settings.setVirtualizer(getGain());
        settings.setReverbEnabled(isVirtualizerEnabled());
        settings.setReverbPreset(getBassLevel());
    }

    @Override
    public void detach() {
        /* do nothing */
    }

    @Override
    public void release() {
        /* do nothing */
    }
}
