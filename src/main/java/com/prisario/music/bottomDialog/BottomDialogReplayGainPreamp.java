/*
 * Edits two ReplayGain preamp values, one for tracks with a tag and one without, each on a seek
 * bar mapped linearly to the range -15 to +15 dB. createContentView loads the stored values into
 * the bars, and onSeekProgress keeps each label in step. On OK, both bars are converted back to
 * decibels, saved together, and sent to the player controller as one command. Reset moves both
 * bars to the middle of the range without saving.
 */
package com.prisario.music.bottomDialog;

import app.task.PlayerQueueManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.support.AppHelper;

import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.SeekBar;

import java.util.HashMap;

import app.playback2.PlayerCommand;

import app.callbacks3.FloatPairPredicate;
import app.playback2.PlayerController;

import app.settings.MusicPreferences;

import app.music.view.SeekListener;

import app.theme.ThemeProvider;

import app.core2.ViewUtils;

public class BottomDialogReplayGainPreamp extends BaseBottomDialog implements View.OnClickListener, SeekListener {

    public TextView withTagText;
    public TextView withoutTagText;
    public SeekBar withTagSeekBar;
    public SeekBar withoutTagSeekBar;

    @Override
    public void onSeekStart(SeekBar seekBar) {
    }

    @Override
    public void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the bar position to decibels. Progress at half of max gives 0 dB, and full max
        // gives +15.
        float p = AppHelper.lerp(-15f, 15f, (progress * 1f) / seekBar.getMax());
        // Rounds to one decimal, so 3.14 becomes 31.4, then 31, then 3.1, and the label reads
        // "+3.1dB". Negative values carry their own minus sign, and zero shows no sign.
        float proBG = Math.round(p * 10f) / 10f;
        String string = (proBG > 0f ? "+" : "") + proBG  + "dB";
        // One listener serves both bars, so the bar reference picks which label to update.
        if (seekBar == withTagSeekBar) {
            withTagText.setText(string);
        } else if (seekBar == withoutTagSeekBar) {
            withoutTagText.setText(string);
        }
    }

    @Override
    public void onSeekStop(SeekBar seekBar) {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_replay_gain_preamp, null);
        withTagText = contentView.findViewById(R.id.with_tag_text);
        withoutTagText = contentView.findViewById(R.id.without_tag_text);
        withTagSeekBar = contentView.findViewById(R.id.with_tag_seek);
        withTagSeekBar.setOnSeekBarChangeListener(this);
        withoutTagSeekBar = contentView.findViewById(R.id.without_tag_seek);
        withoutTagSeekBar.setOnSeekBarChangeListener(this);

        // The inverse mapping turns stored decibels into a fraction. The 0 dB default gives 0.5,
        // that is half of max, truncated by the int cast.
        float withTagProgress = AppHelper.inverseLerp(-15f, 15f, MusicPreferences.getInstance2().getFloatPref("preamp_with_tag", 0f));
        withTagSeekBar.setProgress((int) (withTagProgress * withTagSeekBar.getMax()), false);
        float withoutTagProgress = AppHelper.inverseLerp(-15f, 15f, MusicPreferences.getInstance2().getFloatPref("preamp_without_tag", 0f));
        withoutTagSeekBar.setProgress((int) (withoutTagProgress * withoutTagSeekBar.getMax()), false);

        contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_reset).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_ok) {
            // The decibels are recomputed from the bar positions rather than the labels, so saved
            // values are not rounded to one decimal.
            float p1 = withTagSeekBar.getProgress();
            float preamp1 = AppHelper.lerp(-15f, 15f, p1 / withTagSeekBar.getMax());
            float p2 = withoutTagSeekBar.getProgress();
            float preamp2 = AppHelper.lerp(-15f, 15f, p2 / withoutTagSeekBar.getMax());
            HashMap<String, Object> map = new HashMap<>();
            map.put("preamp_with_tag", preamp1);
            map.put("preamp_without_tag", preamp2);
            // Both values are written in one putPreferences call before the controller receives
            // them.
            MusicPreferences.getInstance2().putPreferences(map);
            PlayerQueueManager queueManager = PlayerQueueManager.getInstance();
            // The command carries both preamp values, and the task runs on the controller's own
            // executor rather than in this click handler.
            FloatPairPredicate command = new FloatPairPredicate(0, preamp1, preamp2);
            PlayerController controller = queueManager.playbackController;
            controller.executor.execute(new PlayerCommand(controller, command, 0));
            dismissSafely();
        } else if (id == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (id == R.id.dialog_button_reset) {
            // Half of max maps to 0 dB. With an odd max the integer division lands just below the
            // middle.
            withTagSeekBar.setProgress(withTagSeekBar.getMax() / 2);
            withoutTagSeekBar.setProgress(withoutTagSeekBar.getMax() / 2);
        }
    }

    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        // Returns true for the tag even if the view is not a SeekBar, so the base class never
        // handles it.
        if ("dialogSeekBar".equals(tag)) {
            if (view instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) view;
                seekBar.setThumbColor(theme.getAccentColor());
                seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(theme.getOverlayColor(),
                        theme.getAccentColor(), 4));
            }
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }
}
