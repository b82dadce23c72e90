/*
 * Shows a feedback-completed notice dimmed at 0.7, whose single OK button is handled by a
 * NavigationClickListener built with code 32 and this dialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import audio.mp3.music.player.R;

import app.listeners.NavigationClickListener;

import com.prisario.music.activity.base.BaseDialog;

public class DialogFeedbackCompleted extends BaseDialog {

    @Override
    public final float getDimAmount() {
        return 0.7f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_feedback_completed, null);
        // Passing this dialog lets the listener act on it when OK is tapped.
        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(new NavigationClickListener(32, this));
        return dialogView;
    }
}
