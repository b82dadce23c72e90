/*
 * Drives the music player's control panel: it shows the current track's title, artist, artwork,
 * favorite state and progress, and turns taps and holds into AudioController calls. Setup runs
 * once in onViewReady, which reads preferences, hides or wires the optional forward and backward
 * buttons, then calls bindViews to find the views and pull the initial state from the controller,
 * sleep timer and audio engine. Later updates arrive through the overridden callbacks such as
 * onMusicChanged, onPlayStateChanged, onIndexChanged and onStateChanged. currentMusic is the
 * shared state that the click handlers, progress updates and long-press save all read. The sleep
 * timer listener is added in bindViews and removed in onDestroyView.
 */
package app.music.playcontrol;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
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
import com.prisario.music.view.RotationalView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.TimeThumbSeekBar;
import com.lb.library.AndroidUtil;

import app.dialog2.SleepTimerDialog;
import app.dialog2.SleepTimerDialog2;
import app.equalizer2.EffectHolder;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.file.ImageLoader;
import app.file.PaletteBitmap;
import app.model.MusicHolder;
import app.player2.FastForwardTouchListener;
import app.playmode2.PlayMode;
import app.playmode2.PlayModes;
import app.color.BounceAnimation;
import app.color.MusicPreferences;
import theme.ColorTheme;
import audio.effects.PlayerAudioManager;
import app.ui.base.MusicFragment;

import util.DrawableUtils;
import app.util4.FeatureUtil;
import util.MusicUtil;
import app.util4.ToastUtil;
import app.color.ColorUtils;

import player.AudioController;
import player.MusicListUtil;
import player.SleepTimerManager;
import player.TimeFormatter;

public class PlayControlFragment8 extends MusicFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Toolbar.OnMenuItemClickListener, View.OnLongClickListener, SleepTimerManager.SleepTimerListener {

    private ImageView rotateImage;
    private RotationalView albumView;
    private ImageView modeImage;
    private ImageView playPauseImage;
    private SeekBar progressBar;
    private TextView nameText;
    private TextView artistText;
    private ImageView favoriteImage;
    private ImageView randomModeImage;
    private ViewFlipper sleepFlipper;
    private TextView sleepText;
    private ConstraintLayout albumLayout;
    /**
     * Last track passed to onMusicChanged; stays null until a non-null track arrives, and every
     * click guard checks it.
     */
    private Music currentMusic;
    /**
     * Read from preferences in onViewReady, which runs before bindViews, so onPlayStateChanged
     * sees the stored value on its first call.
     */
    private boolean albumAutoRotate;

    // 根据容器宽高比调整专辑封面尺寸
    private void setupAlbumLayout() {
        // Posted so that the layout has been measured before its width and height are read; read
        // straight away they can still be zero.
        albumLayout.post(() -> {
            int height = albumLayout.getHeight();
            int width = albumLayout.getWidth();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(albumLayout);
            if (height > 0 && width > 0) {
                // The 1.15 factor favours a tall layout. With height 1000 and width 1080, 1150 >
                // 1080, so the album is sized by width at 80% and the rotate image at 35%. With
                // height 800, 920 < 1080, so the album is sized by height at 80% and the rotate
                // image at 25%.
                if (height * 1.15f > width) {
                    constraintSet.constrainPercentWidth(R.id.musicplay_info_album, 0.8f);
                    constraintSet.constrainPercentWidth(R.id.rotate_image, 0.35f);
                } else {
                    constraintSet.constrainPercentHeight(R.id.musicplay_info_album, 0.8f);
                    constraintSet.constrainPercentWidth(R.id.rotate_image, 0.25f);
                }
            } else {
                // Fallback when the size is still zero after the post: only the album width is
                // set, and the rotate image keeps its XML size.
                constraintSet.constrainPercentWidth(R.id.musicplay_info_album, 0.8f);
            }
            constraintSet.applyTo(albumLayout);
        });
    }

