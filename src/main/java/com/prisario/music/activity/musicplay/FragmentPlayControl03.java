/*
 * Drives a now-playing control layout built around a rotating album view. It binds title, artist,
 * favourite, play mode, shuffle, play/pause, a time-thumb seek bar, the album view with a separate
 * rotate image, and a sleep-timer flipper, and sends taps to PlayerQueueManager, the sleep dialogs and
 * other activities. initViews reads the preferences, finds the views, registers with SleepTimer
 * and replays the current timer, song, mode and playing state through the live callbacks.
 * currentMusic from onEvent is shared by the click, progress and SongUpdateEvent handlers.
 * albumAutoRotate, read once, combines with the playing flag to decide whether the album turns,
 * and tearDownView removes the SleepTimer listener added in initViews.
 */
package com.prisario.music.activity.musicplay;

import common.AppUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import app.callbacks2.FastForwardListener;
import app.callbacks2.PlayControl03AlbumLoader;
import app.music.list.ArtworkTarget;
import app.music.list.SkipCallback;
import app.settings.MultiHandler;
import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import app.task.MusicUtils;
import app.task.SleepTimer;
import app.task.TickListener;
import app.ui.tasks.DeferredTask;
import app.audio.FastForwardTouchListener;
import app.core2.ViewUtils;
import app.theme.ThemeProvider;

import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;

import event.SongUpdateEvent;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.DialogSleep;
import com.prisario.music.dialog.DialogSleepAfter;
import com.prisario.music.view.RotationalView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.TimeThumbSeekBar;
import com.lb.library.AndroidUtil;


import mode.PlayMode;

import audio.effects.PlayerAudioManager;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import app.equalizer2.Music;

import app.music.view.SeekListener;

import util.DrawableUtils;

import util.StringUtils;

import tint.ImageTint;

