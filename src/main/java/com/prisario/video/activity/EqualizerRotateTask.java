/*
 * Applies a turn of one of the video equalizer screen's dials; RotateStepBar2 posts it 100 ms after
 * the move with the new progress. Bass and virtualizer go to AudioEffects in thousandths, the left
 * and right dials set the player's stereo balance; each value is stored as a fraction of the dial's
 * max in EqualizerSettings, where MultiRoleHandler reads it back.
 */
package com.prisario.video.activity;

import android.content.SharedPreferences;

import com.prisario.music.view.RotateStepBar2;

import app.playback.PlayerManager;

import effects.AudioEffects;
import effects.EqualizerSettings;
import effects.MultiRoleHandler;

public final class EqualizerRotateTask implements Runnable {
    private final VideoActivityEqualizer activity;
    private final int progress;
    private final RotateStepBar2 bar;

    public EqualizerRotateTask(VideoActivityEqualizer activity, int progress, RotateStepBar2 bar) {
        this.activity = activity;
        this.progress = progress;
        this.bar = bar;
    }

    @Override
    public void run() {
        float fraction = progress / (float) bar.getMax();
        MultiRoleHandler handler = MultiRoleHandler.getInstance();
        SharedPreferences prefs = ((EqualizerSettings) handler.primary).prefs;
        if (bar == activity.bassRotate) {
            AudioEffects.setBassStrength((int) (fraction * 1000.0F));
            prefs.edit().putFloat("bass_progress", fraction).apply();
        } else if (bar == activity.virtualRotate) {
            AudioEffects.setVirtualizerStrength((int) (fraction * 1000.0F));
            prefs.edit().putFloat("virtual_progress", fraction).apply();
        } else if (bar == activity.leftRotate || bar == activity.rightRotate) {
            prefs.edit().putFloat(bar == activity.leftRotate ? "left_volume" : "right_volume", fraction).apply();
            PlayerManager.getInstance().setStereoBalance(handler.getLeftVolume(), handler.getRightVolume());
        }
    }
}
