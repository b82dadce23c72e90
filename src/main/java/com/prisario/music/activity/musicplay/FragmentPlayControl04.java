/*
 * Drives a full-screen playback control panel with play/pause, shuffle, repeat-mode, favourite,
 * previous/next and optional fast-seek buttons, a seek bar, album art, a sleep-timer readout and a
 * scrolling list of the play queue. initViews finds every view and registers with SleepTimer, then
 * pulls the current song, mode, play state and queue from PlayerQueueManager into the views. After
 * that, the update* callbacks and onEvent keep the views in step. User actions are sent back to
 * PlayerQueueManager instead of changing views directly, and currentMusic is the state most
 * handlers read. The timer listener added in initViews is removed again in onDestroyView.
 */
package com.prisario.music.activity.musicplay;

import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.task.SleepTimer;
import app.task.TickListener;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;

import app.audio.FastForwardTouchListener;
import app.base.BaseActivity;
import app.callbacks2.FastForwardListener;
import app.callbacks2.PlayControl04AlbumLoader;
import app.callbacks2.PlayQueueAdapter;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.image2.ImageHelper;
import app.music.list.SkipCallback;
import app.music.view.SeekListener;
import app.settings.MultiHandler;
import app.settings.MusicPreferences;
import app.theme.ThemeProvider;

import event.SongUpdateEvent;
import event.QueueChangedEvent;
import mode.PlayMode;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.DialogSleep;
import com.prisario.music.dialog.DialogSleepAfter;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.TimeThumbSeekBar;
import com.prisario.music.view.recycle.WrapContentLinearLayoutManager;
import com.lb.library.AndroidUtil;

import component.EmptyStateView;

import audio.effects.PlayerAudioManager;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;
import util.DrawableUtils;

import util.StringUtils;

import tint.ImageTint;

/**
 * One instance serves as the click, long-click, seek-bar, menu and timer-tick listener, so every
 * handler shares the same view fields and currentMusic.
 */
