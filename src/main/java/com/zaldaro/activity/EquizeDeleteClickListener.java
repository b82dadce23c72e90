/*
 * The delete choice for a user preset: it leaves the program's preset list (the preset in use
 * then becomes the first one left, or a user-defined "Custom"), and its row is deleted off the
 * main thread.
 */
package com.zaldaro.activity;

import android.app.AlertDialog;
import android.view.View;

import app.core2.ViewUtils;
import app.equalizer2.EqualizerPreset;
import audio.mp3.music.player.R;

import com.zaldaro.b.Preset;

import equalizer.AppContext;
import equalizer.EffectDbRunnable;
import equalizer.EffectManager;
import util.DrawableUtils;

final class EquizeDeleteClickListener implements View.OnClickListener {
    private final EquizeActivity activity;
    private final AlertDialog dialog;
    private final Preset preset;

    EquizeDeleteClickListener(EquizeActivity activity, AlertDialog dialog, Preset preset) {
        this.activity = activity;
        this.dialog = dialog;
        this.preset = preset;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        EffectManager manager = AppContext.getInstance().effectManager;
        EqualizerPreset editing = preset.source;
        boolean removed = manager.effects.remove(editing);
        EqualizerPreset current = manager.currentEffect;
        if (editing.equals(current)) {
            if (manager.effects.isEmpty()) {
                current.type = 1;
                current.name = "Custom";
                current.enabled = true;
            } else {
                current.copyFrom(manager.effects.get(0));
            }
            AppContext.getSettings().setBandLevels(current.bandLevels);
            manager.saveLastEffect();
            EffectManager.postEffectChanged(true, true, removed, false);
        } else {
            EffectManager.postEffectChanged(false, false, removed, false);
        }
        DrawableUtils.runOnWorker(new EffectDbRunnable(editing, 1));
        ViewUtils.showToastFromResId(activity, R.string.delete_success);
    }
}
