/*
 * Drives a now-playing control panel: initViews binds the layout's views and its click and seek
 * listeners, onEvent fills the title, artist, duration and seek range from a Music, and
 * onPositionChanged moves the bar and the elapsed-time text. currentSong is set in onEvent
 * and is shared state: it gates both seeking and the progress display, so progress that arrives
 * before any song resets the bar to 0 of 100. Theme colors flow through applyTheme into
 * applyThemeToView, which styles each view by its key. Subclasses supply initChildViews, which
 * runs inside initViews, and bindSong, which runs at the end of onEvent.
 */
package com.prisario.music.activity.fragment;

import audio.mp3.music.player.R;

import app.color.ColorUtils;

import base.TouchBlocker;

import tint.ImageTint;

import app.equalizer2.Music;

import app.task.MusicUtils;
import app.task.PlayerQueueManager;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.core2.ViewUtils;

import app.music.view.SeekListener;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.panel.SlidingBannerLayout;
import com.prisario.music.view.panel.SlidingUpPanelLayout;
import com.lb.library.AndroidUtil;

public abstract class BaseFragmentMainControl2 extends BaseFragment implements View.OnClickListener, SeekListener {
    public TextView totalTimeText;
    /**
     * Last song passed to onEvent. It is null until then, which makes user seeks a no-op and
     * makes onPositionChanged show zero.
     */
    public Music currentSong;
    public SeekBar seekBar;
    public ImageView albumImage;
    public ImageView playPauseButton;
    public ImageView leftButton;
    public ImageView rightButton;
    public ImageView previousButton;
    public ImageView nextButton;
    public TextView titleText;
    public TextView artistText;
    public TextView currentTimeText;