public class FragmentPlayControl03 extends BaseFragment
        implements View.OnClickListener,
        SeekListener,
        OnMenuItemClickListener,
        View.OnLongClickListener,
        TickListener {

    /**
     * Last song passed to onEvent; it stays null until that first call, which is why
     * onValueChanged and the favourite handler test it.
     */
    public Music currentMusic;

    public ConstraintLayout albumLayout;
    public ImageView rotateImageView;

    public RotationalView albumView;
    /**
     * Set only in initViews from the album_auto_rotate preference (default true), so a later
     * preference change takes effect only on the next initViews.
     */
    public boolean albumAutoRotate;

    public TextView nameText;
    public TextView artistText;

    public ImageView favoriteButton;

    public ViewFlipper sleepFlipper;
    public TextView sleepTimeText;

    public SeekBar progressBar;

    public ImageView playPauseButton;
    public ImageView modeButton;
    public ImageView randomButton;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_control_03;
    }

    @Override
    public final void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        onEventReceived(AppUtils.getScreenMetrics());
        // Must be read before the onPlayStateChanged call at the end of initViews, which combines it
        // with the playing flag to enable rotation.
        albumAutoRotate =
                MusicPreferences.getInstance2().getBooleanPref("album_auto_rotate", true);
        boolean isShowForwardBackwardButton =
                MusicPreferences.getInstance2().getBooleanPref("show_forward_backward", false);
        // When this preference is off (default false), the forward and backward buttons and their
        // spacer views are set to GONE instead of being wired.
        if (isShowForwardBackwardButton) {
            ImageView forwardButton = view.findViewById(R.id.control_forward);
            forwardButton.setImageResource(MusicUtils.getForwardIcon());
            // Forward and backward each get their own FastForwardListener code (9 here, 10 below)
            // plus a 500L argument; keep each code with its own button.
            forwardButton.setOnTouchListener(
                    new FastForwardTouchListener(500L, new FastForwardListener(9)));
            ImageView backwardButton = view.findViewById(R.id.control_backward);
            backwardButton.setImageResource(MusicUtils.getBackwardIcon());
            backwardButton.setOnTouchListener(
                    new FastForwardTouchListener(500L, new FastForwardListener(10)));
        } else {
            StringUtils.setVisibility(
                    view, R.id.control_forward, View.GONE, R.id.control_backward, View.GONE);
            StringUtils.setVisibility(
                    view, R.id.backward_space, View.GONE, R.id.forward_space, View.GONE);
        }
        // -1 means no effect button is shown
        int showEffectButtonType =
                MusicPreferences.getInstance2().isEffectEnabled()
                        ? MusicPreferences.getInstance2().getEffectType()
                        : -1;
        if (showEffectButtonType != -1) {
            ((MusicPlayActivity) getActivity()).requestRecordPermission();
        }
        nameText = view.findViewById(R.id.music_play_name);
        artistText = view.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteButton = view.findViewById(R.id.music_play_favorite);
        view.findViewById(R.id.music_play_add_to).setOnClickListener(this);
        sleepFlipper = view.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepTimeText = view.findViewById(R.id.music_play_sleep_text);
        view.findViewById(R.id.music_play_queue).setOnClickListener(this);
        view.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        // The favourite tint is a selected-state color list, so the icon color follows
        // favoriteButton.setSelected in onEvent.
        ImageTint.setImageTintList(
                favoriteButton,
                ViewUtils.selectedColorStateList(Color.WHITE, -42406));
        modeButton = view.findViewById(R.id.music_play_mode);
        playPauseButton = view.findViewById(R.id.control_play_pause);
        randomButton = view.findViewById(R.id.control_mode_random);
        randomButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        // Previous and next have no OnClickListener and never reach onClick; each has a touch
        // listener holding its own FastForwardListener and FastForwardClickListener codes.
        view.findViewById(R.id.control_previous)
                .setOnTouchListener(
                        new FastForwardTouchListener(
                                new FastForwardListener(11),
                                new SkipCallback(8)));
        view.findViewById(R.id.control_next)
                .setOnTouchListener(
                        new FastForwardTouchListener(
                                new FastForwardListener(12),
                                new SkipCallback(9)));
        progressBar = view.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        // rotateImageView and albumView must be assigned before the initial onPlayStateChanged
        // below, which animates the first and toggles rotation on the second.
        rotateImageView = view.findViewById(R.id.rotate_image);
        albumView = view.findViewById(R.id.musicplay_info_album);
        // The album view starts with the drawable music_play_default_album_03, a default factor of
        // 1 and no shadow, before onEvent hands it the current song.
        albumView.setImageDrawable(R.drawable.music_play_default_album_03);
        albumView.setDefaultFactor(1f);
        albumView.setShowShadow(false);
        albumView.setOnLongClickListener(this);
        albumLayout = view.findViewById(R.id.album_layout);
        // View.post queues the DeferredTask on the UI thread, so it runs after initViews returns
        // rather than inline.
        albumLayout.post(new DeferredTask(5, this));
        // The matching removeListener call is in tearDownView; registering before the onTick call below
        // means later ticks use the same handler that draws the initial state.
        SleepTimer.getInstance().addListener(this);
        // The calls from here on replay current timer, song, play mode, playing state and effect
        // through the live handlers, so they must stay after every view field and albumAutoRotate
        // are assigned.
        onTick(SleepTimer.getInstance().state, SleepTimer.getInstance().getRemainingMillis());
        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        onStateReset();
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
        onEventReceived(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    /**
     * Opens the equalizer for menu_equalizer and returns false for every item, including that one.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        }
        return false;
    }

    /**
     * Styles the two tagged views itself and returns true for them. The view tagged seekBar must
     * also be a TimeThumbSeekBar, because it is cast to one to set its text color; any other
     * SeekBar would throw ClassCastException.
     */
    @Override
    public final boolean applyThemeToView(
            ThemeProvider themeProvider, Object object, View view) {
        if ("seekBar".equals(object)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(Color.WHITE);
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(0x4DFFFFFF, Color.WHITE, 20));
            TimeThumbSeekBar seekBar_ = (TimeThumbSeekBar) view;
            seekBar_.setTextColor(0xFF414141);
            return true;
        } else if ("randomModel".equals(object)) {
            ImageTint.setImageTintList(
                    (ImageView) view, ViewUtils.selectedColorStateList(0x80FFFFFF, Color.WHITE));
            return true;
        }
        return false;
    }

    /**
     * Unregisters from SleepTimer before running the base tearDownView, so timer ticks stop reaching this
     * fragment's views.
     */
    @Override
    public final void tearDownView() {
        SleepTimer.getInstance().removeListener(this);
        super.tearDownView();
    }

    /**
     * Only a SongUpdateEvent whose song equals currentMusic changes anything: the bar maximum is
     * refreshed from its duration, and events for other songs are ignored.
     */
    @Override
    public final void onEventReceived(Object event) {
        if (event instanceof EffectHolder) {
            // effect changes need no update in this layout
            return;
        } else if (event instanceof SongUpdateEvent) {
            Music music = ((SongUpdateEvent) event).music;
            if (ViewUtils.objectsEqual(music, currentMusic)) {
                progressBar.setMax(music.duration);
            }
        }
    }

    /**
     * Both buttons read the same PlayMode from PlayerQueueManager's modeState: shuffle marks
     * randomButton selected, and e.repeatModeIcon is given that mode for the mode icon.
     */
    @Override
    public final void onStateReset() {
        PlayMode mode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        randomButton.setSelected(mode.isShuffle());
        modeButton.setImageResource(e.repeatModeIcon((PlayMode) PlayerQueueManager.getInstance().playlist.state));
    }

    /**
     * Only the seek bar shows position here; no time label is written. Nothing happens before the
     * first song, an id of -1 pins the value to 0, and the bar is skipped while the user drags.
     * Example: value 90000 while not tracking sets progress 90000, while the same value for an id
     * -1 song sets 0.
     */
    @Override
    public final void onValueChanged(int value) {
        if (currentMusic == null) {
            return;
        }
        if (currentMusic.id == -1) {
            value = 0;
        }
        if (!progressBar.tracking) {
            progressBar.setProgress(value);
        }
    }

    /**
     * After the base onResume, reads the player's current progress so the bar matches the player's
     * position at that point.
     */
    @Override
    public final void onResume() {
        super.onResume();
        onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }

    /**
     * Every call restarts an animation on rotateImageView, anim_pause when playing and anim_play
     * otherwise, so repeated calls with the same flag replay it.
     */
    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        playPauseButton.setSelected(isPlaying);
        if (isPlaying) {
            rotateImageView.startAnimation(AnimationUtils.loadAnimation(baseActivity, R.anim.anim_pause));
        } else {
            rotateImageView.startAnimation(AnimationUtils.loadAnimation(baseActivity, R.anim.anim_play));
        }
        // the album only rotates while playing and when auto rotation is enabled
        albumView.setRotateEnabled(albumAutoRotate && isPlaying);
    }

    /**
     * Shows a new or refreshed song; music must be non-null because equals is called on it. Title,
     * artist, favourite state and bar maximum always refresh, and the bar is disabled for id -1.
     * Progress resets to zero only when the song differs from currentMusic, so a repeated delivery
     * of the same song keeps its position.
     */
    @Override
    public final void onEvent(Music music) {
        boolean sameMusic = music.equals(currentMusic);
        currentMusic = music;
        nameText.setText(music.title);
        artistText.setText(music.artist);
        progressBar.setEnabled(music.id != -1);
        progressBar.setMax(music.duration);
        favoriteButton.setSelected(music.isFavorite());
        if (!sameMusic) {
            progressBar.setProgress(0);
        }
        ArtworkTarget target = new ArtworkTarget(this, albumView, 2);
        d_2.loadCover(baseActivity, music, target);
        albumView.setMusic(music);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Favourite toggling is refused with a list_is_empty toast when no song is shown or its id
        // is -1.
        if (id == R.id.music_play_favorite) {
            if (currentMusic == null || currentMusic.id == -1) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
                return;
            }
            MultiHandler.getInstance().applyAnimation(favoriteButton);
            PlayerQueueManager.getInstance().toggleLike(currentMusic);
        } else if (id == R.id.music_play_mode) {
            PlayerQueueManager.getInstance().setPlayMode(e.nextRepeatMode());
        } else if (id == R.id.control_mode_random) {
            PlayerQueueManager.getInstance().toggleShuffle();
        } else if (id == R.id.control_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (id == R.id.music_play_add_to) {
            // Checks run in order: a placeholder song gives music_unsupported, then an empty queue
            // gives list_is_empty, and only after both pass does ActivityPlaylistSelect open with
            // currentMusic.
            if (MusicUtils.isPlaceholder(currentMusic)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.music_unsupported);
                return;
            }
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
                return;
            }
            ActivityPlaylistSelect.startWithMusic(baseActivity, currentMusic);
        } else if (id == R.id.music_play_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        } else if (id == R.id.music_play_sleep_flipper) {
            // Opens a dialog only when ViewUtils.checkDebounce() allows it; timer state 0 opens
            // DialogSleepAfter, and any other state opens DialogSleep.
            if (ViewUtils.checkDebounce()) {
                if (SleepTimer.getInstance().state == 0) {
                    new DialogSleepAfter().show(
                            baseActivity.getSupportFragmentManager(), null);
                } else {
                    new DialogSleep().show(
                            baseActivity.getSupportFragmentManager(), null);
                }
            }
        } else if (id == R.id.music_play_artist) {
            // Artist and title taps run a PlayControl03AlbumLoader on the current song through
            // DrawableUtils.execute, with 0 for the artist and 1 for the title; placeholder, null
            // or invalid songs are ignored.
            Music music = currentMusic;
            if (MusicUtils.isPlaceholder(music) || music == null || !music.isValid()) {
                return;
            }
            DrawableUtils.execute(new PlayControl03AlbumLoader(this, music, 0));
        } else if (id == R.id.music_play_name) {
            Music music = currentMusic;
            if (MusicUtils.isPlaceholder(music) || music == null || !music.isValid()) {
                return;
            }
            DrawableUtils.execute(new PlayControl03AlbumLoader(this, music, 1));
        } else if (id == R.id.music_play_queue) {
            ActivityQueue.start(baseActivity);
        }
    }

    /**
     * While the thumb is dragged, tells a FragmentPlayContent that is the parent fragment to disallow intercepting
     * touches; onSeekStop clears the flag, so the two calls must stay paired.
     */
    @Override
    public final void onSeekStart(SeekBar seekBar) {
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentPlayContent) {
            ((FragmentPlayContent) parent).setDisallowIntercept(true);
        }
    }

    /**
     * Seeks on every user-driven change during the drag, not only on release; changes reported
     * with isUserTouch false never seek.
     */
    @Override
    public final void onSeekProgress(SeekBar seekBar, int value, boolean isUserTouch) {
        if (isUserTouch) {
            PlayerQueueManager.getInstance().seekTo(value, false);
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentPlayContent) {
            ((FragmentPlayContent) parent).setDisallowIntercept(false);
        }
    }

    /**
     * Consumes the long press and opens ActivityAlbumSave with a transition from albumView only
     * when d_2.isLoadRunning(albumView) is true; otherwise it returns false.
     */
    @Override
    public final boolean onLongClick(View v) {
        if (d_2.isLoadRunning(albumView)) {
            ActivityAlbumSave.launchWithTransition(baseActivity, albumView, currentMusic);
            return true;
        }
        return false;
    }

    /**
     * State 2 shows flipper child 0 with a zero time; states 0 and 1 show child 1 with timeMillis
     * formatted; any other state leaves the flipper unchanged.
     */
    @Override
    public final void onTick(int state, long timeMillis) {
        switch (state) {
            case 2:
                sleepFlipper.setDisplayedChild(0);
                sleepTimeText.setText(MusicUtils.formatDuration(0L));
                break;
            case 0:
            case 1:
                sleepFlipper.setDisplayedChild(1);
                sleepTimeText.setText(MusicUtils.formatDuration(timeMillis));
                break;
        }
    }
}
