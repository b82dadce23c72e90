/*
 * The rename choice for a preset: opens the rename dialog.
 */
package com.zaldaro.activity;

import android.app.AlertDialog;
import android.view.View;

import com.zaldaro.b.Preset;

final class EquizeRenameClickListener implements View.OnClickListener {
    private final EquizeActivity activity;
    private final AlertDialog dialog;
    private final Preset preset;

    EquizeRenameClickListener(EquizeActivity activity, AlertDialog dialog, Preset preset) {
        this.activity = activity;
        this.dialog = dialog;
        this.preset = preset;
    }

    @Override
    public void onClick(View view) {
        // The choices dialog is closed first, so only the rename dialog stays on screen.
        dialog.dismiss();
        activity.showRenameDialog(preset);
    }
}
