/*
 * A tap in the equalizer screen's list of user presets opens the rename and delete choices.
 */
package com.zaldaro.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.zaldaro.a.PresetAdapter;

final class EquizeEditItemClickListener implements AdapterView.OnItemClickListener {
    private final EquizeActivity activity;
    private final AlertDialog dialog;
    private final PresetAdapter adapter;

    EquizeEditItemClickListener(EquizeActivity activity, AlertDialog dialog, PresetAdapter adapter) {
        this.activity = activity;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list dialog is closed before the edit dialog opens, so the two never show together.
        // The position indexes the same adapter that filled the list.
        dialog.dismiss();
        activity.showEditDialog(adapter.getPreset(position), adapter.getPreset(position).isCustom());
    }
}
