/*
 * Builds the playback control panel: song title and artist, a seek bar with elapsed and total
 * time, play/pause, previous/next, optional fast-forward and backward buttons, play mode, shuffle,
 * favorite, a sleep-timer flipper and a rotating album view. Player state is read from and sent to
 * the PlayerQueueManager singleton. initViews binds the views, registers with SleepTimer, then
 * replays the current state through the same callbacks that later deliver updates (onTick,
 * onEvent, onStateReset, onPlayStateChanged, onEventReceived). tearDownView removes the sleep-timer
 * listener that initViews added.
 */
package com.prisario.music.activity.musicplay;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import app.music.list.ArtworkTarget;
import app.music.list.SkipCallback;
import audio.mp3.music.player.R;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.DialogSleep;
import com.prisario.music.dialog.DialogSleepAfter;
import com.prisario.music.view.RotationalView;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;
import audio.effects.PlayerAudioManager;
import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;
import event.SongUpdateEvent;
import util.StringUtils;
import app.music.view.SeekListener;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;
import mode.PlayMode;
import app.equalizer2.Music;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.task.SleepTimer;
import app.task.TickListener;
import app.settings.MultiHandler;
import app.settings.MusicPreferences;
import app.theme.ThemeProvider;
import app.callbacks2.PlayControlTask;
import app.callbacks2.PlaybackHelper;
import app.audio.FastForwardTouchListener;
import app.core2.ViewUtils;
import util.DrawableUtils;
import tint.ImageTint;

