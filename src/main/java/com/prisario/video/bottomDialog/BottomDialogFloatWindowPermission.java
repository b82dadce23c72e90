/*
 * Asks the user to grant the floating-window permission in a bottom dialog with a heavier dim than
 * the default. The content view is inflated without a parent. After creation, both buttons get a
 * FloatPermissionClickListener bound to this dialog: code 0 for cancel and code 1 for the OK
 * button, which is relabelled as allow.
 */
package com.prisario.video.bottomDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.base.VideoBaseBottomDialog;

import video.subtitle.ui.FloatPermissionClickListener;

public class BottomDialogFloatWindowPermission extends VideoBaseBottomDialog {

    @Override
    public final float getDimAmount() {
        // Window dim fraction behind the dialog, on the platform's 0 to 1 scale where 1 is fully
        // dark.
        return 0.7f;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_float_window_dialog, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView ok = view.findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.permission_allow);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new FloatPermissionClickListener(this, 0));
        ok.setOnClickListener(new FloatPermissionClickListener(this, 1));
    }
}
