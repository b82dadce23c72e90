/*
 * OK of the equalizer screen's rename dialog: the preset takes the typed name as in the program's
 * own equalizer screen.
 */
package com.zaldaro.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import app.actions.LrcFileOperation;

import com.zaldaro.b.Preset;

final class EquizeRenameConfirmListener implements DialogInterface.OnClickListener {
    private final EquizeActivity activity;
    private final EditText editText;
    private final Preset preset;

    EquizeRenameConfirmListener(EquizeActivity activity, EditText editText, Preset preset) {
        this.activity = activity;
        this.editText = editText;
        this.preset = preset;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new LrcFileOperation(editText, activity, preset.source, 4).onClick(dialog, which);
    }
}
