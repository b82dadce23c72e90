/*
 * Runs the playback control panel. initViews reads display preferences, wires the buttons, seek
 * bar and album image, and then pulls the current song, play mode, play state and selected effect
 * so the panel starts in sync. It adds itself to VisualizerManager.controls at most once, and tearDownView
 * removes it. currentSong is the shared state: onSongChanged sets it, and the click, long-click,
 * progress and event handlers read it. onResume brings progress and effect mode up to date on each call,
 * and the seek callbacks pass user drags to PlayerQueueManager while keeping the parent from taking the
 * touch.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.audio.FastForwardTouchListener;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.music.list.ArtworkTarget;
import app.music.list.SkipCallback;
import app.music.view.SeekListener;
import app.settings.MultiHandler;
import app.settings.MusicPreferences;
import app.task.Anchor;
import app.task.PlayerQueueManager;
import app.task.MusicUtils;
import app.task.TaskRunnable;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e;
import app.callbacks2.FastForwardListener;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.musicplay.FragmentPlayContent;
import com.prisario.music.view.AlbumSquareFramelayout;
import com.prisario.music.view.RotationalImageView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.effect.EffectView;
import com.lb.library.AndroidUtil;

import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;
import audio.effects.PlayerAudioManager;
import equalizer.VisualizerManager;
import event.SongUpdateEvent;
import util.DrawableUtils;
import mode.PlayMode;
import tint.ImageTint;
import util.StringUtils;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

/**
 * 底部控制
 */
