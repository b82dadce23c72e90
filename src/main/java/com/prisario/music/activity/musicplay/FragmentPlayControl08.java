/*
 * Binds the circular play-control screen to the shared playback queue and sleep timer. initViews
 * looks up every view, wires click and touch listeners, registers with SleepTimer, and then pushes
 * the current timer, song, mode and play state into the views. After that, the callbacks keep the
 * views in sync: onEvent on song change, onValueChanged for position, onStateReset for
 * mode, onTick for the timer, and onEvent for song-change events. The currentMusic field holds the
 * song last passed to onEvent, and the click, progress and event handlers all read it.
 * onDestroyView unregisters the timer listener that initViews added.
 */
package com.prisario.music.activity.musicplay;

import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.task.SleepTimer;
import app.task.TickListener;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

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
import com.prisario.music.view.CircularSeekBar;
import com.prisario.music.view.RotationalImageView;
import com.lb.library.AndroidUtil;

import app.music.list.ArtworkTarget;
import app.music.list.SkipCallback;

import app.callbacks2.FastForwardListener;
import app.callbacks2.PlayControl08AlbumLoader;
import app.callbacks2.PlaybackHelper;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import app.audio.FastForwardTouchListener;

import util.StringUtils;

import app.equalizer2.Music;

import app.core2.ViewUtils;

import app.settings.MusicPreferences;
import app.settings.MultiHandler;

import mode.PlayMode;

import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;

import audio.effects.PlayerAudioManager;

import app.base.BaseActivity;

import app.theme.ThemeProvider;

import com.prisario.music.view.CircularSeekBar.OnSeekBarChangeListener;

import app.support.AppHelper;

import androidx.core.widget.ImageViewCompat;

