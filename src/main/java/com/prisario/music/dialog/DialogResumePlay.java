/*
 * Presents a bottom prompt about resuming playback with two toggles. One toggle's state is stored
 * inverted under "resume_play_dialog", and the other mirrors the "simultaneous_play" preference.
 * createContentView inflates the layout, seeds the simultaneous toggle from preferences and sets
 * the static shown flag; onDestroyView clears that flag, and the N0 override checks it so a second
 * call is dropped while one is up. Toggle clicks only flip view selection; nothing is saved until
 * OK, which writes changed preferences, notifies listeners and plays the current queue item.
 * applyThemeToView recolors tagged views for dark and light themes.
 */
package com.prisario.music.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;

import event.SimultaneousPlayEvent;

import app.settings.MusicPreferences;

import app.task.AudioFocusManager;
import app.task.PlayerQueueManager;

import app.theme.ThemeProvider;

import app.core2.ViewUtils;

import tint.ImageTint;

public class DialogResumePlay extends BaseBottomDialog implements View.OnClickListener {
    /**
     * Static, so it spans instances. It is set once content is created and cleared in
     * onDestroyView; while it is true, show calls are ignored.
     */
    public static boolean shown;
    public ImageView extraSelect;
    public ImageView simultaneousPlaySelect;

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // The caller's tag is discarded and null is passed to super instead. When shown is already
        // true nothing happens at all.
        if (!shown) super.show(fragmentManager, null);
    }

    @Override
    public final float getDimAmount() {
        return 0.6f;
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        // A true visibility report dismisses the dialog; a false one is ignored.
        if (isVisible) dismissSafely();
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;

         view = inflater.inflate(R.layout.dialog_resume_play_2, null);

        extraSelect = view.findViewById(R.id.dialog_extra_select);
        simultaneousPlaySelect = view.findViewById(R.id.dialog_simultaneous_play_select);

        // Seeds the toggle from the stored preference, defaulting to off, the same default OK
        // later compares against.
        simultaneousPlaySelect.setSelected(MusicPreferences.getInstance2().getBooleanPref("simultaneous_play", false));


        view.findViewById(R.id.dialog_simultaneous_play_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_extra_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

        // Set here rather than in N0, so a second N0 arriving before content is created is not
        // blocked.
        shown = true;
        return view;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_extra_layout) {
            // Only the view's selected state changes; persistence waits for OK, so Cancel leaves
            // preferences untouched.
            extraSelect.setSelected(!extraSelect.isSelected());
        } else if (id == R.id.dialog_simultaneous_play_layout) {
            if (simultaneousPlaySelect != null)
                simultaneousPlaySelect.setSelected(!simultaneousPlaySelect.isSelected());
        } else if (id == R.id.dialog_button_ok) {
            dismissSafely();

            // The stored value is the inverse of the box: a checked box saves false, an unchecked
            // box saves true, which is also the default when nothing is stored.
            boolean extraSelected = !extraSelect.isSelected();
            // Writes only when the value differs from what is stored.
            if (extraSelected != MusicPreferences.getInstance2().getBooleanPref("resume_play_dialog", true)) {
                MusicPreferences.getInstance2().putBooleanPref("resume_play_dialog", extraSelected);
            }

            if (simultaneousPlaySelect != null) {
                boolean simultaneousPlay = simultaneousPlaySelect.isSelected();
                // Only a real change to the setting triggers the write, the audio-focus call and
                // the event; an unchanged toggle does none of them.
                if (simultaneousPlay != MusicPreferences.getInstance2().getBooleanPref("simultaneous_play", false)) {
                    MusicPreferences.getInstance2().putBooleanPref("simultaneous_play", simultaneousPlay);
                    AudioFocusManager.getInstance().setSimultaneousPlay(simultaneousPlay);
                    //发出同步播放状态变化通知
                    PlayerQueueManager.getInstance().notifyListeners(new SimultaneousPlayEvent(simultaneousPlay));
                }
            }

            // Runs on every OK, whether or not any toggle changed.
            PlayerQueueManager.getInstance().playCurrent();
        } else if (id == R.id.dialog_button_cancel) {
            dismissSafely();
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        // Each recognized tag returns true to mark the view handled; unrecognized tags fall
        // through to the base class at the end.
        if ("dialogResumePlayIcon".equals(tag)) {
            if (theme.isDarkMode()) {
                ((ImageView) view).setImageResource(R.drawable.ic_dialog_resume_play_w);
            } else {
                ((ImageView) view).setImageResource(R.drawable.ic_dialog_resume_play);
            }
            return true;
        } else if ("dialogSelectBox".equals(tag)) {
            int color;
            if (theme.isDarkMode()) {
                // Alpha 77 of 255 is about 30% black in dark mode; light mode uses 102 of 255,
                // about 40% white.
                color = Color.argb(77, 0, 0, 0);
            } else {
                color = Color.argb(102, 255, 255, 255);
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                // ImageViews get a state list built from this color and the accent color, so a
                // selected box shows the accent.
                ImageTint.apply((ImageView) view, ViewUtils.selectedColorStateList(color, theme.getAccentColor()));
            }
            return true;
        } else if ("dialogMessage".equals(tag)) {
            int color = theme.isDarkMode() ? Color.argb(128, 0, 0, 0) : Color.argb(153, 255, 255, 255);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                ImageTint.apply((ImageView) view, ViewUtils.selectedColorStateList(color, theme.getAccentColor()));
            }
            return true;
        } else if ("dialogButtonCancel".equals(tag)) {
            int pressedColor = theme.isDarkMode() ? Color.argb(26, 0, 0, 0) : Color.argb(26, 255, 255, 255);
            int normalColor = theme.isDarkMode() ? Color.argb(13, 0, 0, 0) : Color.argb(51, 255, 255, 255);
            int radius = ViewUtils.dpToPx(view.getContext(), 48.0f);
            int textColor = theme.isDarkMode() ? Color.argb(138, 0, 0, 0) : Color.argb(255, 255, 255, 255);
            view.setBackground(ViewUtils.makeRoundRectRipple(radius, normalColor, pressedColor));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            }
            return true;
        } else if ("dialogButtonResume".equals(tag)) {
            // Uses a 48dp corner radius with the accent color as fill and a faint white (26 of
            // 255) pressed color.
            int radius = ViewUtils.dpToPx(view.getContext(), 48.0f);
            view.setBackground(ViewUtils.makeRoundRectRipple(radius, theme.getAccentColor(), Color.argb(26, 255, 255, 255)));
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next N0 call is let through.
        shown = false;
    }
}
