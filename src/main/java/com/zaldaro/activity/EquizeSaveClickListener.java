/*
 * OK of the equalizer screen's save dialog: the program's current preset is saved as a new user
 * preset under the typed name, as the program's own equalizer screen does.
 */
package com.zaldaro.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import app.equalizer2.EqualizerPreset;

import equalizer.AppContext;
import equalizer.EffectManager;
import save.EffectSaveListener;

final class EquizeSaveClickListener implements DialogInterface.OnClickListener {
    private final EquizeActivity activity;
    private final EditText editText;

    EquizeSaveClickListener(EquizeActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EffectManager manager = AppContext.getInstance().effectManager;
        EqualizerPreset preset = new EqualizerPreset();
        preset.copyFrom(manager.currentEffect);
        new EffectSaveListener(editText, activity, preset, manager).onClick(dialog, which);
    }
}
