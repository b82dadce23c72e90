/*
 * Lets the user pick the shake sensitivity with a seek bar plus minus, plus and reset buttons, and
 * stores it only on OK. Seek progress maps to a fraction of the bar's maximum, while the label
 * shows progress + 1 so the lowest step reads 1. Saving writes the fraction to MusicPreferences,
 * applies it to ShakeManager and dispatches a ShakeLevelListener event. Closing any other way
 * leaves the stored level unchanged.
 */
package app.dialog2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.color.MusicPreferences;
import app.ui.base.ThemedDialog;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.SeekBar;

import app.util4.ViewUtils;
import util.DrawableUtils;

import theme.ColorTheme;

import player.ShakeManager;

/**
 * 震动等级
 */
public class ShakeLevelDialog extends ThemedDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private TextView levelNumber;
    private SeekBar seekBar;


    public static ShakeLevelDialog newInstance() {
        return new ShakeLevelDialog();
    }

    /**
     * The order keeps the stored preference and the live ShakeManager sensitivity in step before
     * listeners are told.
     */
    private void saveShakeLevel(float shakeLevel) {
        MusicPreferences.getInstance().setShakeLevel(shakeLevel);
        ShakeManager.getInstance().setSensitivity(shakeLevel);
        player.AudioController.getInstance().dispatchEvent(new ShakeLevelListener());
    }

    /**
     * Carries no data. Receivers only learn that the level changed and must read it from
     * preferences.
     */
    public static class ShakeLevelListener {
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object key, View target) {
        if ("dialogImageThemeButton".equals(key)) {
            if (target instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView)target, ColorStateList.valueOf(theme.getThemeColor()));
                ViewUtils.setBackground(target, DrawableUtils.createPressedOvalSelector(Color.TRANSPARENT, theme.getSecondaryColor()));
            }
            return true;
        }
        if ("dialogSeekBar".equals(key)) {
            if (target instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) target;
                seekBar.setThumbColor(theme.getThemeColor());
                seekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(theme.getSecondaryColor(), theme.getThemeColor(), 4));
            }
            return true;
        }
        return super.applyTheme(theme, key, target);
    }


    @Override
    public void onStartTrackingTouch(SeekBar bar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {

    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Label is one-based. Example: progress 0 shows "1", and with a maximum of 9, progress 9
        // shows "10".
        levelNumber.setText(String.valueOf(progress + 1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shake_level_minus:
                // Minus stops at 0 and plus stops at the bar's maximum, so repeated taps never
                // leave the range.
                int progress = Math.max(0, seekBar.getProgress() - 1);
                seekBar.setProgress(progress, false);
                break;
            case R.id.shake_level_plus:
                progress = seekBar.getProgress();
                seekBar.setProgress(Math.min(seekBar.getMax(), progress + 1), false);
                break;
            case R.id.dialog_button_reset:
                // The cast truncates, so with a maximum of 9 the reset lands on 4.
                seekBar.setProgress((int) (seekBar.getMax() * 0.5f), false);
                break;
            case R.id.dialog_button_ok:
                // Converts the progress to a fraction between 0 and 1. Example: progress 4 of 9
                // stores about 0.444.
                saveShakeLevel((float) seekBar.getProgress() / seekBar.getMax());
                dismiss();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_shake_level, null);
        levelNumber = contentView.findViewById(R.id.shake_level_number);
        seekBar = contentView.findViewById(R.id.shake_level_seek);
        seekBar.setOnSeekBarChangeListener(this);
        float shakeLevel = MusicPreferences.getInstance().getShakeLevel();
        // Turns the stored fraction back into a progress step, and the int cast truncates toward
        // zero.
        seekBar.setProgress((int) (shakeLevel * seekBar.getMax()), false);
        contentView.findViewById(R.id.shake_level_minus).setOnClickListener(this);
        contentView.findViewById(R.id.shake_level_plus).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_reset).setOnClickListener(this);
        return contentView;
    }

}