public class FragmentPlayControl extends BaseFragment implements View.OnClickListener, SeekListener, OnMenuItemClickListener, View.OnLongClickListener {
    /**
     * modeButton and randomButton reflect the play mode through onStateReset. playPauseButton's
     * selected state mirrors the play state.
     */
    public ImageView modeButton, playPauseButton, randomButton, favoriteButton;
    public TextView nameText, artistText;
    public TextView currentTimeText, totalTimeText;
    public SeekBar progressBar;
    public AlbumSquareFramelayout coverWrap;
    public RotationalImageView albumImage;
    public EffectView effectView;
    /**
     * Read once in initViews, so a changed preference takes effect only when the views are built
     * again.
     */
    public boolean albumAutoRotate;
    /**
     * Holds -1 when effects are off and the effect type otherwise. onResume compares it with a fresh
     * value to detect a change.
     */
    public int effectMode;
    /**
     * Null until the first onSongChanged. An id of -1 is treated throughout as a song that cannot
     * be seeked, liked or timed.
     */
    public Music currentSong;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_control;
    }

    @Override
    public final void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        albumAutoRotate = MusicPreferences.getInstance2().getBooleanPref("album_auto_rotate", true);
        effectMode = MusicPreferences.getInstance2().isEffectEnabled() ? MusicPreferences.getInstance2().getEffectType() : -1;
        // With show_forward_backward off (the default), the forward and backward buttons and their
        // spacers are removed. With it on, both buttons get icons and a FastForwardTouchListener
        // with a 500 ms setting.
        if (MusicPreferences.getInstance2().getBooleanPref("show_forward_backward", false)) {
            ImageView forwardButton = contentView.findViewById(R.id.control_forward);
            forwardButton.setImageResource(MusicUtils.getForwardIcon());
            forwardButton.setOnTouchListener(new FastForwardTouchListener(500L, new FastForwardListener(0)));
            ImageView backwardButton = contentView.findViewById(R.id.control_backward);
            backwardButton.setImageResource(MusicUtils.getBackwardIcon());
            backwardButton.setOnTouchListener(new FastForwardTouchListener(500L, new FastForwardListener(2)));
        } else {
            StringUtils.setVisibility(contentView, R.id.control_forward, View.GONE, R.id.control_backward, View.GONE);
            StringUtils.setVisibility(contentView, R.id.backward_space, View.GONE, R.id.forward_space, View.GONE);
        }

        int effectMode = MusicPreferences.getInstance2().isEffectEnabled() ? MusicPreferences.getInstance2().getEffectType() : -1;
        // The cast requires the host activity to be a MusicPlayActivity whenever effects are
        // enabled.
        if (effectMode != -1) {
            ((MusicPlayActivity) getActivity()).requestRecordPermission();
        }
        nameText = contentView.findViewById(R.id.music_play_name);
        artistText = contentView.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);

        favoriteButton = contentView.findViewById(R.id.music_play_favorite);
        contentView.findViewById(R.id.music_play_add_to).setOnClickListener(this);
        contentView.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        // The favorite icon is white normally and takes the second colour when selected, which
        // onSongChanged controls.
        ImageTint.applyTint(favoriteButton, ViewUtils.selectedColorStateList(Color.WHITE, -42406));

        modeButton = contentView.findViewById(R.id.music_play_mode);
        playPauseButton = contentView.findViewById(R.id.control_play_pause);
        // SRC_ATOP paints the default colour over the play button's background drawable, keeping
        // the drawable's shape.
        playPauseButton.getBackground().setColorFilter(StringUtils.getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        randomButton = contentView.findViewById(R.id.control_mode_random);
        randomButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        // Previous and next use touch listeners instead of click listeners. SkipCallback 0 and 1
        // set the direction of the skip.
        contentView.findViewById(R.id.control_previous).setOnTouchListener(new FastForwardTouchListener(new FastForwardListener(2), new SkipCallback(0)));

        contentView.findViewById(R.id.control_next).setOnTouchListener(new FastForwardTouchListener(new FastForwardListener(0), new SkipCallback(1)));

        currentTimeText = contentView.findViewById(R.id.music_play_curr_time);
        totalTimeText = contentView.findViewById(R.id.music_play_total_time);
        progressBar = contentView.findViewById(R.id.music_play_progress);
        // Drags on the bar arrive at onSeekStart, onSeekProgress and onSeekStop below.
        progressBar.setOnSeekBarChangeListener(this);
        coverWrap = contentView.findViewById(R.id.cover_view_wrap);
        albumImage = contentView.findViewById(R.id.musicplay_info_album);
        albumImage.setOnLongClickListener(this);
        effectView = contentView.findViewById(R.id.effectView);
        // Both the album image and the effect view are switched on the same effectMode value, and
        // onResume later updates them together.
        albumImage.setEffectMode(effectMode != -1);
        effectView.setEffectDrawable(effectMode);
        // onSongChanged must run before the other sync calls because it sets currentSong. It
        // dereferences the song, so PlayerQueueManager must return a non-null current song here.
        onSongChanged(PlayerQueueManager.getInstance().getCurrentSong());
        onStateReset();
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
        onEventReceived(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
        // The contains check keeps at most one entry for this fragment, so the single remove in tearDownView
        // is enough to take it out.
        if (!VisualizerManager.controls.contains(this)) {
            VisualizerManager.controls.add(this);
        }
    }

    @Override
    public final void onPlayStateChanged(boolean isPlay) {
        playPauseButton.setSelected(isPlay);
        // Rotation reads the player's isPlaying() rather than the parameter, and runs only when
        // albumAutoRotate is also true.
        albumImage.setRotateEnabled(albumAutoRotate && PlayerQueueManager.getInstance().isPlaying());
        effectView.setPlayState(isPlay);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.music_play_favorite) {
            // With no song, or a song whose id is -1, a toast is shown and the like state is left
            // unchanged. Otherwise the button animates and the like is toggled.
            if (currentSong == null || currentSong.id == -1) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
                return;
            }
            MultiHandler.getInstance().applyAnimation(favoriteButton);
            PlayerQueueManager.getInstance().toggleLike(currentSong);
        } else if (id == R.id.music_play_mode) {
            PlayerQueueManager.getInstance().setPlayMode(e.nextRepeatMode());
        } else if (id == R.id.control_mode_random) {
            PlayerQueueManager.getInstance().toggleShuffle();
        } else if (id == R.id.control_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (id == R.id.music_play_add_to) {
            // A placeholder song shows an unsupported toast and an empty queue shows an empty-list
            // toast. Only a real song in a non-empty queue reaches the playlist picker.
            if (MusicUtils.isPlaceholder(currentSong)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.music_unsupported);
                return;
            } else if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
                return;
            }
            ActivityPlaylistSelect.startWithMusic(baseActivity, currentSong);
        } else if (id == R.id.music_play_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        } else if (id == R.id.music_play_artist) {
            if (MusicUtils.isPlaceholder(currentSong)) {
                return;
            }
            // A placeholder song, a null song and an invalid song do nothing. Only a valid song is
            // sent off as TaskRunnable type 23.
            if (currentSong != null && currentSong.isValid()) {
                DrawableUtils.runTask(new TaskRunnable(this, 23, currentSong));
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // The long press is consumed, returning true, only when the check on albumImage passes and
        // the save screen opens. Otherwise it returns false.
        if (d_2.isLoadRunning(albumImage)) {
            ActivityAlbumSave.launchWithTransition(baseActivity, albumImage, currentSong);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Opens the equalizer for its own item, but always returns false.
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        }
        return false;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object obj, View view) {
        // The "seekBar" tag gets the accent colour on its thumb and progress. The "randomModel"
        // tag gets a tint that is white when selected and half-transparent white otherwise.
        if ("seekBar".equals(obj)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(theme.getAccentColor());
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(0x80ffffff, theme.getAccentColor(), 20));
            return true;
        } else if ("randomModel".equals(obj)) {
            ImageTint.applyTint((ImageView) view, ViewUtils.selectedColorStateList(0x80ffffff, Color.WHITE));
            return true;
        }
        return false;
    }

    @Override
    public final void tearDownView() {
        super.tearDownView();
        VisualizerManager.controls.remove(this);
    }

    @Override
    public final void onEventReceived(Object event) {
        if (event instanceof EffectHolder) {
        } else if (event instanceof Anchor) {
        } else if (event instanceof SongUpdateEvent) {
            // Only an update for the song already shown is applied. For example, if the event
            // carries currentSong with a duration of 180000, the bar's max becomes 180000 and the
            // total-time text is refreshed to match.
            Music music = ((SongUpdateEvent) event).music;
            if (ViewUtils.objectsEqual(music, currentSong)) {
                progressBar.setMax(music.duration);
                totalTimeText.setText(MusicUtils.formatDuration(music.duration));
            }
        }
    }

    @Override
    public final void onStateReset() {
        // The shuffle button's selected state and the mode icon are both taken from the same
        // playMode value.
        PlayMode mode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        randomButton.setSelected(mode.isShuffle());
        modeButton.setImageResource(e.repeatModeIcon((PlayMode) PlayerQueueManager.getInstance().playlist.state));
    }

    @Override
    public final void onValueChanged(int position) {
        // Nothing happens before the first song is set. A song with id -1 always shows position 0.
        if (currentSong == null) return;
        int progress = currentSong.id == -1 ? 0 : position;
        // While the user is dragging, the bar keeps its thumb where the finger is, but the time
        // text still follows the player.
        if (!progressBar.tracking) {
            progressBar.setProgress(progress);
        }
        this.currentTimeText.setText(MusicUtils.formatDuration(progress));
    }

    @Override
    public final void onSongChanged(Music nextSong) {
        // The comparison is made before currentSong is replaced. Progress is reset to 0 only when
        // a different song arrives, so delivering the same song again keeps its position.
        boolean equals = nextSong.equals(currentSong);
        currentSong = nextSong;
        nameText.setText(nextSong.title);
        artistText.setText(nextSong.artist);
        totalTimeText.setText(MusicUtils.formatDuration(nextSong.duration));
        // The bar is disabled for id -1 so no seek can be started on it.
        progressBar.setEnabled(nextSong.id != -1);
        progressBar.setMax(nextSong.duration);
        favoriteButton.setSelected(nextSong.isPlaying());
        if (!equals) {
            progressBar.setProgress(0);
            currentTimeText.setText(MusicUtils.formatDuration(0L));
        }
        // The artwork is reloaded on every call, including when the same song arrives again.
        d_2.loadCover(baseActivity, currentSong, new ArtworkTarget(this, albumImage, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each call pulls the player's current position and compares the effect setting with the
        // stored one. For example, if effectMode was -1 and effects are now on with type 2,
        // effectMode becomes 2, the album image and effect view switch over, and the artwork is
        // reloaded.
        int position = PlayerQueueManager.getInstance().playbackController.getProgress();
        onValueChanged(position);
        int effectModel = MusicPreferences.getInstance2().isEffectEnabled() ? MusicPreferences.getInstance2().getEffectType() : -1;
        if (effectModel != effectMode) {
            effectMode = effectModel;
            albumImage.setEffectMode(effectMode != -1);
            effectView.setEffectDrawable(effectMode);
            d_2.loadCover(baseActivity, currentSong, new ArtworkTarget(this, albumImage, 0));
        }
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // While a drag is in progress, a FragmentPlayContent that is the parent fragment is told to disallow
        // intercepting touches so it cannot take over the gesture. onSeekStop lifts this again.
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentPlayContent) {
            ((FragmentPlayContent) parent).setDisallowIntercept(true);
        }
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Progress set from code, such as in onValueChanged, never turns
        // into another seekTo call.
        if (fromUser) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentPlayContent) {
            ((FragmentPlayContent) parent).setDisallowIntercept(false);
        }
    }
}
