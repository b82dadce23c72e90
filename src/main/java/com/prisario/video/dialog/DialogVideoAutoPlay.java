/*
 * Auto-play prompt whose layout is clipped to a rounded outline with a 12 dp radius. In
 * onViewCreated both buttons get an AutoPlayClickListener bound to this dialog, told apart by 0
 * for OK and 1 for cancel. The cancel button's label is replaced with dialog_auto_play_cancel.
 */
package com.prisario.video.dialog;

import common.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core2.ViewUtils;
import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseDialog;

import video.ui.AutoPlayClickListener;

public class DialogVideoAutoPlay extends BaseDialog {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_auto_play_layout, null);
        // The 12 dp radius is first converted to pixels for the current display.
        AppUtils.setRoundedOutline(v, ViewUtils.dpToPx(baseActivity, 12.0f));
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new AutoPlayClickListener(this,0));
        ((TextView)view.findViewById(R.id.dialog_button_cancel)).setText(R.string.dialog_auto_play_cancel);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new AutoPlayClickListener(this,1));
    }
}
