/*
 * Selections of the equalizer screen's spinners: kind 0 makes the chosen preset the program's
 * current one and shows its bands on the bars, kind 1 sets the reverb.
 */
package com.zaldaro.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zaldaro.b.Preset;
import com.zaldaro.model.equize.EqualizerManager;

import equalizer.AppContext;
import equalizer.EffectManager;

final class EquizeItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final EquizeActivity activity;
    private final int kind;

    EquizeItemSelectedListener(EquizeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For the reverb spinner the row position is passed on directly as the reverb choice.
        if (kind == 1) {
            EqualizerManager.getInstance(activity).setReverb(position);
            return;
        }
        Preset preset = activity.presetAdapter.getPreset(position);
        activity.presetIndex = position;
        EffectManager manager = AppContext.getInstance().effectManager;
        // The preset is copied, saved and announced only when it differs from the current one, so
        // picking the preset already in use writes nothing.
        if (!manager.currentEffect.equals(preset.source)) {
            manager.currentEffect.copyFrom(preset.source);
            AppContext.getSettings().setBandLevels(manager.currentEffect.bandLevels);
            manager.saveLastEffect();
            EffectManager.postEffectChanged(true, true, false, false);
        }
        short[] bands = {preset.band1, preset.band2, preset.band3, preset.band4, preset.band5};
        for (int i = 0; i < activity.bands.length; i++) {
            // Bar progress is the band level shifted by maxBandLevel, so levels from -max to +max
            // map to 0 to 2 * max.
            activity.bands[i].setProgress(bands[i] + activity.maxBandLevel);
            // Labels scale the level to ±15 with integer division. With maxBandLevel 1500, a level
            // of 700 shows 700 * 15 / 1500 = 7.
            activity.bandLabels[i].setText(String.valueOf(bands[i] * 15 / activity.maxBandLevel));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
