/*
 * Binds a playback-control screen to the shared player, queue and sleep timer. initViews looks up
 * every control, wires clicks, seeking and hold-to-repeat touch handling, registers with
 * SleepTimer, then pushes the current song, play mode, play state and timer state into the views.
 * Later updates arrive through onEvent, onValueChanged, onPlayStateChanged, onStateReset,
 * onTick and onEventReceived, which all write to the same view fields and to currentMusic. User
 * actions go back out as calls on PlayerQueueManager or by starting other activities and dialogs.
 * The timer listener added in initViews is removed again in tearDownView.
 */
package com.prisario.music.activity.musicplay;

import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.task.SleepTimer;
import app.task.TickListener;

import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import audio.mp3.music.player.R;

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
import com.prisario.music.view.PlayThemeImageView07;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import app.base.BaseActivity;

import app.music.list.ArtworkTarget;
import app.music.list.SkipCallback;

import app.callbacks2.AlbumSizeAdjuster;
import app.callbacks2.FastForwardListener;
import app.callbacks2.PlayControl07AlbumLoader;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import util.DrawableUtils;

import app.audio.FastForwardTouchListener;

import util.StringUtils;

import app.equalizer2.Music;

import app.core2.ViewUtils;

import tint.ImageTint;

import app.theme.ThemeProvider;

import audio.effects.PlayerAudioManager;

import app.settings.MultiHandler;
import app.settings.MusicPreferences;

import app.music.view.SeekListener;

/**
 * Acts as its own click, long-click, seek and timer-tick listener, so all view callbacks end up in
 * this one object.
 */
public class FragmentPlayControl07 extends BaseFragment implements View.OnClickListener, SeekListener, OnMenuItemClickListener, View.OnLongClickListener, TickListener {
    /**
     * Read once in initViews, so a later change to the album_auto_rotate preference only takes
     * effect when the views are built again.
     */
    public boolean albumAutoRotate;

    public ImageView favoriteButton;
    public ImageView modeButton;
    public TextView nameText;
    public TextView artistText;
    public TextView sleepText;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ViewFlipper sleepFlipper;
    public SeekBar progressBar;

    public PlayThemeImageView07 albumImage;
    public ImageView playPauseButton;
    public ImageView randomButton;

