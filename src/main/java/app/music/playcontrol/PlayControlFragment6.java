/*
 * Drives a now-playing control screen by binding the title, artist, progress bar, play/pause, loop
 * and random mode, favorite, sleep timer, queue and equalizer controls to the AudioController and
 * SleepTimerManager singletons. Setup runs from onViewReady into initViews. initViews wires every
 * listener and then feeds the current timer, track, play list, play state and effect state through
 * the same callbacks the player uses later, so the views start in step with playback. currentMusic
 * is the shared state: onMusicChanged writes it, and the click handlers, onIndexChanged,
 * onLongClick and onDataChanged2 read it. The sleep timer listener added in initViews is removed
 * in onDestroyView.
 */
package app.music.playcontrol;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.PlayThemeImageView07;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import app.dialog2.SleepTimerDialog;
import app.dialog2.SleepTimerDialog2;
import app.player2.FastForwardTouchListener;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.equalizer2.EffectHolder;
import app.model.MusicHolder;
import app.file.ImageLoader;
import app.file.PaletteBitmap;
import app.playmode2.PlayMode;
import app.playmode2.PlayModes;
import app.color.BounceAnimation;
import app.color.MusicPreferences;
import app.ui.base.MusicFragment;

import audio.effects.PlayerAudioManager;

import util.MusicUtil;
import app.util4.FeatureUtil;
import app.util4.ToastUtil;
import app.color.ColorUtils;
import util.DrawableUtils;

import imagetarget.ArtworkTarget;

import com.bumptech.glide.request.transition.Transition;

import theme.ColorTheme;

import player.AudioController;
import player.SleepTimerManager;
import player.TimeFormatter;

public class PlayControlFragment6 extends MusicFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Toolbar.OnMenuItemClickListener, View.OnLongClickListener, SleepTimerManager.SleepTimerListener {

