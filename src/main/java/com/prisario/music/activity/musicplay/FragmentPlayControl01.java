/*
 * Control panel for the play screen: title, artist, favourite, play-mode and shuffle toggles, a
 * sleep-timer indicator, elapsed and total time, a seek bar, and an album cover that a
 * CoverAnimator shrinks while paused. initViews binds the views and sets the cover's resting pose
 * to match the current play state. It then registers with SleepTimer and fills every display by
 * calling onTick, onEvent, onStateReset and onPlayStateChanged once. From then on, the player
 * and timer push changes into those same methods. onDestroyView undoes the SleepTimer registration
 * and cancels both cover animators so nothing keeps touching the views after they are gone.
 */
package com.prisario.music.activity.musicplay;

import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.task.SleepTimer;
import app.task.TickListener;

import android.animation.AnimatorSet;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import event.SongUpdateEvent;

import audio.mp3.music.player.R;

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
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import app.image2.ImageHelper;

import app.callbacks2.CoverAnimator;
import app.callbacks2.FastForwardListener;
import app.callbacks2.PlayControl01Task;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import app.audio.FastForwardTouchListener;

import app.equalizer2.Music;

import app.settings.MusicPreferences;
import app.settings.MultiHandler;

import app.music.view.SeekListener;

import app.music.list.SkipCallback;

import app.base.BaseActivity;

import util.StringUtils;

import tint.ImageTint;

import app.core2.ViewUtils;

import app.theme.ThemeProvider;

import mode.PlayMode;

import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;

import audio.effects.PlayerAudioManager;

import util.DrawableUtils;