    /**
     * Song the views currently show. It is null until the first onEvent call, and several
     * click paths check for that.
     */
    public Music currentMusic;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_control_07;
    }

    @Override
    public final void initViews(View rootView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        albumAutoRotate = MusicPreferences.getInstance2().getBoolean("album_auto_rotate", true);
        // With show_forward_backward off (the default), both the seek buttons and their spacer
        // views are hidden, so the row keeps its layout without gaps.
        if (MusicPreferences.getInstance2().getBoolean("show_forward_backward", false)) {
            ImageView forwardButton = rootView.findViewById(R.id.control_forward);
            forwardButton.setImageResource(MusicUtils.getForwardIcon());
            forwardButton.setOnTouchListener(new FastForwardTouchListener(500, new FastForwardListener(25)));
            ImageView backwardButton = rootView.findViewById(R.id.control_backward);
            backwardButton.setImageResource(MusicUtils.getBackwardIcon());
            backwardButton.setOnTouchListener(new FastForwardTouchListener(500, new FastForwardListener(26)));
        } else {
            StringUtils.setVisibility(rootView, R.id.control_forward, View.GONE, R.id.control_backward, View.GONE);
            StringUtils.setVisibility(rootView, R.id.backward_space, View.GONE, R.id.forward_space, View.GONE);
        }


        // A disabled timer maps to -1 and so never calls applyTimer. An enabled timer whose stored
        // value is -1 is skipped in the same way.
        int time = MusicPreferences.getInstance2().isEffectEnabled() ? MusicPreferences.getInstance2().getEffectType() : -1;
        if (time != -1) {
            ((MusicPlayActivity) getActivity()).requestRecordPermission();
        }

        nameText = rootView.findViewById(R.id.music_play_name);
        artistText = rootView.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteButton = rootView.findViewById(R.id.music_play_favorite);

        rootView.findViewById(R.id.music_play_add_to).setOnClickListener(this);

        sleepFlipper = rootView.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = rootView.findViewById(R.id.music_play_sleep_text);
        rootView.findViewById(R.id.music_play_queue).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_equalizer).setOnClickListener(this);

        ImageTint.setTintList(favoriteButton, ViewUtils.selectedColorStateList(Color.WHITE, 0xFFFF5A5A));
        modeButton = rootView.findViewById(R.id.music_play_mode);
        playPauseButton = rootView.findViewById(R.id.control_play_pause);
        playPauseButton.setImageResource(R.drawable.vector_music_play_pause_selector);
        playPauseButton.setBackgroundResource(R.drawable.shape_play_bg);
        // SRC_ATOP tints only the drawn pixels of the background shape with the accent colour,
        // leaving its transparent area as it is.
        playPauseButton.getBackground().setColorFilter(0xFF95BDF5, PorterDuff.Mode.SRC_ATOP);
        randomButton = rootView.findViewById(R.id.control_mode_random);
        randomButton.setOnClickListener(this);

        favoriteButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        rootView.findViewById(R.id.control_previous).setOnTouchListener(new FastForwardTouchListener(new FastForwardListener(27), new SkipCallback(16)));
        rootView.findViewById(R.id.control_next).setOnTouchListener(new FastForwardTouchListener(new FastForwardListener(28), new SkipCallback(17)));
        currentTimeText = rootView.findViewById(R.id.music_play_curr_time);
        totalTimeText = rootView.findViewById(R.id.music_play_total_time);
        progressBar = rootView.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);

        albumImage = rootView.findViewById(R.id.musicplay_info_album);
        albumImage.setImageDrawable(R.drawable.music_play_default_album_07);
        albumImage.setOnLongClickListener(this);

        ConstraintLayout albumLayout = rootView.findViewById(R.id.album_layout);
        // Posting runs the size adjustment later on the UI thread, after the current layout pass,
        // instead of on views that have not been measured yet.
        albumLayout.post(new AlbumSizeAdjuster(albumLayout, 1));

        SleepTimer.getInstance().addListener(this);
        // Calls onTick once by hand so the flipper and text match the timer state before the first
        // real tick arrives.
        onTick(SleepTimer.getInstance().state, SleepTimer.getInstance().getRemainingMillis());
        // The initial sync sets currentMusic first, which onValueChanged and the click handlers
        // rely on. It assumes getCurrentSong returns a non-null song, because onEvent
        // dereferences it straight away.
        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        onStateReset();
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
        onEventReceived(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public final void onEvent(Music song) {
        // True when the same song is shown again. In that case the progress bar and current time
        // are left untouched instead of being reset to 0.
        boolean change = song.equals(currentMusic);
        currentMusic = song;
        nameText.setText(song.title);
        artistText.setText(song.artist);
        totalTimeText.setText(MusicUtils.formatDuration(song.duration));
        // A song with id -1 disables seeking. onValueChanged also pins its progress to 0.
        progressBar.setEnabled(song.id != -1);
        progressBar.setMax(song.duration);
        favoriteButton.setSelected(song.isPlaying());
        if (!change) {
            progressBar.setProgress(0);
            currentTimeText.setText(MusicUtils.formatDuration(0L));
        }
        d_2.loadCover(baseActivity, song, new ArtworkTarget(this, albumImage, 4));
        // Reset the album rotation when another song is shown.
        PlayThemeImageView07 view = albumImage;
        // The rotation is only touched when the view gets a different song. A running animator is
        // cancelled and restarted, and the method returns there, since it is the last step. An
        // idle animator has its elapsed time and angle reset to 0.
        if (!song.equals(view.themeInfo)) {
            view.themeInfo = song;
            ObjectAnimator animator = view.rotateAnimator;
            if (animator != null) {
                if (animator.isRunning()) {
                    animator.cancel();
                    animator.start();
                    return;
                }
                view.savedPlayTime = 0L;
                view.setDegrees(0.0F);
            }
        }
    }

    @Override
    public final void onValueChanged(int progress) {
        // Ticks can arrive before any song has been shown, and these are ignored.
        if (currentMusic == null) {
            return;
        }
        if (currentMusic.id == -1) {
            progress = 0;
        }
        // While the user drags the bar, the playback position must not move the thumb under their
        // finger. The time text is still updated.
        if (!progressBar.tracking) {
            progressBar.setProgress(progress);
        }
        currentTimeText.setText(MusicUtils.formatDuration(progress));
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        playPauseButton.setSelected(isPlaying);
        albumImage.setRotateEnabled(albumAutoRotate && isPlaying);
    }

    @Override
    public final void onStateReset() {
        PlayMode mode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        // The random button shows selected whenever the current mode is a shuffle mode, and the
        // mode button's icon is derived from that same mode value.
        randomButton.setSelected(mode.isShuffle());
        modeButton.setImageResource(e.repeatModeIcon((PlayMode) PlayerQueueManager.getInstance().playlist.state));
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.music_play_favorite) {
            // Favouriting needs a real song. A null song or id -1 only shows the empty-list toast.
            if (currentMusic != null && currentMusic.id != -1) {
                MultiHandler.getInstance().applyAnimation(favoriteButton);
                PlayerQueueManager.getInstance().toggleLike(currentMusic);
            } else {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
            }
        } else if (v.getId() == R.id.music_play_mode) {
            PlayerQueueManager.getInstance().setPlayMode(e.nextRepeatMode());
        } else if (v.getId() == R.id.control_mode_random) {
            PlayerQueueManager.getInstance().toggleShuffle();
        } else if (v.getId() == R.id.control_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (v.getId() == R.id.music_play_add_to) {
            // Placeholder songs and an empty queue are both rejected before the playlist picker
            // opens, each with its own toast.
            if (MusicUtils.isPlaceholder(currentMusic)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.music_unsupported);
                return;
            }
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
                return;
            }
            ActivityPlaylistSelect.startWithMusic(baseActivity, currentMusic);
        } else if (v.getId() == R.id.music_play_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        } else if (v.getId() == R.id.music_play_sleep_flipper) {
            // The debounce check drops rapid repeat taps so only one dialog is opened.
            if (ViewUtils.checkDebounce()) {
                // Timer state 0 opens DialogSleepAfter, and any other state opens DialogSleep.
                if (SleepTimer.getInstance().state == 0) {
                    new DialogSleepAfter()
                            .show(((BaseActivity) baseActivity).getSupportFragmentManager(), null);
                } else {
                    new DialogSleep()
                            .show(((BaseActivity) baseActivity).getSupportFragmentManager(), null);
                }
            }

        } else if (v.getId() == R.id.music_play_artist) {
            // Placeholder, null and invalid songs are ignored. Tapping the artist starts the
            // loader with mode 0, and tapping the title starts it with mode 1.
            if (MusicUtils.isPlaceholder(currentMusic) || currentMusic == null || !currentMusic.isValid())
                return;

            DrawableUtils.execute(new PlayControl07AlbumLoader(this, currentMusic, 0));
        } else if (v.getId() == R.id.music_play_name) {
            if (MusicUtils.isPlaceholder(currentMusic) || currentMusic == null || !currentMusic.isValid())
                return;
            DrawableUtils.execute(new PlayControl07AlbumLoader(this, currentMusic, 1));
        } else if (v.getId() == R.id.music_play_queue) {
            ActivityQueue.start(baseActivity);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click is delivered afterwards. When the
        // check on albumImage fails, the event passes on.
        if (d_2.isLoadRunning(albumImage)) {
            ActivityAlbumSave.launchWithTransition(baseActivity, albumImage, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player. setProgress calls from onValueChanged report fromUser
        // as false, so they do not feed back into seekTo.
        if (fromUser) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // When the parent fragment is a FragmentPlayContent, its touch interception is switched off for the whole
        // drag and back on in onSeekStop. The two calls must stay paired, or interception stays
        // blocked.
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
        // Always returns false, even after starting the equalizer.
        return false;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider provider, Object obj, View view) {
        // Each tag this method handles returns true. Unknown tags return false, so the provider's
        // tinting is not replaced for them.
        if ("seekBar".equals(obj)) {
            SeekBar bar = (SeekBar) view;
            int color = 0xFF95BDF5;
            bar.setThumbColor(color);
            bar.setProgressDrawable(ViewUtils.makeProgressDrawable(0x4DFFFFFF, color, 20));
            return true;
        }
        boolean tintFilter = true;
        if ("randomModel".equals(obj)) {
            // Same RGB as the accent colour with alpha 0x80 (128 of 255), so the unselected random
            // button is about half as opaque as the selected one.
            int value = 0x8095BDF5;
            int color = 0xFF95BDF5;
            ImageTint.setTintList((ImageView) view, ViewUtils.selectedColorStateList(value, color));
            return tintFilter;
        }
        if ("favoriteButton".equals(obj)) {
            int color = 0xFF95BDF5;
            ImageTint.setTintList((ImageView) view, ViewUtils.selectedColorStateList(color, 0xFFFF5A5A));
            return true;
        }
        // An imageButton tag tints image views and recolours text views. Any other view type gets
        // no colour but is still reported as handled.
        if ("imageButton".equals(obj)) {
            if (view instanceof ImageView) {
                ImageTint.setTintList((ImageView) view, ColorStateList.valueOf(0xFF95BDF5));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(ColorStateList.valueOf(0xFF95BDF5));
            }
            return true;
        }
        return false;
    }


    @Override
    public final void tearDownView() {
        // Removing the timer listener before super.tearDownView stops SleepTimer from calling onTick on
        // views that are being torn down.
        SleepTimer.getInstance().removeListener(this);
        super.tearDownView();
    }

    @Override
    public final void onEventReceived(Object event) {
        // EffectHolder is accepted so the call from initViews falls through harmlessly.
        if (event instanceof EffectHolder) {
            // The selected effect needs no update in this layout.
        } else if (event instanceof SongUpdateEvent) {
            Music song = ((SongUpdateEvent) event).music;
            // Duration changes for any song other than the one shown are ignored. For the shown
            // song, only the maximum and total time are refreshed, and the progress is kept.
            if (!ViewUtils.objectsEqual(song, currentMusic)) {
                return;
            }
            progressBar.setMax(song.duration);
            totalTimeText.setText(MusicUtils.formatDuration(song.duration));
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // After super.onResume, the bar and time text are brought up to the player's current position at
        // once instead of waiting for the next progress update.
        onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }

    @Override
    public final void onTick(int state, long millisUntilFinished) {
        // States 0 and 1 show flipper child 1 with the remaining time. State 2 shows child 0 and a
        // zero time. Any other state leaves the views unchanged.
        switch (state) {
            case 0:
            case 1:
                sleepFlipper.setDisplayedChild(1);
                sleepText.setText(MusicUtils.formatDuration(millisUntilFinished));
                break;
            case 2:
                sleepFlipper.setDisplayedChild(0);
                sleepText.setText(MusicUtils.formatDuration(0L));
                break;
        }
    }
}
