/*
 * The equalizer screen's knobs: kind 0 sets the bass boost, kind 1 the virtualizer, each from 0
 * to 1, on the program's effects and in its settings.
 */
package com.zaldaro.activity;

import com.zaldaro.model.equize.RotateListener;

import equalizer.AppContext;
import equalizer.EffectPrefs;

final class EquizeRotateListener implements RotateListener {
    private final EquizeActivity activity;
    private final int kind;

    EquizeRotateListener(EquizeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRotate(float progress) {
        AppContext.getInstance().prepareEffect();
        if (kind == 0) {
            AppContext.getSettings().setBass(progress);
            EffectPrefs.prefs.putFloatPref("bass_progress", progress);
        } else {
            AppContext.getSettings().setVirtualizer(progress);
            EffectPrefs.prefs.putFloatPref("virtual_progress", progress);
        }
    }
}
