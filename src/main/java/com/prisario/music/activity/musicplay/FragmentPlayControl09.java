/*
 * Runs the now-playing control panel: title and artist, favorite, play mode, shuffle, play/pause,
 * previous/next, optional forward/backward, the seek bar, the sleep-timer indicator and a rotating
 * album image with a note animation. initViews finds and wires the views, registers with
 * SleepTimer, then pulls the current song, mode and play state from PlayerQueueManager so the
 * panel is filled at once. After that the player drives onEvent, onPlayStateChanged, onStateReset
 * and onValueChanged, and SleepTimer drives onTick. Clicks are forwarded to PlayerQueueManager or
 * open other screens and dialogs. currentMusic, set only by onEvent, is the shared state that
 * the progress, favorite, add-to and text click paths check.
 */
package com.prisario.music.activity.musicplay;

import common.AppUtils;

import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;

import app.audio.FastForwardTouchListener;
import app.callbacks2.AlbumSizeAdjuster;
import app.callbacks2.PlayControl09AlbumLoader;
import app.callbacks2.PlaybackHelper;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.music.list.ArtworkTarget;
import app.music.list.SkipCallback;
import app.settings.MultiHandler;
import app.settings.MusicPreferences;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.task.SleepTimer;
import app.task.TickListener;
import app.theme.ThemeProvider;


import android.animation.ObjectAnimator;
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
import com.prisario.music.view.PlayThemeImageView09;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.TimeThumbSeekBar;
import com.lb.library.AndroidUtil;

import audio.effects.PlayerAudioManager;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import util.DrawableUtils;

import util.StringUtils;

import tint.ImageTint;

import app.music.view.SeekListener;

