/*
 * Small permission prompt that takes 70% of the window width, built from a shared dialog layout
 * whose OK button text is replaced with permission_allow. Both buttons get a
 * FloatWindowPermissionListener bound to this dialog. They differ only by the integer: 0 for
 * cancel and 1 for OK.
 */
package com.prisario.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseDialog;

import video.ui.FloatWindowPermissionListener;

public class DialogFloatWindowPermission extends BaseDialog {

    @Override
    public final float getWidthRatio() {
        return 0.7F;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_float_window_dialog, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView okButton = view.findViewById(R.id.dialog_button_ok);
        okButton.setText(R.string.permission_allow);
        // Listeners are attached in onViewCreated, after the base class has handled the view
        // inflated in onCreateView.
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new FloatWindowPermissionListener(this, 0));
        okButton.setOnClickListener(new FloatWindowPermissionListener(this, 1));
    }
}
