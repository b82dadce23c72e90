/*
 * The presets of the program's equalizer (its effect manager's list), read each time they are
 * asked for, so a saved, renamed or deleted preset shows at once.
 */
package com.zaldaro.model.b;

import android.app.Application;

import app.core2.ActivityTracker;
import app.equalizer2.EqualizerPreset;

import com.zaldaro.b.Preset;

import equalizer.AppContext;

import java.util.ArrayList;
import java.util.List;

public final class PresetStore {

    public List<Preset> getPresets() {
        return collect(false);
    }

    /** Only the user presets. */
    public List<Preset> getEditablePresets() {
        return collect(true);
    }

    private static List<Preset> collect(boolean customOnly) {
        Application application = ActivityTracker.getInstance().getApplication();
        ArrayList<Preset> list = new ArrayList<>();
        for (EqualizerPreset preset : AppContext.getInstance().effectManager.effects) {
            if (!customOnly || !preset.enabled) {
                list.add(new Preset(application, preset));
            }
        }
        return list;
    }
}
