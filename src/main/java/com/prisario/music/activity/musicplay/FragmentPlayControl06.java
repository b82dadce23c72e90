/*
 * Drives the play-screen controls: title, artist, artwork, progress bar, time labels, play/pause,
 * shuffle, repeat mode, favorite and a sleep-timer badge, all kept in step with the shared
 * PlayerQueueManager and SleepTimer singletons. initViews binds every view, registers with
 * SleepTimer, then pulls the current song, play mode, play state and timer state, so the screen is
 * filled before any callback arrives. Later changes come in through onEvent,
 * onPlayStateChanged, onStateReset, onValueChanged, onTick and onEvent, while clicks, touches
 * and seek drags send commands back to PlayerQueueManager. tearDownView removes the SleepTimer listener that
 * initViews added.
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

import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;

import app.base.BaseActivity;
import app.callbacks2.FastForwardListener;
import app.callbacks2.PlayControl06AlbumLoader;
import app.audio.FastForwardTouchListener;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.music.list.ArtworkTarget;
import app.music.list.ClickListener;
import app.music.view.SeekListener;
import app.settings.MultiHandler;
import app.settings.MusicPreferences;
import app.theme.ThemeProvider;

import event.SongUpdateEvent;
import mode.PlayMode;

import audio.mp3.music.player.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.DialogSleep;
import com.prisario.music.dialog.DialogSleepAfter;
import com.prisario.music.view.MaskImageView;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import audio.effects.PlayerAudioManager;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import util.DrawableUtils;

import util.StringUtils;

import com.bumptech.glide.util.Executors;

import tint.ImageTint;

public class FragmentPlayControl06 extends BaseFragment
        implements View.OnClickListener, SeekListener, OnMenuItemClickListener, View.OnLongClickListener, TickListener {
    /**
     * Last song shown; onEvent compares against it to decide whether to reset progress, and
     * the click, long-click and event handlers read it, so it stays null until the first
     * onEvent.
     */
    public Music currentMusic;
    public MaskImageView albumImage;
    public ImageView favoriteImage, playPauseImage, randomImage, modeImage;
    public ViewFlipper sleepFlipper;
    public TextView currTimeText, totalTimeText, nameText, artistText, sleepText;
    public SeekBar progressBar;

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // While the user drags the bar, a FragmentPlayContent that is the parent fragment is told to disallow touch
        // interception so the drag is not taken over; onSeekStop clears it again.
        Fragment fragment = getParentFragment();
        if (fragment instanceof FragmentPlayContent) {
            ((FragmentPlayContent) fragment).setDisallowIntercept(true);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_control_06;
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes flagged as coming from the user are sent to seekTo, so progress that the
        // code itself sets is not passed back to the player.
        if (fromUser) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public final void onEvent(final Music music) {
        // Decided before currentMusic is overwritten; when the same song is delivered again, for
        // example with new metadata, the running progress is kept and only a real track change
        // resets the bar and label to zero.
        boolean sameMusic = music.equals(currentMusic);
        currentMusic = music;
        nameText.setText(music.title);
        artistText.setText(music.artist);
        totalTimeText.setText(MusicUtils.formatDuration(music.duration));
        // A song with id -1 disables seeking, and onValueChanged also pins such a song at 0.
        progressBar.setEnabled(music.id != -1);
        progressBar.setMax(music.duration);
        favoriteImage.setSelected(music.isPlaying());
        if (!sameMusic) {
            progressBar.setProgress(0);
            currTimeText.setText(MusicUtils.formatDuration(0L));
        }
        // Artwork is loaded only when d_2.isActivityDestroyed(baseActivity) is false; defaultIcon goes to two
        // builder calls, and the result is delivered to an ArtworkTarget bound to this fragment
        // and albumImage.
        if (!d_2.isActivityDestroyed(baseActivity)) {
            int defaultIcon = R.drawable.music_play_default_album_06;
            Glide.with(albumImage)
                    .asBitmap()
                    .load(d_2.coverKey(music))
                    .placeholder(defaultIcon)
                    .error(defaultIcon)
                    .dontAnimate()
                    .into(new ArtworkTarget(this, albumImage, 3));
        }
    }

    @Override
    public final void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        // With show_forward_backward on, both skip buttons get icons and a
        // FastForwardTouchListener with a 500 argument; otherwise the buttons and their spacer
        // views are hidden so the layout closes up.
        if (MusicPreferences.getInstance2().getBooleanPref("show_forward_backward", false)) {
            ImageView forwardImage = contentView.findViewById(R.id.control_forward);
            forwardImage.setImageResource(MusicUtils.getForwardIcon());
            forwardImage.setOnTouchListener(new FastForwardTouchListener(500, new FastForwardListener(21)));

            ImageView backwardImage = contentView.findViewById(R.id.control_backward);
            backwardImage.setImageResource(MusicUtils.getBackwardIcon());
            backwardImage.setOnTouchListener(new FastForwardTouchListener(500, new FastForwardListener(22)));
        } else {
            StringUtils.setVisibility(contentView, R.id.control_forward, View.GONE,
                    R.id.control_backward, View.GONE);
            StringUtils.setVisibility(contentView, R.id.backward_space, View.GONE,
                    R.id.forward_space, View.GONE);
        }
        // A disabled effect maps to -1, so applyEffect runs only when effects are on and a type is
        // set; the cast requires the host activity to be a MusicPlayActivity.
        if ((MusicPreferences.getInstance2().isEffectEnabled() ? MusicPreferences.getInstance2().getEffectType() : -1) != -1) {
            ((MusicPlayActivity) getActivity()).requestRecordPermission();
        }
        // All views must be assigned before the onTick, onEvent, onStateReset and
        // onPlayStateChanged calls at the end of this method, because those calls write to them.
        nameText = contentView.findViewById(R.id.music_play_name);
        artistText = contentView.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteImage = contentView.findViewById(R.id.music_play_favorite);
        sleepFlipper = contentView.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = contentView.findViewById(R.id.music_play_sleep_text);
        contentView.findViewById(R.id.music_play_queue).setOnClickListener(this);
        ImageTint.applyTint(favoriteImage,
                ViewUtils.selectedColorStateList(Color.WHITE, -42406));
        modeImage = contentView.findViewById(R.id.music_play_mode);
        playPauseImage = contentView.findViewById(R.id.control_play_pause);
        randomImage = contentView.findViewById(R.id.control_mode_random);
        randomImage.setOnClickListener(this);
        favoriteImage.setOnClickListener(this);
        modeImage.setOnClickListener(this);
        playPauseImage.setOnClickListener(this);
        // Previous and next buttons share a FastForwardTouchListener that pairs a
        // FastForwardListener with a ClickListener, so one touch handler serves both the plain tap
        // and the held press.
        contentView.findViewById(R.id.control_previous)
                .setOnTouchListener(new FastForwardTouchListener(new FastForwardListener(23), new ClickListener(14)));
        contentView.findViewById(R.id.control_next)
                .setOnTouchListener(new FastForwardTouchListener(new FastForwardListener(24), new ClickListener(15)));
        currTimeText = contentView.findViewById(R.id.music_play_curr_time);
        totalTimeText = contentView.findViewById(R.id.music_play_total_time);
        progressBar = contentView.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        albumImage = contentView.findViewById(R.id.musicplay_info_album);
        albumImage.setOnLongClickListener(this);
        // Registering first and then calling onTick with the timer's current state fills the badge
        // at once instead of waiting for the next tick.
        SleepTimer.getInstance().addListener(this);
        onTick(SleepTimer.getInstance().state,
                SleepTimer.getInstance().getRemainingMillis());
        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        onStateReset();
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
        // The stored selection is replayed through onEvent as if it had just been selected.
        EffectGroup currentEffect = PlayerAudioManager.getInstance().getEngine();
        onEvent(new EffectHolder(currentEffect));
    }

    @Override
    public final void onTick(int state, long remainingMillis) {
        // States 0 and 1 show child 1 with the remaining time; state 2 shows child 0 with a zero
        // time; any other state leaves the flipper unchanged.
        switch (state) {
            case 0:
            case 1: {
                sleepFlipper.setDisplayedChild(1);
                sleepText.setText(MusicUtils.formatDuration(remainingMillis));
                return;
            }
            case 2: {
                sleepFlipper.setDisplayedChild(0);
                sleepText.setText(MusicUtils.formatDuration(0L));
            }
        }
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        playPauseImage.setSelected(isPlaying);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.music_play_favorite) {
            // A missing song or one with id -1 cannot be liked, so a list_is_empty toast is shown
            // instead of animating the icon.
            if (currentMusic != null && currentMusic.id != -1) {
                MultiHandler.getInstance().applyAnimation(favoriteImage);
                PlayerQueueManager.getInstance().toggleLike(currentMusic);
            } else {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
            }
        } else if (id == R.id.music_play_mode) {
            PlayerQueueManager.getInstance().setPlayMode(e.nextRepeatMode());
        } else if (id == R.id.control_mode_random) {
            PlayerQueueManager.getInstance().toggleShuffle();
        } else if (id == R.id.control_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (id == R.id.music_play_sleep_flipper) {
            // checkDebounce guards against a double tap opening two dialogs; timer state 0 opens
            // DialogSleepAfter, every other state opens DialogSleep.
            if (ViewUtils.checkDebounce()) {
                if (SleepTimer.getInstance().state == 0) {
                    new DialogSleepAfter().show(((BaseActivity) baseActivity).getSupportFragmentManager(), null);
                } else {
                    new DialogSleep().show(((BaseActivity) baseActivity).getSupportFragmentManager(), null);
                }
            }
        } else if (id == R.id.music_play_artist) {
            // Artist and name taps run the same PlayControl06AlbumLoader on DrawableUtils, passing
            // 0 for the artist and 1 for the name, and only for a song that is not a placeholder,
            // not null and valid.
            if (!MusicUtils.isPlaceholder(currentMusic) && currentMusic != null && currentMusic.isValid()) {
                DrawableUtils.execute(new PlayControl06AlbumLoader(this, currentMusic, 0));
            }
        } else if (id == R.id.music_play_name) {
            if (!MusicUtils.isPlaceholder(currentMusic) && currentMusic != null && currentMusic.isValid()) {
                DrawableUtils.execute(new PlayControl06AlbumLoader(this, currentMusic, 1));
            }
        } else if (id == R.id.music_play_queue) {
            ActivityQueue.start(baseActivity);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // The long click is consumed, returning true, only when d_2.isLoadRunning(albumImage) passes and the
        // save screen opens; otherwise false lets the event continue.
        if (d_2.isLoadRunning(albumImage)) {
            ActivityAlbumSave.launchWithTransition(baseActivity, albumImage, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Returns false even after opening the equalizer, so the click is always reported as not
        // consumed.
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        }
        return false;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object key, View view) {
        // Returning true tells the theme pass that this key has been styled here; any other key
        // returns false and is left to the default handling.
        if ("seekBar".equals(key)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(Color.WHITE);
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(0x4dffffff, -1, 20));
            return true;
        } else if ("randomModel".equals(key)) {
            ImageTint.applyTint((ImageView) view, ViewUtils.selectedColorStateList(-2130706433, Color.WHITE));
            return true;
        }
        return false;
    }

    @Override
    public final void tearDownView() {
        // Removes the listener that initViews added, so SleepTimer stops calling onTick on this
        // fragment's views.
        SleepTimer.getInstance().removeListener(this);
        super.tearDownView();
    }

    @Override
    public final void onEvent(Object eventCategory) {
        if (eventCategory instanceof EffectHolder) {
            EffectHolder effectSelectEvent = (EffectHolder) eventCategory;
            effectSelectEvent.getEffect().getClass();
            return;
        }
        if (eventCategory instanceof SongUpdateEvent) {
            Music music = ((SongUpdateEvent) eventCategory).music;
            // A duration update is applied only when it belongs to the song currently shown;
            // events for other songs are ignored.
            if (ViewUtils.objectsEqual(music, currentMusic)) {
                progressBar.setMax(music.duration);
                totalTimeText.setText(MusicUtils.formatDuration(music.duration));
            }
        }
    }

    @Override
    public final void onStateReset() {
        // Shuffle is shown as the selected state of randomImage, and the repeat icon comes from
        // e.repeatModeIcon applied to the same play mode.
        PlayMode playMode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        randomImage.setSelected(playMode.isShuffle());
        modeImage.setImageResource(e.repeatModeIcon((PlayMode) PlayerQueueManager.getInstance().playlist.state));
    }

    @Override
    public final void onValueChanged(int progress) {
        if (currentMusic == null) {
            return;
        }
        // A song with id -1 always shows progress 0, whatever position is reported.
        if (currentMusic.id == -1) {
            progress = 0;
        }
        // The bar is not moved while the user is holding it, so the thumb does not jump under the
        // finger, but the time label still follows the reported position.
        if (!progressBar.tracking) {
            progressBar.setProgress(progress);
        }
        currTimeText.setText(MusicUtils.formatDuration(progress));
    }

    @Override
    public final void onResume() {
        // After super.onResume(), the bar is refreshed from the controller's current position so a
        // returning screen does not show stale progress.
        super.onResume();
        onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        // Ends the drag started in onSeekStart by allowing the FragmentPlayContent that is the parent fragment to
        // intercept touches again.
        Fragment fragment = getParentFragment();
        if (fragment instanceof FragmentPlayContent) {
            ((FragmentPlayContent) fragment).setDisallowIntercept(false);
        }
    }
}