public class FragmentPlayControl04 extends BaseFragment implements View.OnClickListener, SeekListener, OnMenuItemClickListener, View.OnLongClickListener, TickListener {
    public ImageView favoriteView;
    public SeekBar progressBar;
    public ImageView modeView;
    public ImageView playPauseView;
    public ImageView randomView;
    public TextView nameText;
    public TextView artistText;
    public EmptyStateView emptyViewHolder;
    public ViewFlipper sleepFlipper;
    public TextView sleepText;
    /**
     * The last song passed to onEvent. It is null until initViews runs, which is why the click
     * handlers and onValueChanged test for null; an id of -1 marks the case of no playable song.
     */
    public Music currentMusic;
    public AppCompatImageView albumImage;
    public RecyclerView recyclerView;
    /**
     * Shows the play queue; onDataRefresh replaces its whole data list rather than patching it.
     */
    public PlayQueueAdapter adapter;
    public WrapContentLinearLayoutManager layoutManager;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_control_04;
    }

    @Override
    public final void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        // The preference defaults to false, so the fast-forward and rewind buttons stay hidden
        // unless the user has turned them on.
        if (MusicPreferences.getInstance2().getBooleanPref("show_forward_backward", false)) {
            // 是否显示播放的前进和后退按钮
            ImageView controlForward = (ImageView) view.findViewById(R.id.control_forward);
            controlForward.setImageResource(MusicUtils.getForwardIcon());
            FastForwardTouchListener forwardTouchListener = new FastForwardTouchListener(500L, new FastForwardListener(13));
            controlForward.setOnTouchListener(forwardTouchListener);

            ImageView controlBackward = (ImageView) view.findViewById(R.id.control_backward);
            controlBackward.setImageResource(MusicUtils.getBackwardIcon());
            FastForwardTouchListener backwardTouchListener = new FastForwardTouchListener(500L, new FastForwardListener(14));
            controlBackward.setOnTouchListener(backwardTouchListener);
        } else {
            // The spacer views are hidden together with the buttons so the control row leaves no
            // empty gaps.
            StringUtils.setVisibility(view, R.id.control_forward, View.GONE, R.id.control_backward, View.GONE);
            StringUtils.setVisibility(view, R.id.backward_space, View.GONE, R.id.forward_space, View.GONE);
        }
        // The ternary gives -1 when effects are off, so refreshEffect runs only when effects are
        // enabled and the stored type is not -1; the cast requires the host activity to be
        // MusicPlayActivity.
        if ((MusicPreferences.getInstance2().isEffectEnabled() ? MusicPreferences.getInstance2().getEffectType() : -1) != -1) {
            ((MusicPlayActivity) getActivity()).requestRecordPermission();
        }
        nameText = (TextView) view.findViewById(R.id.music_play_name);
        artistText = (TextView) view.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteView = (ImageView) view.findViewById(R.id.music_play_favorite);
        sleepFlipper = (ViewFlipper) view.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = (TextView) view.findViewById(R.id.music_play_sleep_text);
        view.findViewById(R.id.music_play_queue).setOnClickListener(this);

        // The favourite icon uses one colour normally and another when selected, which matches the
        // setSelected(isFavorite) call in onEvent.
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
        FastForwardTouchListener previousTouchListener = new FastForwardTouchListener(new FastForwardListener(15), new SkipCallback(10));
        view.findViewById(R.id.control_previous).setOnTouchListener(previousTouchListener);
        FastForwardTouchListener nextTouchListener = new FastForwardTouchListener(new FastForwardListener(16), new SkipCallback(11));
        view.findViewById(R.id.control_next).setOnTouchListener(nextTouchListener);
        progressBar = (SeekBar) view.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        albumImage = (AppCompatImageView) view.findViewById(R.id.musicplay_info_album);
        albumImage.setBackgroundDrawable(ViewUtils.makeRoundRect(452984831, ViewUtils.dpToPx(baseActivity, 16.0f)));
        albumImage.setOnLongClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new WrapContentLinearLayoutManager(1,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter and layoutManager must exist before onEvent is called below, because
        // onEvent notifies the adapter and scrolls the layout manager.
        adapter = new PlayQueueAdapter(this, ((BaseActivity) baseActivity).getLayoutInflater());
        recyclerView.setAdapter(adapter);
        emptyViewHolder = new EmptyStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        //计时器相关操作
        SleepTimer.getInstance().addListener(this);
        // Called once right away so the sleep display shows the current timer state without
        // waiting for the next tick.
        onTick(SleepTimer.getInstance().state, SleepTimer.getInstance().getRemainingMillis());

        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        onStateReset();
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
        onDataRefresh();
        // A synthetic event built from the current effect item; onEvent does nothing for this type
        // at present.
        onEvent(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public final void onEvent(Music music) {
        // The comparison happens before currentMusic is overwritten, so it tells whether the song
        // changed. music must be non-null because equals is called on it.
        boolean equals = music.equals(currentMusic);
        currentMusic = music;
        nameText.setText(currentMusic.title);
        artistText.setText(currentMusic.artist);
        // An id of -1 disables dragging, so there is no seek target while no real song is loaded.
        progressBar.setEnabled(music.id != -1);
        progressBar.setMax(music.duration);
        favoriteView.setSelected(music.isFavorite());
        // Progress resets to 0 only when the song changes. A repeated call for the same song, for
        // example after a favourite toggle, keeps the current position.
        if (!equals) {
            progressBar.setProgress(0);
        }
        ImageHelper.loadImage(albumImage, d_2.coverKey(music), R.drawable.default_icon_music_large);
        // Every queue row is rebound, and the list scrolls to the player's current queue index so
        // that row comes into view.
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(PlayerQueueManager.getInstance().getPosition());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The player may have moved on while this fragment was not resumed, so the bar is synced
        // to its actual position.
        onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }

    @Override
    public final void onStateReset() {
        PlayMode playMode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        randomView.setSelected(playMode.isShuffle());
        modeView.setImageResource(e.repeatModeIcon((PlayMode) PlayerQueueManager.getInstance().playlist.state));
    }

    @Override
    public final void onValueChanged(int progress) {
        // Updates are skipped while the user is dragging (tracking), so the thumb does not jump
        // under their finger. They are also skipped before the first onEvent, when
        // currentMusic is still null.
        if (!(currentMusic == null || progressBar.tracking)) {
            // With no real song (id -1) the bar is pinned at 0, whatever position the player
            // reports.
            if (currentMusic.id == -1) {
                progress = 0;
            }
            progressBar.setProgress(progress);
        }
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        playPauseView.setSelected(isPlaying);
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
            // and playLike handles the favourite for the song.
            if (currentMusic == null || currentMusic.id == -1) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
            } else {
                MultiHandler.getInstance().applyAnimation(favoriteView);
                PlayerQueueManager.getInstance().toggleLike(currentMusic);
            }
        } else if (id == R.id.music_play_sleep_flipper) {
            // A failed debounce check returns at once, so rapid repeat taps open no further
            // dialog.
            if (ViewUtils.checkDebounce()) {
                // Timer state 0 opens DialogSleepAfter, and any other state opens DialogSleep.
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
            // title tap. It runs only for a valid song that is not a placeholder.
            if (!MusicUtils.isPlaceholder(currentMusic) && currentMusic != null && currentMusic.isValid()) {
                DrawableUtils.runInBackground(new PlayControl04AlbumLoader(this, currentMusic, 0));
            }
        } else if (id == R.id.music_play_name) {
            if (!MusicUtils.isPlaceholder(currentMusic) && currentMusic != null && currentMusic.isValid()) {
                DrawableUtils.runInBackground(new PlayControl04AlbumLoader(this, currentMusic, 1));
            }
        } else if (id == R.id.music_play_queue) {
            ActivityQueue.start(baseActivity);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returns true, which consumes the long press, only when the save screen is launched;
        // otherwise false lets the default long-click handling continue.
        if (d_2.isLoadRunning(albumImage)) {
            ActivityAlbumSave.launchWithTransition(baseActivity, albumImage, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // Stops the parent fragment from taking over the touch while the bar is dragged;
        // onSeekStop must release the lock, or the parent would stay blocked.
        if (getParentFragment() instanceof FragmentPlayContent) {
            ((FragmentPlayContent) getParentFragment()).setDisallowIntercept(true);
        }
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player. setProgress calls from onValueChanged and onEvent
        // report fromUser false, so they never feed back into playSeek.
        if (fromUser) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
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
        // Always returns false, even after starting the equalizer screen.
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        }
        return false;
    }

    @Override
    public final void onTick(int state, long remainingMillis) {
        // States 0 and 1 show flipper child 1 with the remaining time, for example
        // formatDuration(90000) for 90000 ms left. State 2 shows child 0 with zero time, and any
        // other state leaves the display unchanged.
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
        // The listener is removed before super tears the views down, so no tick arrives for
        // detached views.
        SleepTimer.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onDataRefresh() {
        adapter.songs = PlayerQueueManager.getInstance().getQueue(false);
        adapter.notifyDataSetChanged();
        // An empty queue calls showEmptyView and a non-empty queue calls hideEmptyView; the
        // count is read after the new data is set.
        if (adapter.getItemCount() == 0) {
            emptyViewHolder.showEmptyView();
        } else {
            emptyViewHolder.hideEmptyView();
        }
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
            // Returns false for any tag other than "seekBar" and "randomModel", meaning this
            // method leaves that view unskinned.
            return false;
        } else {
            ImageTint.tint((ImageView) view, ViewUtils.selectedColorStateList(0x80FFFFFF, -1));
            return true;
        }
    }

    @Override
    public final void onEvent(Object event) {
        if (event instanceof EffectHolder) {
            // Nothing to update for an effect change
        } else if (event instanceof SongUpdateEvent) {
            Music music = ((SongUpdateEvent) event).music;
            // Applies only when the changed song is the one on screen, so its updated duration
            // becomes the new bar maximum; a different song goes through onEvent instead.
            if (ViewUtils.objectsEqual(music, currentMusic)) {
                progressBar.setMax(music.duration);
            }
        }
        // This is a separate if, not part of the chain above, so queue changes are checked on
        // every event whatever the first chain matched.
        if (event instanceof QueueChangedEvent) {
            onDataRefresh();
        }
    }
}
