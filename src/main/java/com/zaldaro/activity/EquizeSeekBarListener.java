/*
 * The equalizer screen's bars: bars 0 to 4 set a band of the program's current preset (the edit
 * is stored a second after the last move), bar 10 the music volume.
 */
package com.zaldaro.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

import app.equalizer2.EqualizerPreset;
import app.support.DelayedTaskRunner;

import equalizer.AppContext;
import equalizer.EffectDbRunnable;
import equalizer.EffectManager;

final class EquizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final EquizeActivity activity;
    private final int index;

    EquizeSeekBarListener(EquizeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, such as a preset selection moving the bars, are ignored, so they
        // are not written back as edits.
        if (!fromUser) {
            return;
        }
        if (index == 10) {
            // Progress is used directly as the music stream volume index; flag 0 changes it
            // without showing the system volume panel.
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            activity.currentVolume = progress;
            return;
        }
        // Undoes the progress offset: with maxBandLevel 1500, progress 2100 gives level 600 and a
        // label of 600 * 15 / 1500 = 6.
        int level = progress - activity.maxBandLevel;
        activity.bandLabels[index].setText(String.valueOf(level * 15 / activity.maxBandLevel));
        AppContext.getInstance().prepareEffect();
        AppContext.getSettings().setBandLevel(index, level);
        EffectManager manager = AppContext.getInstance().effectManager;
        manager.currentEffect.setBandLevel(index, level);
        // A copy is handed to the delayed save, so later moves that change the current preset do
        // not alter the values queued for saving.
        EqualizerPreset snapshot = new EqualizerPreset();
        snapshot.copyFrom(manager.currentEffect);
        DelayedTaskRunner.schedule("EqualizerBandSaver", new EffectDbRunnable(snapshot, 0), 1000L);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
