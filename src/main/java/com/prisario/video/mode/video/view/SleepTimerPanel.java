/*
 * Shows a list of sleep-timer choices over the video player and applies the one the user taps.
 * When its view is built, the panel reads the live timer state to decide which row is highlighted.
 * Taps on the first five rows call applySleepOption and rebind the list. The last row opens
 * SleepTimerDialog and closes the panel. The inner adapter and holder share the panel's
 * selectedIndex, so selection state stays in the outer class.
 */
package com.prisario.video.mode.video.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoPlayActivity;

import app.video.dialog.SleepTimerDialog;
import player.AudioController;
import app.player.SleepTimer;
import app.playback.PlayerManager;
import theme.ColorTheme;
import app.util4.ToastUtil;
import app.image.transform.ThemeManager;
import app.color.ColorUtils;
import app.video.ui.VideoDisplayHelper;

public class SleepTimerPanel extends BaseOverlay implements View.OnClickListener {

    @Override
    protected boolean needsRecreate() {
        return true;
    }

    /**
     * The position of each label is its option index: 0 off, 1 to 3 fixed minutes, 4 end of the
     * current item, 5 custom. getSleepIndex, applySleepOption and the row click handler all depend
     * on this order.
     */
    private static final int[] SLEEP_LABELS = {R.string.video_sleep_off, R.string.minutes_10, R.string.minutes_30, R.string.minutes_60, R.string.player_play_sleep_the_end, R.string.player_play_sleep_custom};
    private RecyclerView recyclerView;
    private SleepTimerAdapter adapter;
    /**
     * Index into SLEEP_LABELS of the highlighted row; bindLabel reads it for every row.
     */
    private int selectedIndex;

    public SleepTimerPanel(VideoPlayActivity videoPlayActivity) {
        super(videoPlayActivity);
    }

    @Override
    protected View createView() {
        View view = this.activity.getLayoutInflater().inflate(R.layout.video_sleep_timer_overview_layout, null);
        view.findViewById(R.id.sleep_back).setOnClickListener(this);
        view.findViewById(R.id.sleep_root).setOnClickListener(this);

        this.recyclerView = view.findViewById(R.id.sleep_recycler);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
        this.adapter = new SleepTimerAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // Set after the adapter is attached but before any row is bound, so the first layout
        // already shows the current timer state.
        this.selectedIndex = getSleepIndex();
        return view;
    }

    /**
     * The end-of-item flag is checked first, so it wins over any stored minute count. Otherwise
     * the minutes are mapped to a row: 10, 30 or 60 pick their fixed rows, zero or negative picks
     * "off", and any other value, such as 45, picks the custom row 5.
     */
    private int getSleepIndex() {
        if (PlayerManager.getInstance().sleepTimerOn) {
            return 4;
        } else {
            int minutes = SleepTimer.getInstance().getEffectiveMinutes();
            if (minutes == 10) {
                return 1;
            } else if (minutes == 30) {
                return 2;
            } else if (minutes == 60) {
                return 3;
            } else if (minutes <= 0) {
                return 0;
            } else {
                return 5;
            }
        }
    }

    /**
     * Calls cancelPending before every option. Options 0 to 3 restart the timer with 0, 10, 30 or
     * 60 minutes. Option 4 switches to stop-after-current and shows a toast, and it calls
     * showRemainingTime only while audio is not playing. Any other value, including 5, does
     * nothing after the cancel.
     */
    private void applySleepOption(int option) {
        AudioController.getInstance().cancelPending();
        if (option == 0) {
            SleepTimer.getInstance().resumeSleepTimer(this.activity, 0);
        } else if (option == 1) {
            SleepTimer.getInstance().resumeSleepTimer(this.activity, 10);
        } else if (option == 2) {
            SleepTimer.getInstance().resumeSleepTimer(this.activity, 30);
        } else if (option == 3) {
            SleepTimer.getInstance().resumeSleepTimer(this.activity, 60);
        } else if (option == 4) {
            if (!AudioController.getInstance().isPlaying()) {
                this.activity.showRemainingTime();
            }
            SleepTimer.getInstance().stopAfterCurrentSong();
            ToastUtil.show(this.activity, R.string.video_player_sleep_the_end_toast_text);
        }
    }

    /**
     * Binds one row per entry of SLEEP_LABELS.
     */
    class SleepTimerAdapter extends RecyclerView.Adapter<SleepTimerAdapter.SleepTimerHolder> {
        @Override
        public void onBindViewHolder(SleepTimerHolder sleepTimerHolder, int position) {
            sleepTimerHolder.bindLabel(SLEEP_LABELS[position]);
        }

        @Override
        public SleepTimerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SleepTimerHolder(activity.getLayoutInflater().inflate(R.layout.item_video_sleep_time_layout, parent, false));
        }

        @Override
        public int getItemCount() {
            return SLEEP_LABELS.length;
        }

        class SleepTimerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView labelView;

            public SleepTimerHolder(View view) {
                super(view);
                this.labelView = (TextView) view.findViewById(R.id.sleep_timer_txt);
                view.setOnClickListener(this);
                // Passes the panel as the theme callback, so its applyTheme tints the row's views.
                ThemeManager.getInstance().applyTheme(view, SleepTimerPanel.this);
            }

            public void bindLabel(int labelRes) {
                this.labelView.setText(labelRes);
                // Selection is found by comparing resource ids rather than positions, which relies
                // on every label in SLEEP_LABELS being distinct.
                this.labelView.setSelected(labelRes == SLEEP_LABELS[selectedIndex]);
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                // The position is NO_POSITION when the holder has been removed from the adapter or
                // a layout is pending; such a tap is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (position < SLEEP_LABELS.length - 1) {
                    selectedIndex = position;
                    SleepTimerPanel.this.applySleepOption(selectedIndex);
                    // Rebinds every row so the highlight moves from the old selection to the new
                    // one.
                    SleepTimerAdapter.this.notifyDataSetChanged();
                    return;
                }
                selectedIndex = position;
                // The custom row does not call applySleepOption; the dialog sets the time, and the
                // panel hides so the dialog is not covered.
                if (selectedIndex == SLEEP_LABELS.length - 1) {
                    SleepTimerDialog.newInstance().show(activity.getSupportFragmentManager(), null);
                    SleepTimerPanel.this.hide();
                }
            }
        }
    }

    /**
     * Handles only the "themeSelectItem" key and returns false for any other key. Image tint or
     * text color becomes a selector built from white and the theme color. The method returns true
     * for that key even when the view is neither an ImageView nor a TextView.
     */
    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object obj, View view) {
        if (!"themeSelectItem".equals(obj)) {
            return false;
        }
        if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList(((ImageView) view), ColorUtils.createSelectorColor(Color.WHITE, colorTheme.getThemeColor()));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(ColorUtils.createSelectorColor(Color.WHITE, colorTheme.getThemeColor()));
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sleep_back) {
            hide();
        } else if (view.getId() == R.id.sleep_root) {
            // A tap on the backdrop closes the panel, leaves full screen and toggles the player's
            // overlay controls if the overlay exists.
            hide();
            VideoDisplayHelper.setFullScreen(this.activity, false);
            VideoOverlayView overlayView = this.activity.controller.overlayView;
            if (overlayView != null) {
                overlayView.toggleOverlay();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rebuilds the panel for the new configuration by hiding and showing it again, but only
        // while it is attached.
        if (isAttached()) {
            hide();
            show();
        }
    }
}
