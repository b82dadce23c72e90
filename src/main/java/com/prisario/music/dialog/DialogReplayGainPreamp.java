/*
 * Dialog with two sliders that set the replay-gain preamp in decibels, one for songs with a gain
 * tag and one for songs without. onCreateView places each slider from its stored preference
 * through AppHelper.inverseLerp over -15 to 15, and onSeekProgress updates the matching label as a
 * slider moves. OK saves both values in one preference write, posts them to the player
 * controller's executor and closes. Cancel closes without saving, and Reset only moves the
 * sliders.
 */
package com.prisario.music.dialog;

import app.task.PlayerQueueManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.callbacks3.FloatPairPredicate;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.view.SeekBar;

import java.util.HashMap;

import app.playback2.PlayerCommand;
import app.playback2.PlayerController;

import app.music.view.SeekListener;

import app.settings.MusicPreferences;

import app.support.AppHelper;

import app.theme.ThemeProvider;

import app.core2.ViewUtils;

public class DialogReplayGainPreamp extends BaseDialog implements View.OnClickListener, SeekListener {

    public SeekBar withTagSeekBar;
    public SeekBar withoutTagSeekBar;
    public TextView withTagText;
    public TextView withoutTagText;

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean FromUser) {
        // The slider fraction progress/max goes through AppHelper.lerp between -15 and 15. The
        // float cast keeps the division from truncating to 0.
        float db = AppHelper.lerp(-15.0f, 15.0f, progress / (float) seekBar.getMax());
        // Rounds to one decimal: 3.14 becomes 31.4, rounds to 31 and is shown as 3.1.
        db = Math.round(db * 10.0f) / 10.0f;
        // Only positive values get a "+". Negatives already carry their "-", and zero prints as
        // "0.0dB", so labels read like "+3.1dB" or "-2.5dB".
        String dbText = (db > 0.0f ? "+" : "") + db + "dB";
        // One listener serves both sliders, so the seekBar reference decides which label changes.
        if (seekBar == withTagSeekBar) {
            withTagText.setText(dbText);
            return;
        }
        if (seekBar == withoutTagSeekBar) {
            withoutTagText.setText(dbText);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_replay_gain_preamp, null);
        withTagText = view.findViewById(R.id.with_tag_text);
        withoutTagText = view.findViewById(R.id.without_tag_text);
        withTagSeekBar = view.findViewById(R.id.with_tag_seek);
        withTagSeekBar.setOnSeekBarChangeListener(this);
        withoutTagSeekBar = view.findViewById(R.id.without_tag_seek);
        withoutTagSeekBar.setOnSeekBarChangeListener(this);

        // A missing preference defaults to 0.0.
        float progressWithTag = AppHelper.inverseLerp(-15.0f, 15.0f, MusicPreferences.getInstance2().getFloatPref("preamp_with_tag", 0.0f));
        withTagSeekBar.setProgress(Math.round(progressWithTag * withTagSeekBar.getMax()), false);
        float progressWithoutTag = AppHelper.inverseLerp(-15.0f, 15.0f, MusicPreferences.getInstance2().getFloatPref("preamp_without_tag", 0.0f));
        withoutTagSeekBar.setProgress(Math.round(progressWithoutTag * withoutTagSeekBar.getMax()), false);

        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_reset).setOnClickListener(this);

        return view;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_ok) {
            // The stored values are not rounded to the tenth shown in the labels.
            float withTag = AppHelper.lerp(-15.0f, 15.0f, withTagSeekBar.getProgress() / (float) withTagSeekBar.getMax());
            float withoutTag = AppHelper.lerp(-15.0f, 15.0f, withoutTagSeekBar.getProgress() / (float) withoutTagSeekBar.getMax());
            HashMap values = new HashMap();
            values.put("preamp_with_tag", withTag);
            values.put("preamp_without_tag", withoutTag);
            // Both keys are written in a single putPreferences call.
            MusicPreferences.getInstance2().putPreferences(values);
            PlayerQueueManager manager = PlayerQueueManager.getInstance();
            FloatPairPredicate command = new FloatPairPredicate(1, withTag, withoutTag);
            PlayerController controller = manager.playbackController;
            // The new values reach the player as a PlayerCommand run on the controller's own
            // executor, carrying a FloatPairPredicate built from both values.
            controller.executor.execute(new PlayerCommand(controller, command, 0));
            dismissSafely();
            return;
        }
        if (id == R.id.dialog_button_cancel) {
            // Cancel writes no preferences and sends nothing to the player, so any slider moves
            // are discarded.
            dismissSafely();
            return;
        }
        if (id == R.id.dialog_button_reset) {
            // Each slider goes to half its max, using integer division (a max of 301 gives 150).
            // Nothing is saved until OK is pressed.
            withTagSeekBar.setProgress(withTagSeekBar.getMax() / 2);
            withoutTagSeekBar.setProgress(withoutTagSeekBar.getMax() / 2);
        }
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {

    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object key, View view) {
        if ("dialogSeekBar".equals(key)) {
            if (view instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) view;
                seekBar.setThumbColor(theme.getAccentColor());
                seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(theme.getOverlayColor(), theme.getAccentColor(), 4));
                return true;
            }
        } else if ("dialogButton".equals(key)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getAccentColor());
                view.setBackground(ViewUtils.makeRectRipple(0, theme.getOverlayColor()));
            }
            // A dialogButton view that is not a TextView is still reported as handled. Likewise, a
            // dialogSeekBar view of another type reaches the return true at the end of the method.
            return true;
        } else {
            return super.applyThemeToView(theme, key, view);
        }
        return true;
    }
}
