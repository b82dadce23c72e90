/*
 * Overlay panel that lists the sleep-timer options. createView inflates the list, attaches a
 * type-0 MultiTypeAdapter whose rows act on this panel, and preselects the row that matches the
 * running timer. selectedIndex is shared with that adapter and its holders: they read it to
 * highlight a row and write it when a row is tapped. Taps on the back button or the background
 * close the panel.
 */
package video.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.VideoOverlayView;

import app.player2.VideoScaler;
import app.playback.PlayerManager;
import app.playback.SleepTimer;
import app.core2.ViewUtils;
import app.theme.ThemeProvider;
import tint.ImageTint;

public final class SleepTimerPanel extends VideoOverlay implements View.OnClickListener {
    public RecyclerView optionList;
    public int selectedIndex;
    /**
     * Row labels in display order. SleepTimerViewHolder gives a meaning to each index, so a new
     * entry must be added in both places.
     */
    public static final int[] sleepOptionLabels = new int[]{R.string.video_sleep_off, R.string.minutes_10, R.string.minutes_30, R.string.minutes_60, R.string.player_play_sleep_the_end, R.string.player_play_sleep_custom};

    public SleepTimerPanel(VideoPlayActivity videoPlayActivity) {
        super(videoPlayActivity);
    }

    @Override
    public final View createView() {
        // Starts at 1, the 10-minute row, so a remaining time of exactly 10 keeps that row
        // selected.
        int currentTimer = 1;
        View view = this.activity.getLayoutInflater().inflate(R.layout.video_sleep_timer_overview_layout, null);
        view.findViewById(R.id.sleep_back).setOnClickListener(this);
        view.findViewById(R.id.sleep_root).setOnClickListener(this);
        this.optionList = (RecyclerView) view.findViewById(R.id.sleep_recycler);
        this.optionList.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        this.optionList.setAdapter(new MultiTypeAdapter(this, 0));
        // Preselect the option that matches the running sleep timer
        if (PlayerManager.getInstance().sleepTimerOn) {
            currentTimer = 4;
        } else {
            // remainingMinutes is read only when sleepState is 0 or 1, and counts as 0 otherwise.
            int remainingMinutes = 0;
            SleepTimer sleepTimer = SleepTimer.getInstance();
            if (sleepTimer.sleepState == 0 || sleepTimer.sleepState == 1) {
                remainingMinutes = sleepTimer.remainingMinutes;
            }
            // For example, 30 selects row 2, 60 selects row 3, 0 or less selects "off", and any
            // other value, such as 45, selects the custom row 5.
            if (remainingMinutes != 10) {
                if (remainingMinutes == 30) {
                    currentTimer = 2;
                } else if (remainingMinutes == 60) {
                    currentTimer = 3;
                } else if (remainingMinutes <= 0) {
                    currentTimer = 0;
                } else {
                    currentTimer = 5;
                }
            }
        }
        // Set after the adapter is attached. The value is read when the rows bind.
        this.selectedIndex = currentTimer;
        return view;
    }

    @Override
    public final void onClick(View clickView) {
        int id = clickView.getId();
        if (id == R.id.sleep_back) {
            hide();
        } else if (id == R.id.sleep_root) {
            hide();
            VideoPlayActivity videoPlayActivity = this.activity;
            VideoScaler.setFullscreen(videoPlayActivity, false);
            VideoOverlayView overlay = videoPlayActivity.controller.overlayView;
            if (overlay != null) {
                overlay.toggleOverlay();
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        // Tags "themeSelectItem" get white/accent tinting for the selected state: image tint for
        // images, text colour for text. These return true and all other tags return false.
        if ("themeSelectItem".equals(tag)) {
            if (view instanceof ImageView) {
                ImageTint.setTint((ImageView) view, ViewUtils.selectedColorStateList(-1, themeProvider.getAccentColor()));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(ViewUtils.selectedColorStateList(-1, themeProvider.getAccentColor()));
            }
            return true;
        }
        return false;
    }
}