public class FragmentPlayControl09 extends BaseFragment
        implements View.OnClickListener,
        SeekListener,
        OnMenuItemClickListener,
        View.OnLongClickListener,
        TickListener {

    /**
     * Last song passed to onEvent, or null before the first call. A song with id -1 is not
     * treated as real: the seek bar is disabled, progress is forced to 0 and favorite is refused.
     */
    public Music currentMusic;
    public SeekBar progressBar;
    public ImageView favoriteButton;
    public ImageView modeButton;
    public ImageView randomButton;
    public ImageView playPauseButton;
    public TextView nameText;
    public TextView artistText;
    public ViewFlipper sleepFlipper;
    public TextView sleepText;
    public PlayThemeImageView09 albumImage;
    /**
     * Read once in initViews. It is combined with the play state, so the album spins only when
     * this is true and music is playing.
     */
    public boolean autoRotate;

    @Override
    public int getLayoutId() {
        return audio.mp3.music.player.R.layout.fragment_play_control_09;
    }

    @Override
    public void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Defaults to true. The preference is read only when the view is created, so a change
        // shows up only after the view is rebuilt.
        autoRotate =
                MusicPreferences.getInstance2()
                        .getBoolean("album_auto_rotate", true);

        onEvent(AppUtils.getScreenMetrics());

        // 根据设置显示或隐藏快进快退按钮
        if (MusicPreferences.getInstance2().getBoolean("show_forward_backward", false)) {
            ImageView image = view.findViewById(audio.mp3.music.player.R.id.control_forward);
            image.setImageResource(MusicUtils.getForwardIcon());
            // Forward and backward use the same listener type and differ only in their
            // PlaybackHelper codes, 3 and 4.
            image.setOnTouchListener(
                    new FastForwardTouchListener(500L, new PlaybackHelper(3)));
            image = view.findViewById(audio.mp3.music.player.R.id.control_backward);
            image.setImageResource(MusicUtils.getBackwardIcon());
            image.setOnTouchListener(
                    new FastForwardTouchListener(500L, new PlaybackHelper(4)));
        } else {
            // The spacer views are hidden along with the buttons. With View.GONE, the hidden views
            // take up no room in the layout.
            StringUtils.setVisibility(view,
                    audio.mp3.music.player.R.id.control_forward,
                    View.GONE,
                    audio.mp3.music.player.R.id.control_backward,
                    View.GONE);
            StringUtils.setVisibility(view,
                    audio.mp3.music.player.R.id.backward_space,
                    View.GONE,
                    audio.mp3.music.player.R.id.forward_space,
                    View.GONE);
        }
        // 音效已开启时通知播放界面
        if ((MusicPreferences.getInstance2().isEffectEnabled()
                ? MusicPreferences.getInstance2().getEffectType()
                : -1)
                != -1) {
            ((MusicPlayActivity) getActivity()).requestRecordPermission();
        }
        // 显示音乐名和艺人
        nameText = view.findViewById(audio.mp3.music.player.R.id.music_play_name);
        artistText = view.findViewById(audio.mp3.music.player.R.id.music_play_artist);
        // Both texts are clickable. onClick runs PlayControl09AlbumLoader for the current song
        // with 0 for the artist and 1 for the name.
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        // 显示收藏图标
        favoriteButton = view.findViewById(audio.mp3.music.player.R.id.music_play_favorite);
        // 显示添加图标
        view.findViewById(audio.mp3.music.player.R.id.music_play_add_to).setOnClickListener(this);
        // 显示睡眠
        sleepFlipper = view.findViewById(audio.mp3.music.player.R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = view.findViewById(audio.mp3.music.player.R.id.music_play_sleep_text);
        // 显示队列
        view.findViewById(audio.mp3.music.player.R.id.music_play_queue).setOnClickListener(this);
        view.findViewById(audio.mp3.music.player.R.id.music_play_equalizer)
                .setOnClickListener(this);
        // 收藏图标着色
        ImageTint.setTintList(
                favoriteButton, ViewUtils.selectedColorStateList(Color.WHITE, 0xFFFF5A5A));
        modeButton = view.findViewById(audio.mp3.music.player.R.id.music_play_mode);

        playPauseButton = view.findViewById(audio.mp3.music.player.R.id.control_play_pause);
        // 修改播放按钮样式
        playPauseButton.setImageResource(audio.mp3.music.player.R.drawable.vector_music_play_pause_selector);
        playPauseButton.setBackgroundResource(audio.mp3.music.player.R.drawable.shape_play_bg);
        // SRC_ATOP paints the colour only where the background shape is already drawn, so the
        // shape keeps its outline and takes the pink fill.
        playPauseButton.getBackground().setColorFilter(0xFFFA4CB4, PorterDuff.Mode.SRC_ATOP);

        // 随机播放按钮
        randomButton = view.findViewById(audio.mp3.music.player.R.id.control_mode_random);
        randomButton.setOnClickListener(this);
        // 设置点击监听
        favoriteButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        // 上一曲下一曲
        view.findViewById(audio.mp3.music.player.R.id.control_previous)
                .setOnTouchListener(
                        new FastForwardTouchListener(
                                new PlaybackHelper(5), new SkipCallback(20)));
        // Previous and next mirror each other and pair PlaybackHelper 5 and 6 with RepeatAction 20
        // and 21.
        view.findViewById(audio.mp3.music.player.R.id.control_next)
                .setOnTouchListener(
                        new FastForwardTouchListener(
                                new PlaybackHelper(6), new SkipCallback(21)));
        progressBar = view.findViewById(audio.mp3.music.player.R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        // 音乐专辑背景
        albumImage = view.findViewById(audio.mp3.music.player.R.id.musicplay_info_album);
        albumImage.setImageDrawable(audio.mp3.music.player.R.drawable.music_play_default_album_09);
        albumImage.setOnLongClickListener(this);
        ConstraintLayout layout = view.findViewById(audio.mp3.music.player.R.id.album_layout);
        // Posted so that AlbumSizeAdjuster runs on a later UI-thread turn, after the layout has
        // been attached and measured.
        layout.post(new AlbumSizeAdjuster(layout, 2));

        SleepTimer.getInstance().addListener(this);
        // The listener is registered first and the current timer state is pushed right away, so
        // the indicator is correct without waiting for the first tick. The listener is removed in
        // onDestroyView.
        onTick(
                SleepTimer.getInstance().state, SleepTimer.getInstance().getRemainingMillis());
        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        onStateReset();
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
        onEvent(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public void onTick(int state, long millis) {
        // States 0 and 1 show flipper child 1 with the remaining time. State 2 shows child 0 and
        // formats zero. Any other state leaves both views unchanged.
        switch (state) {
            case 0:
            case 1:
                sleepFlipper.setDisplayedChild(1);
                sleepText.setText(MusicUtils.formatDuration(millis));
                break;
            case 2:
                sleepFlipper.setDisplayedChild(0);
                sleepText.setText(MusicUtils.formatDuration(0L));
                break;
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        // The selected state drives the play/pause selector drawable set in initViews, so the icon
        // follows playback.
        playPauseButton.setSelected(isPlaying);
        // 旋转控制
        albumImage.setRotateEnabled(autoRotate && isPlaying);
        // 控制音符动画
        PlayThemeImageView09 imageView = albumImage;
        if (isPlaying) {
            // 开始音符动画
            if (!imageView.noteAnimator.isRunning()) {
                imageView.noteAnimator.start();
            }
        } else {
            // 停止音符动画
            if (imageView.noteAnimator.isRunning()) {
                // Cancelling leaves the notes wherever they were in mid-animation. Each offset and
                // phase is reset to 0, and invalidate redraws them at rest. This runs only when
                // the animator was running, so repeated pause updates do no extra work.
                imageView.noteAnimator.cancel();
                // 重置音符位置
                for (int i = 0; i < imageView.noteCount; i++) {
                    imageView.noteOffsets[i] = 0;
                    imageView.notePhases[i] = 0;
                }
                imageView.invalidate();
            }
        }
    }

    @Override
    public void onStateReset() {
        // The shuffle highlight and the mode icon both come from the same playModeState value, so
        // the two stay consistent after any mode change.
        randomButton.setSelected(
                ((PlayMode) PlayerQueueManager.getInstance().playlist.state).isShuffle());
        modeButton.setImageResource(
                e.repeatModeIcon(
                        (PlayMode) PlayerQueueManager.getInstance().playlist.state));
    }

    @Override
    public void onValueChanged(int progress) {
        // Progress is ignored until a song has been set. For id -1 it is clamped to 0.
        if (null != currentMusic) {
            if (currentMusic.id == -1) {
                progress = 0;
            }
            // While the user drags the thumb, player updates are skipped so the thumb is not
            // pulled out from under the finger.
            if (!progressBar.tracking) {
                progressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the player position directly on resume, so the bar is correct before the next
        // progress update comes in.
        onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }

    @Override
    public void onEvent(Music music) {
        // isStart is true when the same song is delivered again. Then the current progress is
        // kept; for a different song the bar restarts at 0.
        boolean isStart = music.equals(currentMusic);
        currentMusic = music;
        nameText.setText(music.title);
        artistText.setText(music.artist);
        // Seeking is disabled for the id -1 song, which matches the clamp in onValueChanged.
        progressBar.setEnabled(music.id != -1);
        progressBar.setMax(music.duration);
        favoriteButton.setSelected(music.isPlaying());
        if (!isStart) {
            progressBar.setProgress(0);
        }
        d_2.loadCover(
                baseActivity, music, new ArtworkTarget(this, albumImage, 6));
        // 只有在音乐真正改变时才重置旋转
        if (!music.equals(albumImage.themeInfo)) {
            albumImage.themeInfo = music;
            ObjectAnimator rotateAnimator = albumImage.rotateAnimator;
            if (rotateAnimator != null) {
                if (rotateAnimator.isRunning()) {
                    rotateAnimator.cancel();
                    rotateAnimator.start();
                    return;
                }
                albumImage.savedPlayTime = 0L;
                albumImage.setDegrees(0.0F);
            }
        }
    }

    @Override
    public void onSeekStop(SeekBar seekBar) {
        // onSeekStart and onSeekStop come as a pair and set the parent fragment's seeking flag to true and then
        // false, but only when the parent is a FragmentPlayContent.
        if (getParentFragment() instanceof FragmentPlayContent) {
            ((FragmentPlayContent) getParentFragment()).setDisallowIntercept(false);
        }
    }

    @Override
    public void onSeekStart(SeekBar seekBar) {
        if (getParentFragment() instanceof FragmentPlayContent) {
            ((FragmentPlayContent) getParentFragment()).setDisallowIntercept(true);
        }
    }

    @Override
    public void onSeekProgress(SeekBar seekbar, int progress, boolean fromUser) {
        // Only user-driven changes seek the player. Progress set from code is not sent back to it.
        if (fromUser) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == audio.mp3.music.player.R.id.music_play_favorite) {
            // Favoriting needs a real current song. A null song or id -1 shows the list_is_empty
            // toast instead.
            if (currentMusic != null && currentMusic.id != -1) {
                MultiHandler.getInstance().applyAnimation(favoriteButton);
                PlayerQueueManager.getInstance().toggleLike(currentMusic);
            } else {
                ViewUtils.showToastFromResId(baseActivity, audio.mp3.music.player.R.string.list_is_empty);
            }
        } else if (id == audio.mp3.music.player.R.id.music_play_mode) {
            PlayerQueueManager.getInstance().setPlayMode(e.nextRepeatMode());
        } else if (id == audio.mp3.music.player.R.id.control_mode_random) {
            PlayerQueueManager.getInstance().toggleShuffle();
        } else if (id == audio.mp3.music.player.R.id.control_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (id == audio.mp3.music.player.R.id.music_play_add_to) {
            // Checks run in order: a placeholder song gets music_unsupported, an empty queue gets
            // list_is_empty, and only then does playlist selection open with the song.
            if (MusicUtils.isPlaceholder(currentMusic)) {
                ViewUtils.showToastFromResId(baseActivity, audio.mp3.music.player.R.string.music_unsupported);
            } else if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                ViewUtils.showToastFromResId(baseActivity, audio.mp3.music.player.R.string.list_is_empty);
            } else {
                ActivityPlaylistSelect.startWithMusic(baseActivity, currentMusic);
            }
        } else if (id == audio.mp3.music.player.R.id.music_play_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        } else if (id == audio.mp3.music.player.R.id.music_play_sleep_flipper) {
            // When checkDebounce returns false, the tap is dropped, so rapid taps cannot open
            // several dialogs.
            if (!ViewUtils.checkDebounce()) {
                return;
            } else {
                // Timer state 0 opens DialogSleepAfter. Every other state opens DialogSleep.
                if (SleepTimer.getInstance().state == 0) {
                    new DialogSleepAfter().show(baseActivity.getSupportFragmentManager(), null);
                } else {
                    new DialogSleep().show(baseActivity.getSupportFragmentManager(), null);
                }
            }
        } else if (id == audio.mp3.music.player.R.id.music_play_artist) {
            Music music = this.currentMusic;
            // Placeholder, null and invalid songs are skipped before the loader runs in mode 0.
            if (MusicUtils.isPlaceholder(music) || music == null || !music.isValid()) {
                return;
            }
            DrawableUtils.execute(new PlayControl09AlbumLoader(this, music, 0));
        } else if (id == audio.mp3.music.player.R.id.music_play_name) {
            if (!MusicUtils.isPlaceholder(this.currentMusic)) {
                Music music = this.currentMusic;
                if (music != null && music.isValid()) {
                    DrawableUtils.execute(new PlayControl09AlbumLoader(this, music, 1));
                }
            }
        } else if (id == audio.mp3.music.player.R.id.music_play_queue) {
            ActivityQueue.start(baseActivity);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The long press is consumed only when d_2.isLoadRunning accepts the album image. Returning false
        // leaves the event unhandled.
        if (d_2.isLoadRunning(albumImage)) {
            ActivityAlbumSave.launchWithTransition(baseActivity, albumImage, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object viewTag, View view) {
        // Returning true marks the view as themed here. Tags other than "seekBar" and
        // "randomModel" return false.
        if ("seekBar".equals(viewTag)) {
            SeekBar seekBar = (SeekBar) view;
            // Uses the same pink as the play/pause background. The track colour 0x4DFFFFFF is
            // white at about 30 percent alpha.
            seekBar.setThumbColor(0xFFFA4CB4);
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(0x4DFFFFFF, 0xFFFA4CB4, 20));
            ((TimeThumbSeekBar) view).setTextColor(Color.WHITE);
            return true;
        }
        if ("randomModel".equals(viewTag)) {
            // The colour pair is 0x80FFFFFF, half-transparent white, and -1, which as an ARGB int
            // is opaque white.
            ImageTint.setTintList(
                    (ImageView) view, ViewUtils.selectedColorStateList(0x80FFFFFF, Color.WHITE));
            return true;
        }
        return false;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof EffectHolder) {
            EffectHolder selectEvent = (EffectHolder) event;
            selectEvent.getEffect().getClass();
            return;
        }
        if (event instanceof SongUpdateEvent) {
            Music music = ((SongUpdateEvent) event).music;
            // A metadata update changes the bar's maximum only when it is for the song now shown;
            // updates for other songs are ignored.
            if (ViewUtils.objectsEqual(music, currentMusic)) {
                progressBar.setMax(music.duration);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in initViews before the views go away, so SleepTimer does not
        // keep calling onTick on detached views.
        SleepTimer.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Opens the same equalizer screen as the equalizer button. The method always returns
        // false.
        if (menuItem.getItemId() == audio.mp3.music.player.R.id.menu_equalizer) {
            AndroidUtil.start(baseActivity, ActivityEqualizer.class);
        }
        return false;
    }
}