    @Override
    public final void onPlayStateChanged(boolean playing) {
        // Only the play/pause button's selected flag changes here. initViews also calls this once
        // with the queue manager's current state, so the button is right before the first
        // callback.
        playPauseButton.setSelected(playing);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_main_control_2;
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {

    }

    @Override
    public final void onSeekProgress(SeekBar bar, int progress, boolean fromUser) {
        // Seeks only for user drags, and only when a song is loaded whose id is not -1.
        if (fromUser && currentSong != null && currentSong.id != -1) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {

    }

    @Override
    public final void initViews(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        seekBar = root.findViewById(R.id.main_control_progress);
        seekBar.setOnSeekBarChangeListener(this);
        albumImage = root.findViewById(R.id.main_control_album);
        leftButton = root.findViewById(R.id.main_control_left);
        rightButton = root.findViewById(R.id.main_control_right);
        playPauseButton = root.findViewById(R.id.main_control_play_pause);
        titleText = root.findViewById(R.id.main_control_title);
        artistText = root.findViewById(R.id.main_control_artist);
        currentTimeText = root.findViewById(R.id.main_control_curr_time);
        totalTimeText = root.findViewById(R.id.main_control_total_time);
        previousButton = root.findViewById(R.id.main_control_previous);
        nextButton = root.findViewById(R.id.main_control_next);
        playPauseButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The back view is not kept in a field; onClick tells its clicks apart by id.
        root.findViewById(R.id.main_control_back).setOnClickListener(this);
        albumImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        root.setOnTouchListener(new TouchBlocker());
        // Runs after every shared view is bound, so subclass code can use these fields.
        initChildViews();
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
    }

    public abstract void initChildViews();

    /**
     * Subclasses may override this; applyThemeToView uses it for the view keyed bottomRootLayout.
     */
    public int getBottomBackgroundColor() {
        return 0x33000000;
    }

    @Override
    public final void applyTheme(ThemeProvider themeProvider) {
        ThemeManager.getInstance().applyTheme(contentView, themeProvider, this);
    }

    @Override
    public boolean applyThemeToView(ThemeProvider themeProvider, Object object, View view) {
        if ("itemTextColor".equals(object)) {
            int colorPrimary = ColorUtils.getPrimaryTextColor(themeProvider.isLightTheme());
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorPrimary);
                return true;
            } else if (view instanceof ImageView) {
                ImageTint.setTintList((ImageView) view, ColorStateList.valueOf(colorPrimary));
                if (view.isClickable()) {
                    // Clickable icons also get a press-state background built from the theme's
                    // pressed color.
                    view.setBackground(ViewUtils.makeRectRipple(0, ColorUtils.getPressedColor(themeProvider.isLightTheme())));
                    return true;
                }
            }
        } else if ("itemTextExtraColor".equals(object)) {
            int colorSecondary = ColorUtils.getSecondaryTextColor(themeProvider.isLightTheme());
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorSecondary);
                return true;
            } else if (view instanceof ImageView) {
                ImageTint.setTintList((ImageView) view, ColorStateList.valueOf(colorSecondary));
                if (view.isClickable()) {
                    view.setBackground(ViewUtils.makeRectRipple(0, ColorUtils.getPressedColor(themeProvider.isLightTheme())));
                    return true;
                }
            }
        } else if ("bottomRootLayout".equals(object)) {
            view.setBackgroundColor(getBottomBackgroundColor());
            return true;
        } else if ("seekBar".equals(object)) {
            if (view instanceof SeekBar) {
                // The track background and thumb color depend on light versus dark theme. The
                // progress part always uses the accent color, with 8 passed as the last argument
                // to makeProgressDrawable.
                int backgroundColor = themeProvider.isLightTheme() ? 0x1A000000 : 0x33FFFFFF;
                int thumbColor = themeProvider.isLightTheme() ? themeProvider.getAccentColor() : Color.WHITE;
                SeekBar seekBar = (SeekBar) view;
                Drawable progressDrawable = ViewUtils.makeProgressDrawable(backgroundColor, themeProvider.getAccentColor(), 8);
                seekBar.setProgressDrawable(progressDrawable);
                seekBar.setThumbColor(thumbColor);
                return true;
            }
        } else {
            // Any key other than favoriteIcon is left to the caller by returning false.
            if (!"favoriteIcon".equals(object)) {
                return false;
            }
            int imageColor = ColorUtils.getPrimaryTextColor(themeProvider.isLightTheme());
            // The selected state switches the icon tint from the primary text color to the fixed
            // second color.
            ImageTint.setTintList((ImageView) view, ViewUtils.selectedColorStateList(imageColor, -42406));
            if (view.isClickable()) {
                view.setBackground(ViewUtils.makeRectRipple(0, ColorUtils.getPressedColor(themeProvider.isLightTheme())));
            }
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Calls the base class first, then syncs the bar to the playback position at once.
        onPositionChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }

    @Override
    public final void onEvent(Music song) {
        // Max and total time are set even for an invalid song; only then is the bar disabled and
        // zeroed.
        seekBar.setMax(song.duration);
        totalTimeText.setText(MusicUtils.formatDuration(song.duration));
        if (song.isValid()) {
            seekBar.setEnabled(true);
        } else {
            seekBar.setEnabled(false);
            seekBar.setProgress(0);
        }
        leftButton.setSelected(song.isFavorite());
        titleText.setText(song.title);
        artistText.setText(song.artist);
        // currentSong is assigned before bindSong, so subclass code already sees the new song in
        // the field.
        currentSong = song;
        bindSong(song);
    }

    @Override
    public final void onPositionChanged(int progress) {
        if (currentSong != null && currentSong.isValid()) {
            // Leave the bar alone while the user is dragging it
            if (!seekBar.tracking) {
                seekBar.setProgress(progress);
            }
            currentTimeText.setText(MusicUtils.formatDuration(progress));
            return;
        }
        // Without a valid song the bar resets to 0 out of 100 and the elapsed time shows zero,
        // whatever progress was passed in.
        seekBar.setProgress(0);
        seekBar.setMax(100);
        currentTimeText.setText(MusicUtils.formatDuration(0L));
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_control_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (id == R.id.main_control_previous) {
            PlayerQueueManager.getInstance().shuffleAndPlay();
        } else if (id == R.id.main_control_next) {
            PlayerQueueManager.getInstance().reloadQueue();
        } else if (id == R.id.main_control_back) {
            // Walk up the view tree to the enclosing sliding panel and collapse it
            for (View view = contentView; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                // Stops at the first matching ancestor. If there is none, the loop runs off the
                // top of the view tree and does nothing.
                if (view instanceof SlidingUpPanelLayout) {
                    ((SlidingUpPanelLayout) view).collapsePanel();
                    break;
                } else if (view instanceof SlidingBannerLayout) {
                    ((SlidingBannerLayout) view).collapsePanel();
                    break;
                }
            }
        } else {
            // Album art, title and artist all land here and open MusicPlayActivity.
            AndroidUtil.start(baseActivity, MusicPlayActivity.class);
        }
    }

    public abstract void bindSong(Music song);
}
