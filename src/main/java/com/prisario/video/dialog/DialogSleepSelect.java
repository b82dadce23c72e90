/*
 * Lets the user set a sleep timer in minutes with a seek bar. onViewCreated preloads the bar with
 * the timer's current timerMinutes and wires both buttons to onClick. Confirming first cancels any
 * running timer through PlayerManager and writes the chosen minutes into the shared SleepTimer. A
 * value of zero switches the timer off; any other value sets a new deadline and messages the
 * timer's handler.
 */
package com.prisario.video.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core2.ViewUtils;
import app.playback.PlayerManager;
import app.playback.SleepTimer;
import app.theme.ThemeProvider;
import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.video.view.SleepSeekBar;
import com.prisario.video.view.VideoSeekBar;

public class DialogSleepSelect extends BaseDialog implements View.OnClickListener {
    /**
     * Assigned in onViewCreated, and onClick relies on it being set.
     */
    public SleepSeekBar seekBar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_custom_sleep_select, null);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_ok) {
            PlayerManager.getInstance().cancelSleepTimer();
            SleepTimer timer = SleepTimer.getInstance();
            Context context = this.baseActivity;
            int minutes = this.seekBar.getProgress();
            // Both counters take the new value even when it is zero, so the next time this dialog
            // opens the bar starts at the value just chosen.
            timer.timerMinutes = minutes;
            timer.remainingMinutes = minutes;
            // Zero means off: the timer is cancelled and a sleep_close toast is shown instead of
            // starting a countdown.
            if (minutes <= 0) {
                ViewUtils.showToastFromResId(context, R.string.sleep_close);
                PlayerManager.getInstance().cancelSleepTimer();
                timer.cancelTimer();
            } else {
                ViewUtils.showToast(context, context.getString(R.string.sleep_mode_tips, String.valueOf(minutes)));
                // The deadline is in elapsed-realtime milliseconds, so 30 minutes gives now +
                // 1,800,000 ms. It is stored before the handler is messaged, so it is already set
                // when that message is handled.
                timer.endTime = SystemClock.elapsedRealtime() + 60000 * minutes;
                timer.handler.removeMessages(0);
                timer.handler.sendEmptyMessage(0);
            }

            this.dismissSafely();
        } else if (id == R.id.dialog_button_cancel) {
            this.dismissSafely();
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider provider, Object tag, View view) {
        // Returns true for every "dialogSeekBar" view, so base theming is skipped for it even when
        // it is not a VideoSeekBar.
        if ("dialogSeekBar".equals(tag)) {
            if (view instanceof VideoSeekBar) {
                SleepSeekBar bar = (SleepSeekBar)view;
                bar.setThumbOverlayColor(ColorStateList.valueOf(provider.getAccentColor()));
                // The first colour of the progress track depends on whether the theme provider
                // reports animation. The accent colour and the value 4 are passed alongside it.
                bar.setProgressDrawable(ViewUtils.makeProgressDrawable(provider.isAnimated() ? 218103808 : 452984831, provider.getAccentColor(), 4));
                bar.setTextColor(provider.getOverlayIconColor());
            }

            return true;
        } else {
            return super.applyThemeToView(provider, tag, view);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.seekBar = (SleepSeekBar)view.findViewById(R.id.seek_bar);
        this.seekBar.setShowProgressText(true);
        this.seekBar.setProgress(SleepTimer.getInstance().timerMinutes);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    }
}