public class FragmentPlayControl10 extends BaseFragment implements
        View.OnClickListener,
        SeekListener,
        OnMenuItemClickListener,
        View.OnLongClickListener,
        TickListener {

    /**
     * Last song passed to onEvent; null until initViews makes its first call, and checked by
     * the click handlers and onValueChanged.
     */
    public Music currentMusic;
    public ImageView playPauseView;
    public ImageView modeView;
    public ImageView favoriteView;
    public ImageView randomModeView;
    public ViewFlipper sleepFlipper;
    public TextView sleepTimerText;

    public TextView nameText;
    public TextView artistText;
    /**
     * Read once in initViews; rotation runs only when this is true and playback is running.
     */
    public boolean albumAutoRotate;

    public RotationalView albumView;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public SeekBar progressBar;

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // Only acts when the parent fragment is a FragmentPlayContent; onSeekStop sends the matching false once
        // the drag ends.
        Fragment fragment = getParentFragment();
        if (fragment instanceof FragmentPlayContent)
            ((FragmentPlayContent) fragment).setDisallowIntercept(true);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_control_10;
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are sent to the player, so progress set from code does not seek the
        // track again.
        if (fromUser) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public final void onEvent(Music music) {
        // Compared before currentMusic is overwritten; a repeated call for the same song keeps the
        // current progress instead of resetting it.
        boolean sameSong = music.equals(currentMusic);
        currentMusic = music;
        nameText.setText(music.title);
        artistText.setText(music.artist);
        totalTimeText.setText(MusicUtils.formatDuration(music.duration));
        // An id of -1 is the no-song case (onClick answers it with the list_is_empty toast), so
        // the bar cannot be dragged.
        progressBar.setEnabled(music.id != -1);
        progressBar.setMax(music.duration);
        favoriteView.setSelected(music.isPlaying());
        if (!sameSong) {
            // Reset only on a real song change, e.g. switching tracks shows 00:00 until the next
            // onValueChanged.
            progressBar.setProgress(0);
            currentTimeText.setText(MusicUtils.formatDuration(0L));
        }
        // The artwork request runs on every call, including repeated calls for the same song.
        d_2.loadCover(baseActivity, music, new ArtworkTarget(this, albumView, 7));
        albumView.setMusic(music);
    }

    @Override
    public final void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Defaults to true when the preference has never been set.
        albumAutoRotate = MusicPreferences.getInstance2().getBooleanPref("album_auto_rotate", true);

        // 快进
        if (MusicPreferences.getInstance2().getBooleanPref("show_forward_backward", false)) {
            ImageView forward = view.findViewById(R.id.control_forward);
            forward.setImageResource(MusicUtils.getForwardIcon());
            forward.setOnTouchListener(new FastForwardTouchListener(500L, new PlaybackHelper(7)));

            ImageView backward = view.findViewById(R.id.control_backward);
            backward.setImageResource(MusicUtils.getBackwardIcon());
            backward.setOnTouchListener(new FastForwardTouchListener(500L, new PlaybackHelper(8)));
        } else {
            // The buttons and their spacer views are all hidden so the remaining controls close
            // the gap.
            StringUtils.setVisibility(view,
                    R.id.control_forward, View.GONE,
                    R.id.control_backward, View.GONE);
            StringUtils.setVisibility(view,
                    R.id.backward_space, View.GONE,
                    R.id.forward_space, View.GONE);
        }

        // -1 means no effect; a type is read only when effects are enabled, and any other value
        // notifies the activity.
        int setting = -1;
        if (MusicPreferences.getInstance2().isEffectEnabled())
            setting = MusicPreferences.getInstance2().getEffectType();
        if (setting != -1) {
            // The host must be a MusicPlayActivity, or this cast throws ClassCastException.
            MusicPlayActivity activity = (MusicPlayActivity) getActivity();
            activity.requestRecordPermission();
        }
        nameText = view.findViewById(R.id.music_play_name);
        artistText = view.findViewById(R.id.music_play_artist);

        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteView = view.findViewById(R.id.music_play_favorite);
        sleepFlipper = view.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepTimerText = view.findViewById(R.id.music_play_sleep_text);

        view.findViewById(R.id.music_play_queue).setOnClickListener(this);
        // The favorite icon takes one of two colours depending on its selected state, set by
        // toggleLike results and onEvent.
        ImageTint.setTintList(favoriteView, ViewUtils.selectedColorStateList(Color.WHITE, 0xffff5a5a));
        modeView = view.findViewById(R.id.music_play_mode);
        playPauseView = view.findViewById(R.id.control_play_pause);
        playPauseView.setImageResource(R.drawable.vector_music_play_pause_selector);
        playPauseView.setBackgroundResource(R.drawable.shape_play_bg);
        // The play button's background uses the same yellow 0xfffecc30 as the seek bar in
        // applyThemeToView.
        playPauseView
                .getBackground()
                .setColorFilter(0xfffecc30, PorterDuff.Mode.SRC_ATOP);

        randomModeView = view.findViewById(R.id.control_mode_random);

        randomModeView.setOnClickListener(this);

        favoriteView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Previous and next take both a PlaybackHelper and a SongListAction, unlike the
        // forward/backward buttons, which take a 500L argument and one helper.
        view.findViewById(R.id.control_previous)
                .setOnTouchListener(new FastForwardTouchListener(new PlaybackHelper(9), new SkipCallback(22)));
        view.findViewById(R.id.control_next)
                .setOnTouchListener(new FastForwardTouchListener(new PlaybackHelper(10), new SkipCallback(23)));
        currentTimeText = view.findViewById(R.id.music_play_curr_time);
        totalTimeText = view.findViewById(R.id.music_play_total_time);
        progressBar = view.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        albumView = view.findViewById(R.id.musicplay_info_album);
        albumView.setImageDrawable(R.drawable.music_play_default_album_10);
        albumView.setDefaultFactor(1F);
        albumView.setShowShadow(false);
        albumView.setForegroundFactor(0.5F);
        albumView.setOnLongClickListener(this);

        // Registered before the initial onTick call so no tick between the two is missed.
        SleepTimer.getInstance().addListener(this);
        onTick(SleepTimer.getInstance().state, SleepTimer.getInstance().getRemainingMillis());
        // getCurrentSong must not return null here, because onEvent calls equals on its
        // argument.
        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        onStateReset();
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
        // Replays the current effect as an event so the view starts in the same state as after a
        // live selection.
        onEventReceived(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));

    }

    @Override
    public final void onTick(int state, long millisUntilFinished) {
        // States 0 and 1 show the countdown child, e.g. 90000 ms becomes the formatted 1:30; state
        // 2 shows the idle child and zero; any other state leaves the views unchanged.
        switch (state) {
            case 0:
            case 1:
                sleepFlipper.setDisplayedChild(1);
                sleepTimerText.setText(MusicUtils.formatDuration(millisUntilFinished));
                break;
            case 2:
                sleepFlipper.setDisplayedChild(0);
                sleepTimerText.setText(MusicUtils.formatDuration(0L));
                break;
        }
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        // The selected flag switches the play/pause selector drawable between its two icons.
        playPauseView.setSelected(isPlaying);
        albumView.setRotateEnabled(albumAutoRotate && isPlaying);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.music_play_favorite) {
            // A missing song or the id -1 placeholder cannot be liked.
            if (currentMusic == null || currentMusic.id == -1) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
                return;
            }
            MultiHandler.getInstance().applyAnimation(favoriteView);
            PlayerQueueManager.getInstance().toggleLike(currentMusic);

        } else if (id == R.id.music_play_mode) {
            PlayerQueueManager.getInstance().setPlayMode(e.nextRepeatMode());

        } else if (id == R.id.control_mode_random) {
            PlayerQueueManager.getInstance().toggleShuffle();

        } else if (id == R.id.control_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (id == R.id.music_play_sleep_flipper) {
            // Debounced against repeated taps; state 0 opens DialogSleepAfter, any other state
            // opens DialogSleep.
            if (ViewUtils.checkDebounce())
                if (SleepTimer.getInstance().state == 0) {
                    new DialogSleepAfter().show(baseActivity.getSupportFragmentManager(), null);
                } else {
                    new DialogSleep().show(baseActivity.getSupportFragmentManager(), null);
                }
            // Returns so the sleep click never reaches the second chain below.
            return;
        }
        // Artist and title clicks start the same task with mode 0 and 1, only for a real, valid
        // song.
        if (id == R.id.music_play_artist) {
            Music music = currentMusic;
            if (!MusicUtils.isPlaceholder(music) &&
                    music != null && music.isValid()) {
                DrawableUtils.execute(new PlayControlTask(this, music, 0));
            }
        } else if (id == R.id.music_play_name) {
            Music music = currentMusic;
            if (!MusicUtils.isPlaceholder(music) &&
                    music != null && music.isValid()) {
                DrawableUtils.execute(new PlayControlTask(this, music, 1));
            }
        } else if (id == R.id.music_play_queue) {
            // Queue opens without checking whether a song is loaded.
            ActivityQueue.start(baseActivity);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning false when d_2.isLoadRunning rejects the view leaves the long click unconsumed.
        if (d_2.isLoadRunning(albumView)) {
            ActivityAlbumSave.launchWithTransition(baseActivity, albumView, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Returns false even when the equalizer is opened.
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        }
        return false;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object key, View view) {
        // Returns true only for the two keys styled here; any other key returns false and is left
        // to the caller.
        if ("seekBar".equals(key)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(0xfffecc30);
            // Track 0x4dffffff, progress 0xfffecc30, with 20 as the last argument.
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(0x4dffffff, 0xfffecc30, 20));
            return true;
        } else if ("randomModel".equals(key)) {
            // Shuffle icon uses half-transparent white and opaque white, switched by its selected
            // state from onStateReset.
            ImageTint.setTintList((ImageView) view, ViewUtils.selectedColorStateList(0x80ffffff, Color.WHITE));
            return true;
        }
        return false;
    }

    @Override
    public final void tearDownView() {
        // Unregistered before the superclass call so SleepTimer holds no reference to this
        // fragment after teardown.
        SleepTimer.getInstance().removeListener(this);
        super.tearDownView();
    }

    @Override
    public final void onEventReceived(Object obj) {
        if (obj instanceof EffectHolder) {
            EffectHolder effectSelectEvent = (EffectHolder) obj;
            EffectGroup effectItem = effectSelectEvent.getEffect();
        } else if (obj instanceof SongUpdateEvent) {
            Music music = ((SongUpdateEvent) obj).music;
            // A metadata update for the shown song refreshes only its duration, so progress is not
            // reset as it is on a song change.
            if (ViewUtils.objectsEqual(music, currentMusic)) {
                progressBar.setMax(music.duration);
                totalTimeText.setText(MusicUtils.formatDuration(music.duration));
            }
        }
    }

    @Override
    public final void onStateReset() {
        // Shuffle highlight follows PlayMode.isRandom; the mode icon is chosen for the same mode
        // value.
        PlayMode mode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        randomModeView.setSelected(mode.isShuffle());
        modeView.setImageResource(e.repeatModeIcon((PlayMode) PlayerQueueManager.getInstance().playlist.state));
    }

    @Override
    public final void onValueChanged(int progress) {
        if (currentMusic == null) {
            return;
        }
        // The placeholder song always shows zero, e.g. a reported 45000 becomes 0 and 00:00.
        if (currentMusic.id == -1) {
            progress = 0;
        }

        // Skip while the user is dragging the bar
        if (!progressBar.tracking) {
            progressBar.setProgress(progress);
        }

        // The time text is updated even while the bar is being dragged, so it shows playback
        // position rather than the thumb.
        currentTimeText.setText(MusicUtils.formatDuration(progress));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // After the superclass call the bar and time are synced to the player's current position,
        // covering progress missed while not shown.
        onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        // Restores interception only when the parent is a FragmentPlayContent, matching onSeekStart.
        Fragment fragment = getParentFragment();
        if (fragment instanceof FragmentPlayContent)
            ((FragmentPlayContent) fragment).setDisallowIntercept(false);
    }
}
