/*
 * Shows a bottom dialog where the user picks one of five fixed fractions (0, 0.1, 0.3, 0.5 or 0.9)
 * as the play-count threshold. createContentView reads the stored value, with 0.3 as the default,
 * and marks the matching row. Row clicks only change the in-memory playCountThreshold and the
 * visible selection. OK writes the value to preferences, copies it into the queue manager's live
 * play counter, sends a RefreshEvent to the host activity and dismisses. Cancel dismisses and
 * leaves every stored value unchanged.
 */
package com.prisario.music.dialog;

import app.task.PlayerQueueManager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.SeekBar;

import base.BaseActivity;

import event.RefreshEvent;

import app.core2.ViewUtils;

import app.theme.ThemeProvider;

import app.settings.MusicPreferences;

public class DialogPlayCountThreshold extends BaseBottomDialog implements View.OnClickListener {

    public View percent90SelectView;
    public View percent50SelectView;
    public View percent30SelectView;
    public View percent10SelectView;
    public View percent0SelectView;
    /**
     * Holds the pending choice. It is loaded when the view is created, changed by row clicks, and
     * saved only when OK is pressed.
     */
    public float playCountThreshold;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_play_count_threshold, null);

        playCountThreshold =  MusicPreferences.getInstance2().getFloatPref("play_count_threshold", 0.3f);

        view.findViewById(R.id.percent_0_layout).setOnClickListener(this);
        view.findViewById(R.id.percent_10_layout).setOnClickListener(this);
        view.findViewById(R.id.percent_30_layout).setOnClickListener(this);
        view.findViewById(R.id.percent_50_layout).setOnClickListener(this);
        view.findViewById(R.id.percent_90_layout).setOnClickListener(this);
        percent0SelectView = view.findViewById(R.id.percent_0_select_view);
        percent10SelectView = view.findViewById(R.id.percent_10_select_view);
        percent30SelectView = view.findViewById(R.id.percent_30_select_view);
        percent50SelectView = view.findViewById(R.id.percent_50_select_view);
        percent90SelectView = view.findViewById(R.id.percent_90_select_view);
        // The 90% marker is the fallback, so any stored value that is not exactly 0, 0.1, 0.3 or
        // 0.5 shows as 90%. For example, a stored 0.25 matches no branch and marks the 90% row.
        View selectedButton = percent90SelectView;
        // Exact float equality works here because onClick only ever assigns these same float
        // literals, so a value saved by this dialog compares equal.
        if (playCountThreshold == 0f) {
            selectedButton = percent0SelectView;
        } else if (playCountThreshold == 0.1f) {
            selectedButton = percent10SelectView;
        } else if (playCountThreshold == 0.3f) {
            selectedButton = percent30SelectView;
        } else if (playCountThreshold == 0.5f) {
            selectedButton = percent50SelectView;
        }
        updateSelection(selectedButton);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    /**
     * Clears all five markers before setting the given one, so exactly one row looks selected. The
     * argument must be one of the five non-null marker views.
     */
    public final void updateSelection(View selectView) {
        percent0SelectView.setSelected(false);
        percent10SelectView.setSelected(false);
        percent30SelectView.setSelected(false);
        percent50SelectView.setSelected(false);
        percent90SelectView.setSelected(false);
        selectView.setSelected(true);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.percent_0_layout) {
            updateSelection(percent0SelectView);
            playCountThreshold = 0f;
        } else if (id == R.id.percent_10_layout) {
            updateSelection(percent10SelectView);
            playCountThreshold = 0.1f;
        } else if (id == R.id.percent_30_layout) {
            updateSelection(percent30SelectView);
            playCountThreshold = 0.3f;
        } else if (id == R.id.percent_50_layout) {
            updateSelection(percent50SelectView);
            playCountThreshold = 0.5f;
        } else if (id == R.id.percent_90_layout) {
            updateSelection(percent90SelectView);
            playCountThreshold = 0.9f;
        } else if (id == R.id.dialog_button_ok) {
            // On OK the order is: persist the value, update the running counter, notify the
            // activity, then dismiss.
            Log.d("TAG", "onClick: " + playCountThreshold);
            MusicPreferences.getInstance2().putFloatPref("play_count_threshold", playCountThreshold);
            // Updates the live counter directly, so the new threshold takes effect at once without
            // rereading preferences.
            PlayerQueueManager.getInstance().playCounter.threshold = playCountThreshold;
            ((app.base.BaseActivity) baseActivity).onData(new RefreshEvent());
            dismissSafely();
        } else if (id == R.id.dialog_button_cancel) {
            dismissSafely();
        }
    }
    
    /**
     * Handles the seek bar and image-button style tags and returns true for them; every other tag
     * goes to the superclass's result.
     */
    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object type, View view) {
        if ("dialogSeekBar".equals(type)) {
            if (view instanceof SeekBar) {
                ((SeekBar) view).setThumbColor(theme.getAccentColor());
                ((SeekBar) view).setProgressDrawable(ViewUtils.makeProgressDrawable(theme.getOverlayColor(), theme.getAccentColor(), 4));
            }
        } else if ("dialogImageThemeButton".equals(type)) {
            if (view instanceof ImageView) {
                // Tints the image with the accent color and gives it a transparent circular ripple
                // in the overlay color.
                androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getAccentColor()));
                view.setBackground(ViewUtils.makeCircleRipple(Color.TRANSPARENT, theme.getOverlayColor()));
            }
        } else {
            return super.applyThemeToView(theme, type, view);
        }
        return true;
    }
}
