/*
 * Row holder for the sleep-timer option list. Each row shows one label. A tap records the chosen
 * position on the owning SleepTimerPanel and then starts a timer, arms stop-at-end-of-track, or
 * opens the custom-time dialog. The holder reaches the panel through the adapter's host, so it
 * only works inside a type-0 MultiTypeAdapter whose host is a SleepTimerPanel.
 */
package video.overlay;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.dialog.DialogSleepSelect;

import app.playback.PlayerManager;
import app.playback.SleepTimer;
import app.core2.ViewUtils;
import app.image.transform.ThemeManager;

public final class SleepTimerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final TextView timerText;

    public SleepTimerViewHolder(MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        timerText = itemView.findViewById(R.id.sleep_timer_txt);
        itemView.setOnClickListener(this);
        // Themes the row with the panel as the callback, which tints views tagged
        // "themeSelectItem".
        ThemeManager.getInstance().applyTheme(itemView, (SleepTimerPanel) adapter.host);
    }

    @Override
    public final void onClick(View view) {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        SleepTimerPanel panel = (SleepTimerPanel) this.adapter.host;
        // Positions 0 to 4 follow sleepOptionLabels: off, 10, 30 and 60 minutes, and end of track.
        // Each one first switches off a stop at the end of the track, as the custom-time dialog does.
        if (position < 5) {
            panel.selectedIndex = position;
            VideoPlayActivity activity = panel.activity;
            PlayerManager.getInstance().cancelSleepTimer();
            if (position == 0) {
                SleepTimer.getInstance().startTimer(activity, 0);
            } else if (position == 1) {
                SleepTimer.getInstance().startTimer(activity, 10);
            } else if (position == 2) {
                SleepTimer.getInstance().startTimer(activity, 30);
            } else if (position == 3) {
                SleepTimer.getInstance().startTimer(activity, 60);
            } else if (position == 4) {
                if (!PlayerManager.getInstance().playerController.isPlaying()) {
                    activity.showRemainingTime();
                }
                // Stop at the end of the current track
                SleepTimer sleepTimer = SleepTimer.getInstance();
                // Arms stop-at-end-of-track directly on the timer: handler message 0 is removed,
                // sleepState becomes 1, the player's sleepTimerOn flag is set and timerMinutes is
                // set to 15.
                sleepTimer.handler.removeMessages(0);
                sleepTimer.sleepState = 1;
                PlayerManager.getInstance().sleepTimerOn = true;
                sleepTimer.timerMinutes = 15;
                ViewUtils.showToastFromResId(activity, R.string.video_player_sleep_the_end_toast_text);
            }
            // Rebinds every row so the selected highlight moves to the new position.
            this.adapter.notifyDataSetChanged();
        } else {
            panel.selectedIndex = position;
            // Position 5 is the custom option. It opens the selection dialog and closes the panel.
            if (position == 5) {
                new DialogSleepSelect().show(panel.activity.getSupportFragmentManager(), null);
                panel.hide();
            }
        }
    }
}
