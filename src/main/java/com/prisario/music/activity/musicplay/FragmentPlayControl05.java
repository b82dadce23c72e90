/*
 * Drives a play-control panel that rotates the album art while music plays, with play/pause,
 * shuffle, repeat-mode, favourite, add-to-playlist, equalizer, queue and previous/next buttons,
 * plus optional fast-seek buttons, a seek bar and a sleep-timer readout. initViews reads the
 * rotation preference, wires the views, registers with SleepTimer and pulls the current song, mode
 * and play state from PlayerQueueManager. The update* callbacks then keep the views current, and
 * clicks go back to PlayerQueueManager or open other screens. currentMusic and autoRotate are the
 * shared state the handlers rely on, and the timer listener is removed in onDestroyView.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import audio.mp3.music.player.R;

import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;

import app.audio.FastForwardTouchListener;
import app.base.BaseActivity;
import app.callbacks2.AlbumSizeAdjuster;
import app.callbacks2.FastForwardListener;
import app.callbacks2.PlayControl05AlbumLoader;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.music.list.SkipCallback;
import app.music.view.SeekListener;
import app.settings.MultiHandler;
import app.settings.MusicPreferences;
import app.theme.ThemeProvider;

import event.SongUpdateEvent;
import mode.PlayMode;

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

import audio.effects.PlayerAudioManager;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;
import util.DrawableUtils;

import util.StringUtils;

import tint.ImageTint;

/**
 * One instance serves as the click, long-click, seek-bar, menu and timer-tick listener, so every
 * handler shares the same view fields and currentMusic.
 */