    private void bindViews(View view) {
        nameText = view.findViewById(R.id.music_play_name);
        artistText = view.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteImage = view.findViewById(R.id.music_play_favorite);
        view.findViewById(R.id.music_play_add_to).setOnClickListener(this);
        sleepFlipper = view.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = view.findViewById(R.id.music_play_sleep_text);
        view.findViewById(R.id.music_play_queue).setOnClickListener(this);
        view.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        // The favorite tint is a selector list built from two colors. The selected state that
        // picks between them is set from isStatusActive in onMusicChanged.
        androidx.core.widget.ImageViewCompat.setImageTintList(favoriteImage, ColorUtils.createSelectorList(0xffffffff, 0xffff5a5a));
        modeImage = view.findViewById(R.id.music_play_mode);
        playPauseImage = view.findViewById(R.id.control_play_pause);
        randomModeImage = view.findViewById(R.id.control_mode_random);
        randomModeImage.setOnClickListener(this);
        favoriteImage.setOnClickListener(this);
        modeImage.setOnClickListener(this);
        playPauseImage.setOnClickListener(this);
        // The listener gets a 500 value and two callbacks: one seeks back by the rewind amount and
        // the other goes to the previous track. The seek passes false as its second argument, as
        // every seek in this class does.
        view.findViewById(R.id.control_previous).setOnTouchListener(new FastForwardTouchListener(500, (v) -> {
            // 播放进度调整
            AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false);
        }, (v) -> {
            // 播放前一个
            AudioController.getInstance().previous();
        }));
        // Mirror of the previous button: one callback seeks forward by the seek amount and the
        // other goes to the next track.
        view.findViewById(R.id.control_next).setOnTouchListener(new FastForwardTouchListener(500, (v) -> {
            // 播放进度调整
            AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false);
        }, (v) -> {
            // 播放下一个
            AudioController.getInstance().next();
        }));
        progressBar = view.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        rotateImage = view.findViewById(R.id.rotate_image);
        albumView = view.findViewById(R.id.musicplay_info_album);
        // A default cover is set before any loading, so the view is never blank while
        // onMusicChanged waits for the real artwork.
        albumView.setImageDrawable(R.drawable.music_play_default_album_03);
        albumView.setDefaultFactor(1.0f);
        albumView.setShowShadow(false);
        albumView.setOnLongClickListener(this);
        albumLayout = view.findViewById(R.id.album_layout);
        setupAlbumLayout();
        // Registered here and removed in onDestroyView; if that removal were dropped, the manager
        // would keep calling into a destroyed view.
        SleepTimerManager.getInstance().addListener(this);
        // The initial sync calls must come after every findViewById above, because each callback
        // writes to those fields and would throw on a null view.
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayListChanged();
        onPlayStateChanged(AudioController.getInstance().isPlaying());
        onDataChanged2(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object colorTag, View child) {
        // The tags come from the layout. A matched tag returns true so the base theme does not
        // repaint the view; any other tag falls through to super.
        if ("seekBar".equals(colorTag)) {
            SeekBar bar = (SeekBar) child;
            bar.setThumbColor(0xffffffff);
            bar.setProgressDrawable(DrawableUtils.createProgressDrawable(0x80ffffff, 0xffffffff, 20));
            ((TimeThumbSeekBar) child).setTextColor(0xff414141);
            return true;
        } else if ("randomModel".equals(colorTag)) {
            androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) child, ColorUtils.createSelectorList(0x80ffffff, 0xffffffff));
            return true;
        }
        return super.applyTheme(colorTheme, colorTag, child);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Unlocks the parent pager that onStartTrackingTouch locked. Outside a PlayContentFragment
        // both handlers do nothing.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PlayContentFragment)
            ((PlayContentFragment) parentFragment).setPagerTouchLocked(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_control_03;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        playPauseImage.setSelected(isPlaying);
        if (isPlaying) {
            rotateImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_pause));
        } else {
            rotateImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_play));
        }
        // The album spins only when the preference allows it and playback is running, so a pause
        // always stops the spin.
        albumView.setRotateEnabled(albumAutoRotate && isPlaying);
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle bundle) {
        // Runs before bindViews, so the saved params reach onDataChanged2 before the views are
        // found.
        onDataChanged2(MusicListUtil.getSavedParams());
        albumAutoRotate = MusicPreferences.getInstance().getBoolean("album_auto_rotate", true);
        if (MusicPreferences.getInstance().getBoolean("show_forward_backward", false)) {
            ImageView forwardImage = view.findViewById(R.id.control_forward);
            forwardImage.setImageResource(TimeFormatter.getForwardIconRes());
            // This listener gets just one callback, so holding or tapping forward only seeks and
            // never changes track.
            forwardImage.setOnTouchListener(new FastForwardTouchListener(500, (v) -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false)));
            ImageView backwardImage = view.findViewById(R.id.control_backward);
            backwardImage.setImageResource(TimeFormatter.getBackwardIconRes());
            backwardImage.setOnTouchListener(new FastForwardTouchListener(500, (v) -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false)));
        } else {
            // When the preference is off, the buttons and their spacer views are all hidden so the
            // remaining controls close up.
            view.findViewById(R.id.control_forward).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward).setVisibility(View.GONE);
            view.findViewById(R.id.backward_space).setVisibility(View.GONE);
            view.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }
        // -1 means no effect: it is used when effects are disabled, and it skips the permission
        // request.
        int effectType = MusicPreferences.getInstance().isEffectEnable() ? MusicPreferences.getInstance().getEffectType() : -1;
        if (effectType != -1) {
            ((MusicPlayActivity) activity).requestRecordPermission();
        }
        bindViews(view);
    }

    @Override
    public void onStateChanged(int type, long time) {
        // States 0 and 1 show flipper child 1 with the remaining time. State 2 shows child 0 and
        // resets the text to a zero duration. Any other state leaves the flipper unchanged.
        switch (type) {
            case 0:
            case 1:
                sleepFlipper.setDisplayedChild(1);
                sleepText.setText(TimeFormatter.formatDuration(time));
                break;
            case 2:
                sleepFlipper.setDisplayedChild(0);
                sleepText.setText(TimeFormatter.formatDuration(0L));
                break;
        }
    }

    @Override
    public void onPlayListChanged() {
        PlayMode playMode = AudioController.getInstance().getAudioMode();
        // The random button is selected when the mode reports isInOrder, and the loop icon is
        // chosen from the same mode, so both buttons refresh together after either click.
        randomModeImage.setSelected(playMode.isInOrder());
        modeImage.setImageResource(PlayModes.getLoopIcon(AudioController.getInstance().getAudioMode()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Fragment parentFragment = getParentFragment();
        // Locks the parent pager while the thumb is dragged, so a sideways drag seeks instead of
        // swiping pages.
        if (parentFragment instanceof PlayContentFragment)
            ((PlayContentFragment) parentFragment).setPagerTouchLocked(true);
    }

    @Override
    public void onMusicChanged(Music music) {
        if (music != null) {
            // Compared before currentMusic is replaced. The progress is reset to 0 only for a
            // different track, so a repeat notice for the same track keeps its position.
            boolean music2Equals = MusicUtil.isEqual(music, currentMusic);
            currentMusic = music;
            nameText.setText(music.getTitle());
            artistText.setText(music.getArtist());
            // A track with id -1 turns off seeking; onIndexChanged also pins its progress to 0.
            progressBar.setEnabled(music.getId() != -1);
            progressBar.setMax(music.getDuration());
            favoriteImage.setSelected(music.isStatusActive());
            if (!music2Equals) {
                progressBar.setProgress(0);
            }
            // The anonymous target covers three outcomes. A failure falls through to
            // onLoadCleared, which shows the default foreground. A success casts the resource to
            // PaletteBitmap and shows its original bitmap.
            ImageLoader.loadMusicBitmap(activity, music, new imagetarget.ArtworkTarget(albumView) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    onLoadCleared(null);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    albumView.setForegroundDrawable(R.drawable.music_play_default_foreground_03);
                }

                @Override
                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                    applyBitmap((PaletteBitmap) resource, transition);
                }

                public void applyBitmap(PaletteBitmap paletteBitmap, com.bumptech.glide.request.transition.Transition transition) {
                    albumView.setForegroundDrawable(new BitmapDrawable(paletteBitmap.getOriginalBitmap()));
                }
            });
            albumView.setMusic(music);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Progress set by code in onIndexChanged or onMusicChanged also
        // fires this callback and must not send a seek back.
        if (fromUser) {
            // 播放进度调整
            AudioController.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_favorite:
                // Id -1 marks a track that cannot be favorited, so it gets the same empty-list
                // toast as no track at all.
                if (currentMusic == null || currentMusic.getId() == -1) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                    return;
                }
                BounceAnimation.getInstance().startBounce(favoriteImage);
                // 移除音乐或者添加到收藏音乐
                AudioController.getInstance().toggleFavorite(currentMusic);
                break;
            case R.id.music_play_add_to:
                // The placeholder check runs before the play-count check, so a placeholder track
                // gets the unsupported toast even when the queue is empty.
                if (TimeFormatter.isPlaceholderMusic(currentMusic)) {
                    ToastUtil.show(activity, R.string.music_unsupported);
                    return;
                }
                if (AudioController.getInstance().getPlayCount() == 0) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                    return;
                }
                app.dialog2.AddToPlaylistDialog.showForMusic(activity, currentMusic);
                break;
            case R.id.music_play_mode:
                // 切换播放模式
                AudioController.getInstance().setAudioMode(PlayModes.nextLoopMode());
                break;
            case R.id.control_play_pause:
                // 播放暂停
                AudioController.getInstance().playOrPause();
                break;
            case R.id.control_mode_random:
                // 切换随机模式
                AudioController.getInstance().cycleAudioMode();
                break;
            case R.id.music_play_queue:
                ActivityQueue.start(activity);
                break;
            case R.id.music_play_name: {
                // currentMusic is copied into a local so the background task still uses this track
                // if another arrives before the load ends.
                Music music = currentMusic;
                if (TimeFormatter.isPlaceholderMusic(music)) return;
                if (music == null || !music.isValid()) return;
                BackgroundTask.execute(() -> {
                    // The lookup passes -5 with the album name and runs on a background thread.
                    // The launch is posted back to the UI thread because an activity can only be
                    // started there.
                    app.equalizer2.MusicSet set = app.music.data.MusicStore.getInstance().loadCategoryDetail(-5, music.getAlbum());
                    ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, set, true, false));
                });
                break;
            }
            case R.id.music_play_artist: {
                Music music = currentMusic;
                if (TimeFormatter.isPlaceholderMusic(music)) return;
                if (music == null || !music.isValid()) return;
                BackgroundTask.execute(() -> {
                    // Same flow as the title tap, but with -4 and the artist name.
                    app.equalizer2.MusicSet set = app.music.data.MusicStore.getInstance().loadCategoryDetail(-4, music.getArtist());
                    ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, set, true, false));
                });
                break;
            }
            case R.id.music_play_equalizer:
                AndroidUtil.start(activity, ActivityEqualizer.class);
                break;
            case R.id.music_play_sleep_flipper:
                // Taps that FeatureUtil.isClickAllowed rejects are dropped, so rapid taps open at
                // most one dialog. Timer state 0 opens SleepTimerDialog2, and any other state
                // opens SleepTimerDialog.
                if (FeatureUtil.isClickAllowed()) {
                    if (SleepTimerManager.getInstance().getState() == 0) {
                        SleepTimerDialog2.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    } else {
                        SleepTimerDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        SleepTimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onLongClick(View v) {
        // Saving is offered only once the artwork has loaded into the view. Returning false
        // otherwise leaves the long press unconsumed.
        if (ImageLoader.isViewTargetLoaded(albumView)) {
            ActivityAlbumSave.launchWithTransition(activity, albumView, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(activity, ActivityEqualizer.class);
        }
        // Returns false even after opening the equalizer, so the event is never reported as
        // handled.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the bar from the controller's position on each resume, going through the same
        // guard as onIndexChanged.
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public void onDataChanged2(Object obj) {
        super.onDataChanged2(obj);
        if (obj instanceof EffectHolder) {
            ((EffectHolder) obj).getEffect().getType();
        } else if (obj instanceof MusicHolder) {
            Music music = ((MusicHolder) obj).getMusic();
            // A MusicHolder only updates the bar's maximum when it refers to the track on screen;
            // updates for any other track are ignored.
            if (MusicUtil.isEqual(music, currentMusic)) {
                progressBar.setMax(music.getDuration());
            }
        }
    }

    @Override
    public void onIndexChanged(int position) {
        Music music = currentMusic;
        if (music != null) {
            if (music.getId() == -1) {
                // A track with id -1 always shows progress 0, whatever position the controller
                // reports.
                position = 0;
            }
            // The bar is not moved while the user holds it, so position updates do not pull the
            // thumb away from the finger.
            if (!progressBar.isPressed()) {
                progressBar.setProgress(position);
            }
        }
    }
}