    /**
     * Last non-null track passed to onMusicChanged; it stays null until the first one arrives, so
     * every reader checks it or passes it to a check first.
     */
    private Music currentMusic;
    private PlayThemeImageView07 albumImage;
    private ImageView modeButton;
    private SeekBar progressBar;
    private TextView nameText;
    private TextView artistText;
    private ImageView favoriteButton;
    private ViewFlipper sleepFlipper;
    private TextView sleepText;
    private ImageView playPauseButton;
    private ImageView randomButton;
    private TextView currTimeText;
    private TextView totalTimeText;
    /**
     * Read once per view creation in onViewReady and combined with the play state in
     * onPlayStateChanged, so a preference change only shows after the view is rebuilt.
     */
    private boolean albumAutoRotate;

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base fragment; every findViewById below expects its ids to be
        // present.
        return R.layout.fragment_play_control_07;
    }

    @Override
    protected void onViewReady(View contentView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        albumAutoRotate = MusicPreferences.getInstance().getBoolean("album_auto_rotate", true);
        // The forward and backward buttons get icons and seek actions only when this preference is
        // on; otherwise the buttons and their spacer views are set to GONE so the rest of the row
        // closes up.
        if (MusicPreferences.getInstance().getBoolean("show_forward_backward", false)) {
            ImageView forward = (ImageView) contentView.findViewById(R.id.control_forward);
            forward.setImageResource(TimeFormatter.getForwardIconRes());
            // A single callback is passed here, so holding the button only seeks forward by the
            // TimeFormatter step and never changes track.
            forward.setOnTouchListener(new FastForwardTouchListener(500L, v -> {
                AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false);
            }));

            ImageView backward = (ImageView) contentView.findViewById(R.id.control_backward);
            backward.setImageResource(TimeFormatter.getBackwardIconRes());
            backward.setOnTouchListener(new FastForwardTouchListener(500L, v -> {
                AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false);
            }));
        } else {
            contentView.findViewById(R.id.control_forward).setVisibility(View.GONE);
            contentView.findViewById(R.id.control_backward).setVisibility(View.GONE);
            contentView.findViewById(R.id.backward_space).setVisibility(View.GONE);
            contentView.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }
        // -1 marks a disabled effect; any other value makes the host activity ask for record
        // permission, which needs the host to be a MusicPlayActivity or the cast throws.
        int effectType = MusicPreferences.getInstance().isEffectEnable() ? MusicPreferences.getInstance().getEffectType() : -1;
        if (effectType != -1) {
            ((MusicPlayActivity) activity).requestRecordPermission();
        }
        // initViews runs last, after the optional buttons are set up or hidden.
        initViews(contentView);
    }

    private void initViews(View contentView) {
        // name
        nameText = (TextView) contentView.findViewById(R.id.music_play_name);
        // artist
        artistText = (TextView) contentView.findViewById(R.id.music_play_artist);
        // 点击歌名
        nameText.setOnClickListener(this);
        // 点击歌手
        artistText.setOnClickListener(this);
        // 收藏
        favoriteButton = (ImageView) contentView.findViewById(R.id.music_play_favorite);
        // 添加到播放列表
        contentView.findViewById(R.id.music_play_add_to).setOnClickListener(this);
        // 睡眠定时器
        sleepFlipper = (ViewFlipper) contentView.findViewById(R.id.music_play_sleep_flipper);
        // A tap on the flipper opens one of the two sleep timer dialogs in onClick; sleepText
        // shows the remaining time set by onStateChanged.
        sleepFlipper.setOnClickListener(this);
        sleepText = (TextView) contentView.findViewById(R.id.music_play_sleep_text);
        // 播放队列
        contentView.findViewById(R.id.music_play_queue).setOnClickListener(this);
        // 均衡器
        contentView.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        // 收藏按钮
        ImageViewCompat.setImageTintList(favoriteButton, ColorUtils.createTintList(Color.WHITE, 0xFFFF5A5A));
        // 循环模式
        modeButton = (ImageView) contentView.findViewById(R.id.music_play_mode);
        // 播放暂停
        playPauseButton = (ImageView) contentView.findViewById(R.id.control_play_pause);
        playPauseButton.setImageResource(R.drawable.vector_music_play_pause_selector);
        playPauseButton.setBackgroundResource(R.drawable.shape_play_bg);
        // SRC_ATOP tints the round background shape with the accent color while keeping the
        // shape's own alpha outline.
        playPauseButton.getBackground().setColorFilter(0xFF95BDF5, PorterDuff.Mode.SRC_ATOP);
        // 随机模式
        randomButton = (ImageView) contentView.findViewById(R.id.control_mode_random);
        // The random button's selected state is driven by onPlayListChanged, not by this click.
        randomButton.setOnClickListener(this);
        // 设置收藏监听
        favoriteButton.setOnClickListener(this);
        // 设置模式切换
        modeButton.setOnClickListener(this);
        // 设置播放暂停
        playPauseButton.setOnClickListener(this);
        // 上一曲
        contentView.findViewById(R.id.control_previous)
                .setOnTouchListener(new FastForwardTouchListener(500L, v -> {
                    // Two callbacks are given: the first seeks back by the rewind step and the
                    // second moves to the previous track; FastForwardTouchListener and its 500L
                    // argument decide which gesture fires which.
                    AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false);
                }, v -> {
                    AudioController.getInstance().previous();
                }));
        // 下一曲
        contentView.findViewById(R.id.control_next).setOnTouchListener(new FastForwardTouchListener(500L, v -> {
            // Mirrors the previous button: seek forward by the step, or skip to the next track.
            AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false);
        }, v -> {
            AudioController.getInstance().next();
        }));
        currTimeText = (TextView) contentView.findViewById(R.id.music_play_curr_time);
        totalTimeText = (TextView) contentView.findViewById(R.id.music_play_total_time);
        // The bar's max is set per track in onMusicChanged and onDataChanged2, and this fragment
        // handles its drag and change events.
        progressBar = (SeekBar) contentView.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        albumImage = (PlayThemeImageView07) contentView.findViewById(R.id.musicplay_info_album);
        // Default artwork is shown until ImageLoader delivers the track's bitmap.
        albumImage.setImageDrawable(R.drawable.music_play_default_album_07);
        albumImage.setOnLongClickListener(this);

        ConstraintLayout mConstraintLayout = (ConstraintLayout) contentView.findViewById(R.id.album_layout);
        // Posted so the code runs after layout, when the container's width and height are known.
        mConstraintLayout.post(() -> {
            int cHeight = mConstraintLayout.getHeight();
            int cWidth = mConstraintLayout.getWidth();
            ConstraintSet mConstraintSet = new ConstraintSet();
            mConstraintSet.clone(mConstraintLayout);
            if (cHeight > 0 && cWidth > 0) {
                // The album is sized by width in tall or near-square space, otherwise by height;
                // for example 800 high by 900 wide gives 920 > 900, so width is 70%, while 600 by
                // 900 gives 690 < 900, so height is 85%.
                boolean ver = cHeight * 1.15f > cWidth;
                if (ver) {
                    mConstraintSet.constrainPercentWidth(R.id.musicplay_info_album, 0.7f);
                } else {
                    mConstraintSet.constrainPercentHeight(R.id.musicplay_info_album, 0.85f);
                }
            } else {
                // If the layout still reports a zero size, the width-based rule is used.
                mConstraintSet.constrainPercentWidth(R.id.musicplay_info_album, 0.7f);
            }
            mConstraintSet.applyTo(mConstraintLayout);
        });

        // Registered before the state replay below, so later timer changes also arrive; removed in
        // onDestroyView.
        SleepTimerManager.getInstance().addListener(this);
        // Replays the current timer, track, mode, play state and effect through the normal
        // callbacks so the new views match the player at once.
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayListChanged();
        onPlayStateChanged(AudioController.getInstance().isPlaying());
        onDataChanged2(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        // The selected state swaps the play and pause images in the selector drawable set in
        // initViews.
        playPauseButton.setSelected(isPlaying);
        // The album rotates only while playing and only if the auto-rotate preference was on.
        albumImage.setRotateEnabled(albumAutoRotate && isPlaying);
    }

    @Override
    public void onPlayListChanged() {
        PlayMode mode = AudioController.getInstance().getAudioMode();
        // Random button selection mirrors isInOrder of the current mode, and the loop button shows
        // the icon PlayModes picks for that same mode.
        randomButton.setSelected(mode.isInOrder());
        modeButton.setImageResource(PlayModes.getLoopIcon(AudioController.getInstance().getAudioMode()));
    }

    @Override
    public void onStateChanged(int type, long remaining) {
        // Type 2 shows flipper child 0 with a zero duration; types 0 and 1 show child 1 with the
        // remaining time; any other type leaves both views unchanged.
        switch (type) {
            case 2:
                sleepFlipper.setDisplayedChild(0);
                sleepText.setText(TimeFormatter.formatDuration(0L));
                break;
            case 0:
            case 1:
                sleepFlipper.setDisplayedChild(1);
                sleepText.setText(TimeFormatter.formatDuration(remaining));
                break;
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        // A null track is ignored, so the views keep showing the previous one.
        if (music != null) {
            // Compared before currentMusic is overwritten; after the assignment the two would
            // always be equal.
            boolean sameMusic = MusicUtil.isEqual(music, currentMusic);
            currentMusic = music;
            nameText.setText(music.getTitle());
            artistText.setText(music.getArtist());
            totalTimeText.setText(TimeFormatter.formatDuration(music.getDuration()));
            // A track with id -1 cannot be seeked, and onIndexChanged also pins its progress to 0.
            progressBar.setEnabled(music.getId() != -1);
            // Max is the duration, so progress uses the same unit as the positions passed to
            // onIndexChanged and seekTo.
            progressBar.setMax(music.getDuration());
            favoriteButton.setSelected(music.isStatusActive());
            // Progress and elapsed time reset only on a track change, so a repeated callback for
            // the same track does not snap the bar back to zero.
            if (!sameMusic) {
                progressBar.setProgress(0);
                currTimeText.setText(TimeFormatter.formatDuration(0L));
            }
            // Artwork loads asynchronously: a loaded bitmap becomes the album background, and
            // failure or clearing falls back to the default background.
            ImageLoader.loadMusicBitmap(activity, music, new ArtworkTarget(albumImage) {
                @Override
                public void onResourceReady(Object bitmap, Transition transition) {
                    // The loader must deliver a PaletteBitmap here, or the cast throws.
                    setBitmapBackground((PaletteBitmap) bitmap, transition);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Failure is routed through onLoadCleared so both paths end on the same
                    // default background.
                    onLoadCleared(null);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    albumImage.setBackgroundDrawable(R.drawable.music_play_default_backround_07);
                }

                public void setBitmapBackground(PaletteBitmap resource, Transition transition) {
                    albumImage.setBackgroundDrawable(new BitmapDrawable(resource.getOriginalBitmap()));
                }
            });
            // Called right after the load starts, not when it completes.
            albumImage.setMusic(music);
        }
    }

    @Override
    public void onIndexChanged(int current) {
        // Position updates before any track is known are dropped.
        if (currentMusic == null) {
            return;
        }
        // For a track with id -1, a reported position such as 12000 is shown as 0 in both the bar
        // and the time text.
        if (currentMusic.getId() == -1) {
            current = 0;
        }
        // While the user holds the bar, playback does not move it, but the elapsed time text keeps
        // updating.
        if (!progressBar.isPressed()) {
            progressBar.setProgress(current);
        }
        currTimeText.setText(TimeFormatter.formatDuration(current));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the bar and elapsed time with the player's current position on every resume.
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While the bar is dragged, the parent pager's touch is locked so the drag is not taken as
        // a page swipe; onStopTrackingTouch unlocks it. This only happens when the parent is a
        // PlayContentFragment.
        Fragment fragment = getParentFragment();
        if (fragment instanceof PlayContentFragment) {
            ((PlayContentFragment) fragment).setPagerTouchLocked(true);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof PlayContentFragment) {
            ((PlayContentFragment) fragment).setPagerTouchLocked(false);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress calls from onIndexChanged and onMusicChanged
        // arrive with fromUser false, so they cause no seek loop.
        if (fromUser) {
            AudioController.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.control_mode_random:
                AudioController.getInstance().cycleAudioMode();
                break;
            case R.id.control_play_pause:
                AudioController.getInstance().playOrPause();
                break;
            case R.id.music_play_add_to: {
                Music currentMusic = this.currentMusic;
                // A placeholder track gives an unsupported toast, an empty play queue gives a
                // list-empty toast, and only otherwise does the add-to-playlist dialog open.
                if (TimeFormatter.isPlaceholderMusic(currentMusic)) {
                    ToastUtil.show(activity, R.string.music_unsupported);
                } else if (AudioController.getInstance().getPlayCount() == 0) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                } else {
                    app.dialog2.AddToPlaylistDialog.showForMusic(activity, currentMusic);
                }
                break;
            }
            case R.id.music_play_artist: {
                Music music = this.currentMusic;
                // The artist's category is loaded on a BackgroundTask thread, and the album music
                // screen is launched back on the UI thread with the result.
                if (!TimeFormatter.isPlaceholderMusic(music) && music != null && music.isValid()) {
                    BackgroundTask.execute(() -> {
                        app.equalizer2.MusicSet musicSet = app.music.data.MusicStore.getInstance().loadCategoryDetail(-4, music.getArtist());
                        ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, musicSet, true, false));
                    });
                }
                break;
            }
            case R.id.music_play_favorite: {
                Music currentMusic = this.currentMusic;
                // A missing track or one with id -1 only shows a toast; otherwise the button
                // bounces and the favorite flag is toggled through the controller.
                if (currentMusic == null || currentMusic.getId() == -1) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                } else {
                    BounceAnimation.getInstance().startBounce(favoriteButton);
                    AudioController.getInstance().toggleFavorite(currentMusic);
                }
                break;
            }
            case R.id.music_play_mode:
                // Unlike the random button, which cycles the mode inside the controller, this asks
                // PlayModes for the next loop mode and sets it.
                AudioController.getInstance().setAudioMode(PlayModes.nextLoopMode());
                break;
            case R.id.music_play_name: {
                Music music = this.currentMusic;
                if (!TimeFormatter.isPlaceholderMusic(music) && music != null && music.isValid()) {
                    BackgroundTask.execute(() -> {
                        // Same flow as the artist tap, but the category is looked up by the
                        // track's album with -5.
                        app.equalizer2.MusicSet musicSet = app.music.data.MusicStore.getInstance().loadCategoryDetail(-5, music.getAlbum());
                        ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, musicSet, true, false));
                    });
                }
                break;
            }
            case R.id.music_play_queue:
                ActivityQueue.start(activity);
                break;
            case R.id.music_play_sleep_flipper:
                // The click only goes through when FeatureUtil.isClickAllowed returns true; timer
                // state 0 opens SleepTimerDialog2, and any other state opens SleepTimerDialog.
                if (FeatureUtil.isClickAllowed()) {
                    if (SleepTimerManager.getInstance().getState() == 0) {
                        SleepTimerDialog2.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    } else {
                        SleepTimerDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    }
                }
                break;
            case R.id.music_play_equalizer:
                AndroidUtil.start(activity, ActivityEqualizer.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false whether or not the equalizer item matched.
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(activity, ActivityEqualizer.class);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the base teardown so the timer manager stops calling into views that
        // are being destroyed.
        SleepTimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press opens the save-artwork screen only once the album image has loaded;
        // returning true consumes the press, false lets it fall through.
        if (ImageLoader.isViewTargetLoaded(albumImage)) {
            ActivityAlbumSave.launchWithTransition(activity, albumImage, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public void onDataChanged2(Object data) {
        super.onDataChanged2(data);
        if (data instanceof EffectHolder) {
            EffectHolder holder = (EffectHolder) data;
            holder.getEffect().getType();
        } else if (data instanceof MusicHolder) {
            Music music = ((MusicHolder) data).getMusic();
            // Only an update for the track on screen changes the bar's max and the total time;
            // progress is left as it is.
            if (MusicUtil.isEqual(music, currentMusic)) {
                progressBar.setMax(music.getDuration());
                totalTimeText.setText(TimeFormatter.formatDuration(music.getDuration()));
            }
        }
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Each recognised tag is styled here and returns true; any other tag is passed to the base
        // theme handling.
        if ("seekBar".equals(tag)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(0xFF95BDF5);
            // Progress drawable built from a translucent track color, the accent color and a size
            // argument of 20.
            seekBar.setProgressDrawable(DrawableUtils.createSeekBarProgress(0x80ffffff, 0xFF95BDF5, 20));
            return true;
        } else if ("randomModel".equals(tag)) {
            ImageViewCompat.setImageTintList(((ImageView) view), ColorUtils.createTintList(0x8095BDF5, 0xFF95BDF5));
            return true;
        } else if ("favoriteButton".equals(tag)) {
            ImageViewCompat.setImageTintList(((ImageView) view), ColorUtils.createTintList(0xFF95BDF5, 0xFFFF5A5A));
            return true;
        } else if ("imageButton".equals(tag)) {
            // The imageButton tag tints an ImageView or recolors a TextView; any other view type
            // is left untouched but still reported as handled.
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(0xFF95BDF5));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(ColorStateList.valueOf(0xFF95BDF5));
            }
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }
}