public class FragmentPlayControl05 extends BaseFragment implements View.OnClickListener, SeekListener, OnMenuItemClickListener, View.OnLongClickListener, TickListener {
    public ImageView favoriteView;
    public SeekBar progressBar;
    public ImageView modeView;
    public ImageView playPauseView;
    public ImageView randomView;
    public TextView nameText;
    public TextView artistText;
    public ViewFlipper sleepFlipper;
    public TextView sleepText;
    /**
     * The last song given to onEvent. It is null until initViews runs, and an id of -1 means
     * no playable song.
     */
    public Music currentMusic;
    public RotationalView rotationalAlbum;
    /**
     * Read only once, in initViews, so a change to the preference takes effect only when the views
     * are rebuilt.
     */
    public boolean autoRotate;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_control_05;
    }

    @Override
    public final void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        // Defaults to true, so the album rotates during playback unless the user has turned this
        // off.
        autoRotate = MusicPreferences.getInstance2().getBooleanPref("album_auto_rotate", true);
        boolean b = MusicPreferences.getInstance2().getBooleanPref("show_forward_backward", false);
        // The fast-forward and rewind buttons appear only when this preference is on; its default
        // is false.
        if (b) {
            // 是否显示播放的前进和后退按钮
            ImageView controlForward = (ImageView) view.findViewById(R.id.control_forward);
            controlForward.setImageResource(MusicUtils.getForwardIcon());
            FastForwardTouchListener forwardTouchListener = new FastForwardTouchListener(500L, new FastForwardListener(17));
            controlForward.setOnTouchListener(forwardTouchListener);

            ImageView controlBackward = (ImageView) view.findViewById(R.id.control_backward);
            controlBackward.setImageResource(MusicUtils.getBackwardIcon());
            FastForwardTouchListener backwardTouchListener = new FastForwardTouchListener(500L, new FastForwardListener(18));
            controlBackward.setOnTouchListener(backwardTouchListener);
        } else {
            StringUtils.setVisibility(view, R.id.control_forward, View.GONE, R.id.control_backward, View.GONE);
            // The spacer views are hidden together with the buttons so the control row leaves no
            // empty gaps.
            StringUtils.setVisibility(view, R.id.backward_space, View.GONE, R.id.forward_space, View.GONE);
        }
        // The ternary gives -1 when effects are off, so refreshEffect runs only when effects are
        // enabled and the type is not -1; the cast requires the host to be MusicPlayActivity.
        if ((MusicPreferences.getInstance2().isEffectEnabled() ? MusicPreferences.getInstance2().getEffectType() : -1) != -1) {
            ((MusicPlayActivity) getActivity()).requestRecordPermission();
        }
        nameText = (TextView) view.findViewById(R.id.music_play_name);
        artistText = (TextView) view.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteView = (ImageView) view.findViewById(R.id.music_play_favorite);
        view.findViewById(R.id.music_play_add_to).setOnClickListener(this);
        sleepFlipper = (ViewFlipper) view.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = (TextView) view.findViewById(R.id.music_play_sleep_text);
        view.findViewById(R.id.music_play_queue).setOnClickListener(this);
        view.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        // The favourite icon uses one colour normally and another when selected, which matches
        // setSelected(isFavorite) in onEvent.
        ImageTint.tint(favoriteView, ViewUtils.selectedColorStateList(Color.WHITE, 0xFFFF5A5A));
        modeView = (ImageView) view.findViewById(R.id.music_play_mode);
        playPauseView = (ImageView) view.findViewById(R.id.control_play_pause);
        randomView = (ImageView) view.findViewById(R.id.control_mode_random);
        randomView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Previous and next take a touch listener instead of a click listener, so press-and-hold
        // is handled alongside a plain tap.
        FastForwardTouchListener previousTouchListener = new FastForwardTouchListener(new FastForwardListener(19), new SkipCallback(12));
        view.findViewById(R.id.control_previous).setOnTouchListener(previousTouchListener);
        FastForwardTouchListener nextTouchListener = new FastForwardTouchListener(new FastForwardListener(20), new SkipCallback(13));
        view.findViewById(R.id.control_next).setOnTouchListener(nextTouchListener);
        progressBar = (SeekBar) view.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        rotationalAlbum = (RotationalView) view.findViewById(R.id.musicplay_info_album);
        rotationalAlbum.setOnLongClickListener(this);
        rotationalAlbum.setDefaultFactor(1.0f);
        rotationalAlbum.setShowShadow(false);

        ConstraintLayout cl = (ConstraintLayout) view.findViewById(R.id.album_layout);
        // Posted rather than run at once, so the adjuster runs after the current layout pass, when
        // the container has been measured.
        cl.post(new AlbumSizeAdjuster(cl,0));

        //计时器相关操作
        SleepTimer.getInstance().addListener(this);
        // Called once right away so the sleep display reflects the timer's current state before
        // the first tick.
        onTick(SleepTimer.getInstance().state, SleepTimer.getInstance().getRemainingMillis());
        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        onStateReset();
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
        // A synthetic event built from the current effect item; onEvent currently ignores this
        // type.
        onEvent(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public final void onEvent(Music music) {
        // Computed before currentMusic is replaced, so it shows whether the song changed; music
        // must not be null, since equals is called on it.
        boolean equals = music.equals(currentMusic);
        currentMusic = music;
        nameText.setText(currentMusic.title);
        artistText.setText(currentMusic.artist);
        // An id of -1 disables seeking while no real song is loaded.
        progressBar.setEnabled(music.id != -1);
        progressBar.setMax(music.duration);
        favoriteView.setSelected(music.isFavorite());
        // Progress resets to 0 only for a different song; a refresh of the same song keeps its
        // position.
        if (!equals) {
            progressBar.setProgress(0);
        }
    }

    @Override
    public final void onStateReset() {
        PlayMode playMode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        randomView.setSelected(playMode.isShuffle());
        modeView.setImageResource(e.repeatModeIcon((PlayMode) PlayerQueueManager.getInstance().playlist.state));
    }

    @Override
    public final void onValueChanged(int progress) {
        // Skipped while the user drags the thumb (tracking) and before onEvent has set
        // currentMusic.
        if (!(currentMusic == null || progressBar.tracking)) {
            // With no real song the bar is pinned at 0, whatever the player reports.
            if (currentMusic.id == -1) {
                progress = 0;
            }
            progressBar.setProgress(progress);
        }
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        playPauseView.setSelected(isPlaying);
        // The album spins only while playing and when autoRotate is on; pausing stops it.
        rotationalAlbum.setRotateEnabled(isPlaying && autoRotate);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.control_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (id == R.id.control_mode_random) {
            PlayerQueueManager.getInstance().toggleShuffle();
        } else if (id == R.id.music_play_mode) {
            PlayerQueueManager.getInstance().setPlayMode(e.nextRepeatMode());
        } else if (id == R.id.music_play_favorite) {
            // With no song loaded the user gets an empty-list toast; otherwise the heart animates
            // and playLike handles the favourite.
            if (currentMusic == null || currentMusic.id == -1) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
            } else {
                MultiHandler.getInstance().applyAnimation(favoriteView);
                PlayerQueueManager.getInstance().toggleLike(currentMusic);
            }
        } else if (id == R.id.music_play_sleep_flipper) {
            // A failed debounce check returns without opening a dialog. Timer state 0 opens
            // DialogSleepAfter and any other state opens DialogSleep.
            if (ViewUtils.checkDebounce()) {
                if (SleepTimer.getInstance().state == 0) {
                    (new DialogSleepAfter()).show(((BaseActivity) baseActivity).getSupportFragmentManager(), null);
                } else {
                    (new DialogSleep()).show(((BaseActivity) baseActivity).getSupportFragmentManager(), null);
                }
            } else {
                return;
            }
        } else if (id == R.id.music_play_artist) {
            // The loader runs in the background with flag 0 for an artist tap and flag 1 for a
            // title tap, and only for a valid song that is not a placeholder.
            if (!MusicUtils.isPlaceholder(currentMusic) && currentMusic != null && currentMusic.isValid()) {
                DrawableUtils.runInBackground(new PlayControl05AlbumLoader(this, currentMusic, 0));
            }
        } else if (id == R.id.music_play_name) {
            if (!MusicUtils.isPlaceholder(currentMusic) && currentMusic != null && currentMusic.isValid()) {
                DrawableUtils.runInBackground(new PlayControl05AlbumLoader(this, currentMusic, 1));
            }
        } else if (id == R.id.music_play_queue) {
            ActivityQueue.start(baseActivity);
        } else if (id == R.id.music_play_add_to) {
            // Checks run in order: a placeholder song gets the unsupported toast, then an empty
            // queue gets the empty-list toast, and only then does the playlist picker open for
            // currentMusic.
            if (MusicUtils.isPlaceholder(currentMusic)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.music_unsupported);
            } else if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
            } else {
                ActivityPlaylistSelect.startWithMusic(baseActivity, currentMusic);
            }
        } else if (id == R.id.music_play_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        }
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player; programmatic setProgress calls report fromUser false,
        // so they cause no seek loop.
        if (fromUser) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // Blocks the parent fragment from intercepting touches during a drag; onSeekStop must undo
        // this, or the parent stays locked.
        if (getParentFragment() instanceof FragmentPlayContent) {
            ((FragmentPlayContent) getParentFragment()).setDisallowIntercept(true);
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        if (getParentFragment() instanceof FragmentPlayContent) {
            ((FragmentPlayContent) getParentFragment()).setDisallowIntercept(false);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        }
        // Always returns false, even after starting the equalizer screen.
        return false;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returns true, which consumes the long press, only when the save screen is launched.
        if (d_2.isLoadRunning(rotationalAlbum)) {
            ActivityAlbumSave.launchWithTransition(baseActivity, rotationalAlbum, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public final void onTick(int state, long remainingMillis) {
        // States 0 and 1 show flipper child 1 with the remaining time, for example
        // formatDuration(90000) for 90000 ms. State 2 shows child 0 with zero time, and other
        // states change nothing.
        if (state != 0 && state != 1) {
            if (state == 2) {
                sleepFlipper.setDisplayedChild(0);
                sleepText.setText(MusicUtils.formatDuration(0));
            }
        } else {
            sleepFlipper.setDisplayedChild(1);
            sleepText.setText(MusicUtils.formatDuration(remainingMillis));
        }
    }

    @Override
    public final void onDestroyView() {
        // The listener is removed before super tears the views down, so no tick reaches detached
        // views.
        SleepTimer.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        if ("seekBar".equals(obj)) {
            SeekBar seekBar = (SeekBar) view;
            // -1 is the ARGB int for opaque white.
            seekBar.setThumbColor(Color.WHITE);
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(0x4DFFFFFF, -1, 20));
            ((TimeThumbSeekBar) view).setTextColor(0xFF414141);
            return true;
        } else if (!"randomModel".equals(obj)) {
            // Any tag other than "seekBar" or "randomModel" returns false, meaning this method
            // does not skin that view.
            return false;
        } else {
            ImageTint.tint((ImageView) view, ViewUtils.selectedColorStateList(0x80FFFFFF, Color.WHITE));
            return true;
        }
    }

    @Override
    public final void onEvent(Object event) {
        if (event instanceof EffectHolder) {
            // Nothing to update for an effect change
        } else if (event instanceof SongUpdateEvent) {
            Music music = ((SongUpdateEvent) event).music;
            // Only when the event is about the song on screen does its updated duration become the
            // bar maximum; a different song is handled by onEvent.
            if (ViewUtils.objectsEqual(music, currentMusic)) {
                progressBar.setMax(music.duration);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The player may have advanced while the fragment was not resumed, so the bar is resynced
        // to its real position.
        onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }
}
