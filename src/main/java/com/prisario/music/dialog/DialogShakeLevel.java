/*
 * Lets the user pick a shake sensitivity on a seek bar and applies it when confirmed. On open, the
 * stored fraction under "preference_shake_level" (default 0.5) is scaled to the bar's maximum. The
 * label follows the bar through onSeekProgress. OK turns progress back into a fraction, saves it,
 * updates the shared ShakeDetector threshold and posts a ShakeLevelEvent. Minus, plus and reset
 * only move the bar, and nothing is saved until OK.
 */
package com.prisario.music.dialog;

import app.task.ShakeDetector;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.view.SeekBar;

import app.base.BaseActivity;

import util.StringUtils;

import app.dialog3.ShakeLevelEvent;

import tint.ImageTint;

import app.theme.ThemeProvider;

import app.settings.MusicPreferences;

import app.music.view.SeekListener;

import app.core2.ViewUtils;

public class DialogShakeLevel extends BaseDialog implements View.OnClickListener, SeekListener {
    public SeekBar seekBar;
    public TextView levelText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_shake_level, null);
        levelText = view.findViewById(R.id.shake_level_number);
        seekBar = view.findViewById(R.id.shake_level_seek);
        seekBar.setOnSeekBarChangeListener(this);

        float level = MusicPreferences.getInstance2().getFloat("preference_shake_level", 0.5f);
        // The cast truncates: with the layout's max of 15, a stored 0.5 becomes progress 7 (level 8).
        seekBar.setProgress((int) (level * seekBar.getMax()), false);
        view.findViewById(R.id.shake_level_minus).setOnClickListener(this);
        view.findViewById(R.id.shake_level_plus).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_reset).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_ok) {
            // Float division keeps the fraction: progress 37 of 100 saves 0.37, and progress 0 or
            // max saves 0.0 or 1.0.
            float level = (float) seekBar.getProgress() / seekBar.getMax();
            MusicPreferences.getInstance2().putFloat("preference_shake_level", level);
            // Writes the detector's threshold directly so the new level takes effect at once. The
            // value is derived from the level between the bounds 1400 and 800.
            ShakeDetector.getInstance().threshold = StringUtils.interpolate(1.0f, level, 1400.0f, 800.0f);
            ((BaseActivity) baseActivity).onData(new ShakeLevelEvent());
            dismissSafely();
        } else if (id == R.id.dialog_button_reset) {
            // Reset returns to half the maximum, matching the 0.5 default read in onCreateView.
            seekBar.setProgress((int) (seekBar.getMax() * 0.5f), false);
        } else if (id == R.id.shake_level_minus) {
            // Clamped so repeated taps never leave the range 0..max.
            seekBar.setProgress(Math.max(0, seekBar.getProgress() - 1), false);
        } else if (id == R.id.shake_level_plus) {
            seekBar.setProgress(Math.min(seekBar.getMax(), seekBar.getProgress() + 1), false);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        // Returning true for this tag skips the base theming even when the view is not an
        // ImageView.
        if ("dialogImageThemeButton".equals(obj)) {
            if (view instanceof ImageView) {
                ImageTint.setTintList((ImageView) view, ColorStateList.valueOf(themeProvider.getAccentColor()));
                view.setBackground(ViewUtils.makeCircleRipple(0, themeProvider.getOverlayColor()));
            }
            return true;
        } else if ("dialogSeekBar".equals(obj)) {
            if (view instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) view;
                seekBar.setThumbColor(themeProvider.getAccentColor());
                seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(themeProvider.getOverlayColor(), themeProvider.getAccentColor(), 4));
            }
            return true;
        }
        return super.applyThemeToView(themeProvider, obj, view);
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {

    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // The label is one-based: progress 0 shows "1" and progress max shows max+1.
        levelText.setText(String.valueOf(progress + 1));
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {

    }
}