public class FragmentPlayControl01 extends BaseFragment
        implements View.OnClickListener, SeekListener, OnMenuItemClickListener, View.OnLongClickListener,
        TickListener {

    public TextView nameText;
    public TextView artistText;
    public ImageView favoriteButton;
    public ViewFlipper sleepFlipper;
    public ImageView modeButton;
    public ImageView playPauseButton;
    public ImageView randomButton;
    public TextView sleepText;
    public TextView currTimeText;
    public TextView totalTimeText;
    public SeekBar progressBar;
    public AppCompatImageView albumImage;
    /**
     * Song last passed to onEvent; null until the first call. An id of -1 marks an entry with no
     * real song.
     */
    public Music currentMusic;
    /**
     * Built in initViews around the cover and the info layout; holds the play and pause
     * AnimatorSets, the expanded and visible flags, and animateSize.
     */
    public CoverAnimator infoAnimator;

    /* ********************Lifecycle	******************** */

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_control_01;
    }

    @Override
    public final void initViews(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        // The seek-step buttons are wired only when show_forward_backward is on (default off);
        // otherwise they and their spacers are set GONE.
        if (MusicPreferences.getInstance2().getBooleanPref("show_forward_backward", false)) {
            ImageView forwardButton = root.findViewById(R.id.control_forward);
            forwardButton.setImageResource(MusicUtils.getForwardIcon());
            forwardButton.setOnTouchListener(
                    new FastForwardTouchListener(
                            500,
                            new FastForwardListener(1)));
            ImageView backwardButton = root.findViewById(R.id.control_backward);
            backwardButton.setImageResource(MusicUtils.getBackwardIcon());
            backwardButton.setOnTouchListener(
                    new FastForwardTouchListener(
                            500,
                            new FastForwardListener(2)));
        } else {
            StringUtils.setVisibility(
                    root, R.id.control_forward, View.GONE, R.id.control_backward, View.GONE);
            StringUtils.setVisibility(
                    root, R.id.backward_space, View.GONE, R.id.forward_space, View.GONE);
        }
        // effectType is -1 when effects are off or getEffectType itself returns -1; only other
        // values make the activity apply the effect.
        boolean effectEnabled = MusicPreferences.getInstance2().isEffectEnabled();
        int effectType = effectEnabled ? MusicPreferences.getInstance2().getEffectType() : -1;
        if (effectType != -1) {
            ((MusicPlayActivity) getActivity()).requestRecordPermission();
        }
        nameText = root.findViewById(R.id.music_play_name);
        artistText = root.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteButton = root.findViewById(R.id.music_play_favorite);
        root.findViewById(R.id.music_play_add_to).setOnClickListener(this);
        sleepFlipper = root.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = root.findViewById(R.id.music_play_sleep_text);
        root.findViewById(R.id.music_play_queue).setOnClickListener(this);
        root.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        ImageTint.tintImage(
                favoriteButton,
                (ViewUtils.selectedColorStateList(Color.WHITE, -42406)));
        modeButton = root.findViewById(R.id.music_play_mode);
        playPauseButton = root.findViewById(R.id.control_play_pause);
        randomButton = root.findViewById(R.id.control_mode_random);
        randomButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        root
                .findViewById(R.id.control_previous)
                .setOnTouchListener(
                        new FastForwardTouchListener(
                                new FastForwardListener(3),
                                new SkipCallback(4)));
        root
                .findViewById(R.id.control_next)
                .setOnTouchListener(
                        new FastForwardTouchListener(
                                new FastForwardListener(4),
                                new SkipCallback(5)));
        currTimeText = root.findViewById(R.id.music_play_curr_time);
        totalTimeText = root.findViewById(R.id.music_play_total_time);
        progressBar = root.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        albumImage = root.findViewById(R.id.musicplay_info_album);
        albumImage.setBackgroundDrawable(
                ViewUtils.makeRoundRect(
                        0x1affffff,
                        ViewUtils.dpToPx(baseActivity, 16.0f)));
        albumImage.setOnLongClickListener(this);
        infoAnimator =
                new CoverAnimator(
                        (BaseActivity) baseActivity,
                        albumImage,
                        root.findViewById(R.id.music_info_layout));
        // In landscape the cover stays expanded, so play-state changes never animate it.
        infoAnimator.expanded = ViewUtils.isLandscapeContext(baseActivity);
        CoverAnimator animator = infoAnimator;
        // The starting pose is set directly rather than animated. A paused, non-expanded cover
        // starts at 0.64 scale with the info layout moved up by animateSize; otherwise the cover is
        // full size with no offset.
        boolean isPlaying = PlayerQueueManager.getInstance().isPlaying();
        View infoView = animator.coverView;
        View coverView = animator.coverImage;
        // shrink the cover while paused unless it is kept expanded
        if (!isPlaying && !animator.expanded) {
            coverView.setScaleX(0.64f);
            coverView.setScaleY(0.64f);
            infoView.setTranslationY(-animator.animateSize);
        } else {
            coverView.setScaleX(1.0f);
            coverView.setScaleY(1.0f);
            infoView.setTranslationY(0.0f);
        }
        // Registered before the first onTick so the sleep label starts from the timer's current
        // state and remaining time; removed again in onDestroyView.
        SleepTimer.getInstance().addListener(this);
        onTick(SleepTimer.getInstance().state, SleepTimer.getInstance().getRemainingMillis());
        // Fills the song, mode and play-state displays once; every view used by these methods must
        // already be bound above.
        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        onStateReset();
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
        onEventReceived(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        // Handles the seekBar and randomModel tags and reports true for them; every other tag
        // returns false.
        if ("seekBar".equals(tag)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(Color.WHITE);
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(0x4dffffff, -1, 20));
            return true;
        } else if ("randomModel".equals(tag)) {
            ImageTint.tintImage(
                    (ImageView) view, (ViewUtils.selectedColorStateList(0x80ffffff, Color.WHITE)));
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroyView() {
        // The animator is null-checked because it exists only after initViews has run.
        SleepTimer.getInstance().removeListener(this);
        CoverAnimator animator = infoAnimator;
        if (animator != null) {
            animator.showSet.cancel();
            animator.hideSet.cancel();
        }
        super.onDestroyView();
    }

    /* ********************Listener	******************** */

    @Override
    public final void onTick(int type, long timeMillis) {
        // States 0 and 1 show the flipper's second child with the remaining time. State 2 shows
        // the first child with a zero time. Any other state leaves the display unchanged.
        switch (type) {
            case 0:
            case 1:
                sleepFlipper.setDisplayedChild(1);
                sleepText.setText(MusicUtils.formatDuration(timeMillis));
                break;
            case 2:
                sleepFlipper.setDisplayedChild(0);
                sleepText.setText(MusicUtils.formatDuration(0));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        // The button follows the state even when the cover animation is skipped below.
        playPauseButton.setSelected(isPlaying);
        CoverAnimator animator = infoAnimator;
        if (animator != null) {
            AnimatorSet playAnimator = animator.showSet;
            AnimatorSet pauseAnimator = animator.hideSet;
            // visible (set at first) swallows exactly one change: it is cleared here, and that change gets
            // no animation.
            if (animator.visible) {
                animator.visible = false;
                return;
            }
            // With the cover expanded, nothing animates. Otherwise the opposite animator is
            // cancelled first so both never run on the same views at once: playing starts
            // playAnimator, paused starts pauseAnimator.
            if (!animator.expanded) {
                if (isPlaying) {
                    if (pauseAnimator.isRunning()) {
                        pauseAnimator.cancel();
                    }
                    playAnimator.start();
                    return;
                }
                if (playAnimator.isRunning()) {
                    playAnimator.cancel();
                }
                pauseAnimator.start();
            }
        }
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.music_play_favorite) {
            // Favouriting needs a real song: a null song or id -1 shows the list-is-empty toast.
            if ((currentMusic == null) || (currentMusic.id == -1)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
                return;
            }
            MultiHandler.getInstance().applyAnimation(favoriteButton);
            PlayerQueueManager.getInstance().toggleLike(currentMusic);
        } else if (viewId == R.id.music_play_mode) {
            // The next mode comes from e.nextRepeatMode() and is handed to the queue manager.
            PlayerQueueManager.getInstance().setPlayMode(e.nextRepeatMode());
        } else if (viewId == R.id.control_mode_random) {
            PlayerQueueManager.getInstance().toggleShuffle();
        } else if (viewId == R.id.control_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (viewId == R.id.music_play_add_to) {
            // Adding to a playlist is refused for a placeholder song (unsupported toast) and for
            // an empty queue (list-is-empty toast); otherwise the playlist picker opens for the
            // current song.
            if (MusicUtils.isPlaceholder(currentMusic)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.music_unsupported);
                return;
            }
            int count = PlayerQueueManager.getInstance().getQueueSize();
            if (count == 0) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
                return;
            }
            ActivityPlaylistSelect.startWithMusic(baseActivity, currentMusic);
        } else if (viewId == R.id.music_play_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        } else if (viewId == R.id.music_play_sleep_flipper) {
            // A sleep dialog opens only when checkDebounce returns true: timer state 0 opens
            // DialogSleepAfter, and any other state opens DialogSleep.
            if (ViewUtils.checkDebounce()) {
                if (SleepTimer.getInstance().state == 0) {
                    new DialogSleepAfter().show(((BaseActivity) baseActivity).getSupportFragmentManager(), null);
                } else {
                    new DialogSleep().show(((BaseActivity) baseActivity).getSupportFragmentManager(), null);
                }
            }
        } else if (viewId == R.id.music_play_artist) {
            // Artist and title taps need a real, valid song. The song is captured and a
            // PlayControl01Task runs in the background with mode 0 for the artist or 1 for the
            // title.
            if (MusicUtils.isPlaceholder(currentMusic) || (currentMusic == null) || !currentMusic.isValid())
                return;
            Music targetSong = currentMusic;
            DrawableUtils.runInBackground(new PlayControl01Task(FragmentPlayControl01.this, targetSong, 0));
        } else if (viewId == R.id.music_play_name) {
            if (MusicUtils.isPlaceholder(currentMusic) || (currentMusic == null) || !currentMusic.isValid())
                return;
            Music targetSong = currentMusic;
            DrawableUtils.runInBackground(new PlayControl01Task(FragmentPlayControl01.this, targetSong, 1));
        } else if (viewId == R.id.music_play_queue) {
            ActivityQueue.start(baseActivity);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // When d_2.isLoadRunning accepts the cover view, ActivityAlbumSave is launched from it with the
        // current song and the long press is consumed; otherwise it is not consumed.
        if (d_2.isLoadRunning(albumImage)) {
            ActivityAlbumSave.launchWithTransition(baseActivity, albumImage, currentMusic);
            return true;
        }
        return false;
    }

    /* ********************Event	******************** */

    @Override
    public final void onEventReceived(Object object) {
        if (object instanceof EffectHolder) {
            return;
        }
        if (object instanceof SongUpdateEvent) {
            Music music = ((SongUpdateEvent) object).music;
            // Duration updates apply only to the song on screen; its duration becomes both the
            // bar maximum and the total-time text.
            if (ViewUtils.objectsEqual(music, currentMusic)) {
                progressBar.setMax(music.duration);
                totalTimeText.setText(MusicUtils.formatDuration(music.duration));
            }
        }
    }

    @Override
    public final void onEvent(Music music) {
        // Compared before currentMusic is overwritten, so the reset below happens only when the
        // song actually changes.
        boolean isSameMusic = music.equals(currentMusic);
        this.currentMusic = music;


        nameText.setText(music.title);
        artistText.setText(music.artist);
        totalTimeText.setText(MusicUtils.formatDuration(music.duration));
        progressBar.setEnabled(music.id != -1);
        progressBar.setMax(music.duration);
        favoriteButton.setSelected(music.isPlaying());
        // On a song change the bar and elapsed label go back to zero; for the same song they keep
        // the current position.
        if (!isSameMusic) {
            progressBar.setProgress(0);
            currTimeText.setText(MusicUtils.formatDuration(0));
        }

        // The cover falls back to default_icon_music_large.
        ImageHelper.loadImage(albumImage, d_2.coverKey(music), R.drawable.default_icon_music_large);
    }

    @Override
    public final void onStateReset() {
        // The shuffle toggle shows the mode's isShuffle flag, and the mode icon comes from e.repeatModeIcon for
        // the same mode.
        PlayMode playMode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        randomButton.setSelected(playMode.isShuffle());
        modeButton.setImageResource(e.repeatModeIcon((PlayMode) PlayerQueueManager.getInstance().playlist.state));
    }

    @Override
    public final void onValueChanged(int progress) {
        if (currentMusic == null) return;

        // The placeholder always shows position 0.
        if (currentMusic.id == -1) {
            progress = 0;

        }
        // While the user holds the thumb, the bar is not moved; the elapsed label still follows
        // the player.
        if (!progressBar.tracking) {
            progressBar.setProgress(progress);
        }
        currTimeText.setText(MusicUtils.formatDuration(progress));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reads the player's position on resume so the bar and label are correct before the next
        // position update.
        onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // When the parent is a FragmentPlayContent, it gets setDisallowIntercept(true) for the
        // length of a drag, and onSeekStop sets it back to false; the two calls work as a pair.
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentPlayContent) {
            ((FragmentPlayContent) parent).setDisallowIntercept(true);
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentPlayContent) {
            ((FragmentPlayContent) parent).setDisallowIntercept(false);
        }
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean isDrag) {
        // Only changes reported as drags seek the player.
        if (isDrag) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        }
        // Returns false even after handling the equalizer item, so the click is never reported as
        // consumed.
        return false;
    }
}
