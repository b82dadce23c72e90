/*
 * Inflates the cut-progress dialog layout, applies the theme, and keeps the progress bar and its
 * text label in public fields so they can be reached from outside the dialog. Both fields stay
 * null until onCreateView has run. A copy rebuilt with its screen closes at once: the screen
 * cancelled its cut when it closed.
 */
package com.prisario.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.image.transform.ThemeManager;
import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.base.VideoBaseDialog;

public class DialogCutProgress extends VideoBaseDialog {
    public SeekBar progressBar;
    public TextView progressText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video_dialog_cut_progress, container, false);
        progressBar = v.findViewById(R.id.progressBar);
        progressText = v.findViewById(R.id.text);
        ThemeManager.getInstance().applyTheme(v);
        if (savedInstanceState != null) {
            dismissSafely();
        }
        return v;
    }
}
