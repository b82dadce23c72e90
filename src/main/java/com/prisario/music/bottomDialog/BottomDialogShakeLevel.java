/*
 * Lets the user set how sensitive shake detection is with a seek bar plus minus and plus buttons.
 * The bar's fraction of its max is saved as a float preference. On OK, ShakeDetector's threshold
 * is derived from that fraction. The label shows the bar position plus one, so the lowest level
 * reads 1.
 */
package com.prisario.music.bottomDialog;

import app.task.ShakeDetector;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.SeekBar;

import app.base.BaseActivity;

import util.StringUtils;

import tint.ImageTint;

import app.theme.ThemeProvider;

import app.dialog3.ShakeLevelEvent;

import app.settings.MusicPreferences;

import app.music.view.SeekListener;

import app.core2.ViewUtils;

public class BottomDialogShakeLevel extends BaseBottomDialog implements View.OnClickListener, SeekListener {
    public SeekBar levelSeekBar;
    public TextView levelNumberText;

    @Override
    public void onSeekStart(SeekBar seekBar) {

    }

    @Override
    public void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Adds one so the label starts at 1 while the bar starts at 0.
        levelNumberText.setText(String.valueOf(progress + 1));
    }

    @Override
    public void onSeekStop(SeekBar seekBar) {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_shake_level, null);
        levelNumberText = contentView.findViewById(R.id.shake_level_number);
        levelSeekBar = contentView.findViewById(R.id.shake_level_seek);
        levelSeekBar.setOnSeekBarChangeListener(this);
        // The stored value is a fraction of the bar's max. The default 0.5 places the bar in the
        // middle, truncated by the int cast.
        float levelProgress = MusicPreferences.getInstance2().getFloatPref("preference_shake_level", 0.5f);
        levelSeekBar.setProgress((int) (levelProgress * levelSeekBar.getMax()), false);

        contentView.findViewById(R.id.shake_level_minus).setOnClickListener(this);
        contentView.findViewById(R.id.shake_level_plus).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_reset).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_ok) {
            // The cast to float keeps the fraction: progress 3 of max 10 saves 0.3 rather than 0.
            float level = levelSeekBar.getProgress() / (float) levelSeekBar.getMax();
            MusicPreferences.getInstance2().putFloatPref("preference_shake_level", level);
            // The live threshold is set right away from the same fraction, computed with the
            // bounds 1400 and 800, so the change takes effect before the next read of the
            // preference.
            ShakeDetector.getInstance().threshold = StringUtils.interpolate(1.0f, level, 1400.0f, 800.0f);
            ((BaseActivity) baseActivity).onData(new ShakeLevelEvent());
            dismissSafely();
        } else if (id == R.id.dialog_button_reset) {
            // Reset only moves the bar to its midpoint. Nothing is saved until OK.
            levelSeekBar.setProgress((int) (0.5f * levelSeekBar.getMax()), false);
        } else if (id == R.id.shake_level_minus) {
            // Each step moves one position and is clamped to the range 0 to max, so extra taps at
            // either end change nothing.
            int number = Math.max(0, levelSeekBar.getProgress() - 1);
            levelSeekBar.setProgress(number, false);
        } else if (id == R.id.shake_level_plus) {
            int number = Math.min(levelSeekBar.getMax(), levelSeekBar.getProgress() + 1);
            levelSeekBar.setProgress(number, false);
        }
    }

    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        // Both tags return true even when the view has another type, and only untagged views reach
        // the base class.
        if ("dialogImageThemeButton".equals(tag)) {
            if (view instanceof ImageView) {
                ImageTint.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getAccentColor()));
                view.setBackground(ViewUtils.makeCircleRipple(Color.TRANSPARENT, theme.getOverlayColor()));
            }
        } else if ("dialogSeekBar".equals(tag)) {
            if (view instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) view;
                seekBar.setThumbColor(theme.getAccentColor());
                seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(theme.getOverlayColor(),
                        theme.getAccentColor(), 4));
            }
        } else {
            return super.applyThemeToView(theme, tag, view);
        }
        return true;
    }
}