public class FragmentPlayControl08 extends BaseFragment
        implements View.OnClickListener,
                OnSeekBarChangeListener,
                OnMenuItemClickListener,
                View.OnLongClickListener,
                TickListener {
    public TextView artistText;
    public TextView currentTimeText;
    public CircularSeekBar progressBar;
    public ImageView favoriteView;
    public RotationalImageView albumImage;
    public ImageView modeView;
    public ImageView playPauseView;
    public ImageView randomView;
    public TextView nameText;
    public TextView totalTimeText;
    public Music currentMusic;
    public ViewFlipper sleepFlipper;
    public TextView sleepText;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_control_08;
    }

    /**
     * Only acts on a SongUpdateEvent whose song equals currentMusic. For that song it refreshes
     * the progress maximum and the total-time text from duration, so other songs' events leave
     * the views untouched.
     */
    @Override
    public final void onEvent(Object object) {
        if (object instanceof EffectHolder) {
            return;
        }
        Music music;
        if (object instanceof SongUpdateEvent
                && ViewUtils.objectsEqual((music = ((SongUpdateEvent) object).music), currentMusic)) {
            progressBar.setMax((int) music.duration);
            totalTimeText.setText(MusicUtils.formatDuration(music.duration));
        }
    }

    @Override
    public final void initViews(
            final View root, LayoutInflater inflater, Bundle savedInstanceState) {
        // When the preference is off or unset, both extra seek buttons and their spacer views are
        // hidden. Otherwise both buttons are shown with their icons and given touch listeners.
        if (!MusicPreferences.getInstance2().getBoolean("show_forward_backward", false)) {
            StringUtils.setVisibility(
                    root,
                    R.id.control_forward_2,
                    View.GONE,
                    R.id.control_backward_2,
                    View.GONE);
            StringUtils.setVisibility(
                    root,
                    R.id.backward_space,
                    View.GONE,
                    R.id.forward_space,
                    View.GONE);
        } else {
            ImageView forwardView = root.findViewById(R.id.control_forward_2);
            forwardView.setVisibility(View.VISIBLE);
            forwardView.setImageResource(MusicUtils.getForwardIcon());
            forwardView.setOnTouchListener(
                    new FastForwardTouchListener(500, new FastForwardListener(29)));
            ImageView backwardView = (ImageView) root.findViewById(R.id.control_backward_2);
            backwardView.setVisibility(View.VISIBLE);
            backwardView.setImageResource(MusicUtils.getBackwardIcon());
            backwardView.setOnTouchListener(
                    new FastForwardTouchListener(500, new PlaybackHelper(0)));
        }

        // effect stays -1 when effects are disabled, so applyEffect runs only if effects are
        // enabled and the stored type is not -1. For example, enabled with type 3 calls
        // applyEffect, while disabled skips it whatever type is stored.
        int effect = -1;
        if (MusicPreferences.getInstance2().isEffectEnabled()) {
            effect = MusicPreferences.getInstance2().getEffectType();
        }
        if (effect != -1) {
            ((MusicPlayActivity) getActivity()).requestRecordPermission();
        }
        nameText = root.findViewById(R.id.music_play_name);
        artistText = root.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteView = root.findViewById(R.id.music_play_favorite);
        root.findViewById(R.id.music_play_add_to).setOnClickListener(this);
        sleepFlipper = root.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = root.findViewById(R.id.music_play_sleep_text);
        root.findViewById(R.id.music_play_queue).setOnClickListener(this);
        root.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        ImageViewCompat.setImageTintList(favoriteView, ViewUtils.selectedColorStateList(Color.WHITE, -42406));
        modeView = root.findViewById(R.id.music_play_mode);
        playPauseView = root.findViewById(R.id.control_play_pause);
        randomView = root.findViewById(R.id.control_mode_random);
        randomView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Previous and next share one touch listener type, each pairing a PlaybackHelper with a
        // StepClickListener. The integer arguments (1 with 18, 2 with 19) keep the two buttons
        // apart.
        root.findViewById(R.id.control_previous)
                .setOnTouchListener(
                        new FastForwardTouchListener(new PlaybackHelper(1), new SkipCallback(18)));
        root.findViewById(R.id.control_next)
                .setOnTouchListener(
                        new FastForwardTouchListener(new PlaybackHelper(2), new SkipCallback(19)));
        currentTimeText = root.findViewById(R.id.music_play_curr_time);
        totalTimeText = root.findViewById(R.id.music_play_total_time);
        progressBar = root.findViewById(R.id.music_play_progress);

        // Mirrored so the circular progress runs the other way round
        progressBar.setScaleX(-1.0f);
        progressBar.setOnSeekBarChangeListener(this);
        albumImage = root.findViewById(R.id.musicplay_info_album);
        albumImage.setOnLongClickListener(this);
        // Registration and the onTick, onEvent and onPlayStateChanged calls below all
        // dereference the fields assigned above, so they must stay after the lookups. The direct
        // onTick call shows the timer's current state at once instead of waiting for the next
        // tick.
        SleepTimer.getInstance().addListener(this);
        onTick(SleepTimer.getInstance().state, SleepTimer.getInstance().getRemainingMillis());
        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        onStateReset();
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());

        EffectHolder effectSelectEvent =
                new EffectHolder(PlayerAudioManager.getInstance().getEngine());
        onEvent(effectSelectEvent);
    }

    @Override
    public final void onPlayStateChanged(boolean playing) {
        playPauseView.setSelected(playing);
        albumImage.setRotateEnabled(playing);
    }

    @Override
    public final void onValueChanged(int current) {
        if (currentMusic == null) {
            return;
        }
        if (currentMusic.id == -1) {
            current = 0;
        }
        // Skipping setProgress while the bar is pressed keeps playback updates from moving the
        // thumb under the user's finger. The time label still updates.
        if (!progressBar.isPressed()) {
            progressBar.setProgress(current);
        }
        currentTimeText.setText(MusicUtils.formatDuration(current));
    }

    @Override
    public final void onStateReset() {
        PlayMode playMode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        randomView.setSelected(playMode.isShuffle());
        modeView.setImageResource(
                e.repeatModeIcon((PlayMode) PlayerQueueManager.getInstance().playlist.state));
    }

    @Override
    public final void onEvent(Music info) {
        boolean isSame = info.equals(currentMusic);
        currentMusic = info;
        nameText.setText(info.title);
        artistText.setText(info.artist);
        totalTimeText.setText(MusicUtils.formatDuration(info.duration));
        // Seeking is disabled for a song with id -1, matching onValueChanged, which pins that
        // song's position to 0.
        progressBar.setEnabled(info.id != -1);
        progressBar.setMax((int) info.duration);
        favoriteView.setSelected(info.isPlaying());
        // Progress and current time reset to 0 only when the song actually changes. Re-delivering
        // the same song keeps the position already shown.
        if (!isSame) {
            progressBar.setProgress(0);
            currentTimeText.setText(MusicUtils.formatDuration(0));
        }
        d_2.loadCover(baseActivity, info, new ArtworkTarget(this, albumImage, 5));
        albumImage.updateModel(info);
    }

    @Override
    public final void onClick(View view) {
        Music music;
        int id = view.getId();
        if (id != R.id.music_play_favorite) {
            if (id == R.id.music_play_mode) {
                PlayMode newPlayMode = e.nextRepeatMode();
                PlayerQueueManager.getInstance().setPlayMode(newPlayMode);
                return;
            } else if (id == R.id.control_mode_random) {
                PlayerQueueManager.getInstance().toggleShuffle();
                return;
            } else if (id == R.id.control_play_pause) {
                PlayerQueueManager.getInstance().togglePlayPause();
                return;
            } else if (id == R.id.music_play_add_to) {
                // Adding to a playlist is refused with a toast for a placeholder song or an empty
                // queue. Only otherwise does the playlist picker open with currentMusic.
                if (MusicUtils.isPlaceholder(currentMusic)) {
                    ViewUtils.showToastFromResId(this.baseActivity, R.string.music_unsupported);
                    return;
                } else if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                    ViewUtils.showToastFromResId(this.baseActivity, R.string.list_is_empty);
                    return;
                } else {
                    ActivityPlaylistSelect.startWithMusic(this.baseActivity, currentMusic);
                    return;
                }
            } else if (id == R.id.music_play_equalizer) {
                AndroidUtil.start(this.baseActivity, ActivityEqualizer.class);
                return;
            } else if (id == R.id.music_play_sleep_flipper) {
                // The dialog opens only when the debounce check passes. Timer state 0 opens
                // DialogSleepAfter, and any other state opens DialogSleep.
                if (ViewUtils.checkDebounce()) {
                    if (SleepTimer.getInstance().state == 0) {
                        new DialogSleepAfter().show(((BaseActivity) this.baseActivity).getSupportFragmentManager(), null);
                        return;
                    } else {
                        new DialogSleep().show(((BaseActivity) this.baseActivity).getSupportFragmentManager(), null);
                        return;
                    }
                }
                return;
            } else if (id == R.id.music_play_artist) {
                music = currentMusic;
                // Artist and name taps run the same loader in the background, differing only in
                // the last argument (0 for artist, 1 for name). A placeholder, null or invalid
                // song does nothing.
                if (MusicUtils.isPlaceholder(music) || music == null || !music.isValid()) {
                    return;
                }
                AppHelper.getIoExecutor().execute(new PlayControl08AlbumLoader(this, music, 0));
                return;
            } else if (id == R.id.music_play_name) {
                music = currentMusic;
                if (MusicUtils.isPlaceholder(music) || music == null || !music.isValid()) {
                    return;
                }
                AppHelper.getIoExecutor().execute(new PlayControl08AlbumLoader(this, music, 1));
                return;
            } else if (id == R.id.music_play_queue) {
                ActivityQueue.start(this.baseActivity);
                return;
            } else {
                return;
            }
        }
        // Liking needs a real song: a null song or one with id -1 shows the empty-list toast and
        // changes nothing. Otherwise the button animates and the like state of currentMusic is
        // toggled in the queue manager.
        music = currentMusic;
        if (music == null || music.id == -1) {
            ViewUtils.showToastFromResId(this.baseActivity, R.string.list_is_empty);
            return;
        }
        MultiHandler.getInstance().applyAnimation(favoriteView);

        PlayerQueueManager.getInstance().toggleLike(currentMusic);
    }

    @Override
    public final boolean onLongClick(View view) {
        if (d_2.isLoadRunning(albumImage)) {
            ActivityAlbumSave.launchWithTransition(baseActivity, albumImage, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public final void onStartTrackingTouch(CircularSeekBar seekBar) {
        // While the ring is dragged, the parent pager must not take the touch.
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentPlayContent) {
            ((FragmentPlayContent) parent).setDisallowIntercept(true);
        }
    }

    @Override
    public final void onStopTrackingTouch(CircularSeekBar seekBar) {
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentPlayContent) {
            ((FragmentPlayContent) parent).setDisallowIntercept(false);
        }
    }

    @Override
    public final void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
        // Only drags seek the player.
        if (fromUser) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        }
        return false;
    }

    @Override
    public final boolean applyThemeToView(
            ThemeProvider themeProvider, Object data, View view) {
        if ("seekBar".equals(data)) {
            CircularSeekBar seekBar = (CircularSeekBar) view;
            seekBar.setCircleColor(0x33ffffff);
            seekBar.setPointerColor(Color.WHITE);
            seekBar.setCircleProgressColor(Color.WHITE);
        } else if ("randomModel".equals(data)) {
            ImageViewCompat.setImageTintList(
                    (ImageView) view,
                    ViewUtils.selectedColorStateList(0x80ffffff, Color.WHITE));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void onDestroyView() {
        SleepTimer.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onTick(int state, long tick) {
        if (state == 0 || state == 1) {
            sleepFlipper.setDisplayedChild(1);
            sleepText.setText(MusicUtils.formatDuration(tick));
        } else if (state == 2) {
            sleepFlipper.setDisplayedChild(0);
            sleepText.setText(MusicUtils.formatDuration(0));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }
}
