/*
 * Lets the user pick a sleep timer length on a seek bar that starts at SleepTimer's current
 * minutes. OK cancels the PlayerManager sleep timer, starts SleepTimer with the bar's value and
 * closes, while cancel only closes. applyTheme colors the seek bar tagged dialogSeekBar and hands
 * other tags to the base dialog.
 */
package app.video.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.playback.SleepTimer;
import app.playback.PlayerManager;
import app.ui.base.ThemedDialog;

import audio.mp3.music.player.R;

import com.prisario.video.view.SleepSeekBar;
import com.prisario.video.view.VideoSeekBar;

import util.DrawableUtils;

import theme.ColorTheme;

public class SleepTimerDialog extends ThemedDialog implements View.OnClickListener {
    private SleepSeekBar seekBar;

    public static SleepTimerDialog newInstance() {
        return new SleepTimerDialog();
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // This tag is reported as handled even when the view is not a VideoSeekBar, so the base
        // never themes it.
        if ("dialogSeekBar".equals(tag)) {
            if (view instanceof VideoSeekBar) {
                SleepSeekBar sleepSeekBar = ((SleepSeekBar) view);
                sleepSeekBar.setThumbOverlayColor(ColorStateList.valueOf(theme.getThemeColor()));
                // Light themes pass a faint black and dark ones a faint white, alongside the theme
                // color.
                sleepSeekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(theme.isLightTheme() ? 0x0D000000 : 0x1AFFFFFF, theme.getThemeColor(), 4));
                sleepSeekBar.setTextColor(theme.getTextColor());
            }
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_custom_sleep_select, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekBar = view.findViewById(R.id.seek_bar);
        // The bar shows its value as text, and onClick reads that value back as the minutes to
        // start.
        seekBar.setShowProgressText(true);
        seekBar.setProgress(SleepTimer.getInstance().timerMinutes);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_ok) {
            PlayerManager.getInstance().cancelSleepTimer();
            SleepTimer.getInstance().startTimer(activity, seekBar.getProgress());
            dismiss();
        } else if (id == R.id.dialog_button_cancel) {
            dismiss();
        }
    }
}
