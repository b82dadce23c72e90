/*
 * The other line's equalizer screen's view of the program's audio effects (AppContext): whether
 * the equalizer is on, the preset in use, bass, virtualizer and reverb as stored in EffectPrefs,
 * and the band level range of the program's bands (-1500 to 1500 millibels).
 */
package com.zaldaro.model.equize;

import android.content.Context;

import app.equalizer2.EqualizerPreset;

import equalizer.AppContext;
import equalizer.EffectManager;
import equalizer.EffectPrefs;

import java.util.ArrayList;

public final class EqualizerManager {
    private static volatile EqualizerManager instance;

    public final Settings settings = new Settings();
    public final BandRange equalizer = new BandRange();

    private EqualizerManager() {
    }

    public static EqualizerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EqualizerManager.class) {
                if (instance == null) {
                    instance = new EqualizerManager();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        if (enabled != AppContext.getInstance().isEffectEnabled()) {
            AppContext.getInstance().setEnable(enabled);
        }
    }

    public void setReverb(int index) {
        AppContext.getInstance().prepareEffect();
        AppContext.getSettings().setReverbPreset(index);
        EffectPrefs.prefs.putIntPref(index, "reverb_spinner");
    }

    public static final class Settings {

        /** The position of the preset in use in the preset list, 0 when it is not listed. */
        public int getPresetIndex() {
            EffectManager manager = AppContext.getInstance().effectManager;
            ArrayList<EqualizerPreset> effects = manager.effects;
            for (int i = 0; i < effects.size(); i++) {
                if (manager.currentEffect.equals(effects.get(i))) {
                    return i;
                }
            }
            return 0;
        }

        public boolean isEnabled() {
            return AppContext.getInstance().isEffectEnabled();
        }

        /** From 0 to 1000. */
        public int getBassStrength() {
            return (int) (EffectPrefs.prefs.getFloatPref("bass_progress", 0.0f) * 1000);
        }

        /** From 0 to 1000. */
        public int getVirtualizerStrength() {
            return (int) (EffectPrefs.prefs.getFloatPref("virtual_progress", 0.0f) * 1000);
        }

        public int getReverbIndex() {
            return EffectPrefs.prefs.getIntPref("reverb_spinner", 0);
        }
    }

    public static final class BandRange {
        public short[] getBandLevelRange() {
            return new short[]{-1500, 1500};
        }
    }
}
