/*
 * Drives one play control page: it shows title, artist, artwork, progress, favorite, play mode and
 * sleep timer, and sends taps to AudioController, SleepTimerManager and the album, queue and timer
 * screens. onViewReady first sets up the optional forward and backward buttons, then initViews
 * binds every view and pulls the current song, play mode, play state, sleep timer state and effect
 * state once. After that, the listener callbacks keep the views current. currentMusic is the
 * shared state: onMusicChanged sets it, and the click, long-click, data and progress handlers read
 * it. While its seek bar is dragged, the page asks the parent PlayContentFragment to stop its
 * pager from taking the touch.
 */
package app.music.playcontrol;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import audio.mp3.music.player.R;

import app.file.ImageLoader;

import app.ui.base.MusicFragment;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.MaskImageView;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import app.color.BounceAnimation;
import app.color.MusicPreferences;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

import app.model.MusicHolder;

import app.dialog2.SleepTimerDialog;
import app.dialog2.SleepTimerDialog2;

import app.equalizer2.EffectHolder;
import audio.effects.PlayerAudioManager;


import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.player2.FastForwardTouchListener;

import player.AudioController;
import player.TimeFormatter;
import player.SleepTimerManager;

import app.playmode2.PlayMode;
import app.playmode2.PlayModes;

import theme.ColorTheme;

import app.util4.FeatureUtil;
import util.DrawableUtils;
import util.MusicUtil;
import app.color.ColorUtils;
import app.util4.ToastUtil;

public class PlayControlFragment2 extends MusicFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        Toolbar.OnMenuItemClickListener, View.OnLongClickListener, SleepTimerManager.SleepTimerListener {
    private ViewFlipper sleepFlipper;
    private TextView sleepText;
    /**
     * Holds the last non-null song given to onMusicChanged. It is null until one arrives, which
     * makes onIndexChanged return early and the name and artist taps do nothing.
     */
    private Music currentMusic;
    private MaskImageView albumView;
    private ImageView favoriteView;
    private TextView nameView;
    private TextView artistView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar progressBar;
    private ImageView playModeView;
    private ImageView playPauseView;
    private ImageView randomView;

    /**
     * Every view field must be assigned before the callback calls at the end of this method, since
     * those callbacks write to them.
     */
    private void initViews(View view) {
        nameView = (TextView) view.findViewById(R.id.music_play_name);
        artistView = (TextView) view.findViewById(R.id.music_play_artist);
        nameView.setOnClickListener(this);
        artistView.setOnClickListener(this);
        favoriteView = (ImageView) view.findViewById(R.id.music_play_favorite);
        (sleepFlipper = (ViewFlipper) view.findViewById(R.id.music_play_sleep_flipper)).setOnClickListener(this);
        sleepText = (TextView) view.findViewById(R.id.music_play_sleep_text);
        view.findViewById(R.id.music_play_queue).setOnClickListener(this);
        // The favorite tint switches with the view's selected state, which onMusicChanged sets
        // from isFavorite.
        ImageViewCompat.setImageTintList(favoriteView, ColorUtils.createSelectorColorList(-1, -42406));
        playModeView = (ImageView) view.findViewById(R.id.music_play_mode);
        playPauseView = (ImageView) view.findViewById(R.id.control_play_pause);
        (randomView = (ImageView) view.findViewById(R.id.control_mode_random)).setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        playModeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Holding the button seeks, a short press skips to the previous / next song
        view.findViewById(R.id.control_previous)
                .setOnTouchListener(new FastForwardTouchListener(500L,
                        v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false),
                        v -> AudioController.getInstance().previous()));
        view.findViewById(R.id.control_next)
                .setOnTouchListener(new FastForwardTouchListener(500L,
                        v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false),
                        v -> AudioController.getInstance().next()));
        currentTimeView = (TextView) view.findViewById(R.id.music_play_curr_time);
        totalTimeView = (TextView) view.findViewById(R.id.music_play_total_time);
        (progressBar = (SeekBar) view.findViewById(R.id.music_play_progress)).setOnSeekBarChangeListener(this);
        (albumView = (MaskImageView) view.findViewById(R.id.musicplay_info_album)).setOnLongClickListener(this);
        // The listener is registered here and removed in onDestroyView, so it lives exactly as
        // long as this view.
        SleepTimerManager.getInstance().addListener(this);
        // The present state is pulled once so the views are filled before the first callback
        // arrives.
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayListChanged();
        onPlayStateChanged(AudioController.getInstance().isPlaying());
        onDataChanged2(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // The two tags handled here return true; any other tag goes to the superclass.
        if ("seekBar".equals(tag)) {
            SeekBar bar = (SeekBar) view;
            bar.setThumbColor(-1);
            bar.setProgressDrawable(DrawableUtils.createProgressDrawable(-2130706433, -1, 20));
            return true;
        }
        if ("randomModel".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createSelectorColorList(-2130706433, -1));
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // This releases the pager touch lock taken in onStartTrackingTouch. When the parent is not
        // a PlayContentFragment, nothing happens.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PlayContentFragment) {
            ((PlayContentFragment) parentFragment).requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_control_06;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        // The button's selected state mirrors the playing flag.
        playPauseView.setSelected(playing);
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // With the preference off, both buttons and their spacers are removed from layout. With it
        // on, the buttons get only a seek action and no short-press action.
        if (MusicPreferences.getInstance().getBoolean("show_forward_backward", false)) {
            ImageView forwardView = (ImageView) view.findViewById(R.id.control_forward);
            forwardView.setImageResource(TimeFormatter.getForwardIconRes());
            forwardView.setOnTouchListener(new FastForwardTouchListener(500L,
                    v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false)));
            ImageView backwardView = (ImageView) view.findViewById(R.id.control_backward);
            backwardView.setImageResource(TimeFormatter.getBackwardIconRes());
            backwardView.setOnTouchListener(new FastForwardTouchListener(500L,
                    v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false)));
        } else {
            view.findViewById(R.id.control_forward).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward).setVisibility(View.GONE);
            view.findViewById(R.id.backward_space).setVisibility(View.GONE);
            view.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }
        // When effects are disabled the expression yields -1. So the record permission is
        // requested only when effects are on with a type other than -1.
        if ((MusicPreferences.getInstance().isEffectEnable() ? MusicPreferences.getInstance().getEffectType() : -1) != -1) {
            ((MusicPlayActivity) activity).requestRecordPermission();
        }
        initViews(view);
    }

    @Override
    public void onStateChanged(int state, long remainingTime) {
        // States 0 and 1 show flipper child 1 with the remaining time, and state 2 shows child 0
        // with a zero time; any other state leaves the views as they are. For example, state 1
        // with 90000 ms remaining shows child 1 and formatDuration(90000).
        if (state != 0 && state != 1) {
            if (state != 2) {
                return;
            }
            sleepFlipper.setDisplayedChild(0);
            sleepText.setText(TimeFormatter.formatDuration(0L));
            return;
        }
        sleepFlipper.setDisplayedChild(1);
        sleepText.setText(TimeFormatter.formatDuration(remainingTime));
    }

    @Override
    public void onPlayListChanged() {
        // The random button is selected when the mode reports isInOrder, and the loop icon comes
        // from the same controller mode.
        PlayMode playMode = AudioController.getInstance().getAudioMode();
        randomView.setSelected(playMode.isInOrder());
        playModeView.setImageResource(PlayModes.getLoopIcon(AudioController.getInstance().getAudioMode()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PlayContentFragment) {
            ((PlayContentFragment) parentFragment).requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        // A null song is ignored, keeping the previous song and its views.
        if (music != null) {
            // The comparison runs before currentMusic is replaced, so the progress reset below
            // only happens when the song actually changes. A repeat call for the same song leaves
            // the thumb where it is.
            boolean sameMusic = MusicUtil.isEqual(music, currentMusic);
            currentMusic = music;
            nameView.setText(music.getTitle());
            artistView.setText(music.getArtist());
            totalTimeView.setText(TimeFormatter.formatDuration(music.getDuration()));
            // Id -1 disables seeking, and onIndexChanged also pins its progress to 0.
            progressBar.setEnabled(music.getId() != -1);
            progressBar.setMax(music.getDuration());
            favoriteView.setSelected(music.isFavorite());
            if (!sameMusic) {
                progressBar.setProgress(0);
                currentTimeView.setText(TimeFormatter.formatDuration(0L));
            }
            // No image load starts once the activity is destroyed.
            if (!ImageLoader.isActivityDestroyed(activity)) {
                // The target turns the mask off whenever the default artwork shows (load start,
                // clear and failure) and sets it only once a bitmap arrives.
                Glide.with(albumView)
                        .asBitmap().load(ImageLoader.getMusicCacheKey(music)).placeholder(R.drawable.music_play_default_album_06)
                        .error(R.drawable.music_play_default_album_06).dontAnimate().into(new BitmapImageViewTarget(albumView) {
                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        PlayControlFragment2.this.albumView.setMaskColor(0);
                    }

                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        super.onLoadStarted(drawable);
                        PlayControlFragment2.this.albumView.setMaskColor(0);
                        PlayControlFragment2.this.albumView.setImageResource(R.drawable.music_play_default_album_06);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                        super.onLoadCleared(drawable);
                        PlayControlFragment2.this.albumView.setMaskColor(0);
                        PlayControlFragment2.this.albumView.setImageResource(R.drawable.music_play_default_album_06);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        setBitmap(resource, transition);
                    }

                    public void setBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Darken the loaded artwork so the controls stay readable
                        PlayControlFragment2.this.albumView.setMaskColor(855638016);
                        PlayControlFragment2.this.albumView.setImageBitmap(bitmap);
                    }
                });
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags seek. setProgress calls from onIndexChanged and onMusicChanged arrive
        // with fromUser false, so they do not loop back into a seek.
        if (fromUser) {
            AudioController.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Cases ending in break or return both finish the click; break is used where there was
        // nothing to do or a background lookup was started.
        switch (view.getId()) {
            case R.id.control_mode_random:
                AudioController.getInstance().cycleAudioMode();
                return;
            case R.id.control_play_pause:
                AudioController.getInstance().playOrPause();
                return;
            case R.id.music_play_artist:
                {
                    // The song is held in a local so the background lookup uses the tapped song
                    // even if currentMusic changes first. Placeholder, null and invalid songs open
                    // nothing.
                    Music music = currentMusic;
                    if (TimeFormatter.isPlaceholderMusic(music) || music == null || !music.isValid()) {
                        break;
                    }
                    // Look up the artist set in the background, then open it on the UI thread
                    BackgroundTask.execute(() -> {
                        // The set is loaded on the background task, and the album screen is then
                        // opened through runOnUiThread.
                        app.equalizer2.MusicSet set = app.music.data.MusicStore.getInstance().loadCategoryDetail(-4, music.getArtist());
                        ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, set, true, false));
                    });
                    break;
                }
            case R.id.music_play_favorite:
                {
                    Music music = currentMusic;
                    // A null song or id -1 shows the empty-list toast instead of toggling the
                    // favorite.
                    if (music != null && music.getId() != -1) {
                        BounceAnimation.getInstance().startBounce(favoriteView);
                        AudioController.getInstance().toggleFavorite(currentMusic);
                        return;
                    }
                    ToastUtil.show(activity, R.string.list_is_empty);
                    return;
                }
            case R.id.music_play_mode:
                // The loop icon is not changed here; onPlayListChanged sets it from the
                // controller's mode.
                AudioController.getInstance().setAudioMode(PlayModes.nextLoopMode());
                return;
            case R.id.music_play_name:
                {
                    // This is the same flow as the artist tap, but for the album, with -5 as the
                    // category instead of -4.
                    if (TimeFormatter.isPlaceholderMusic(currentMusic)) {
                        break;
                    }
                    Music music = currentMusic;
                    if (music != null && music.isValid()) {
                        // Look up the album set in the background, then open it on the UI thread
                        BackgroundTask.execute(() -> {
                            app.equalizer2.MusicSet set = app.music.data.MusicStore.getInstance().loadCategoryDetail(-5, music.getAlbum());
                            ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, set, true, false));
                        });
                        return;
                    }
                    break;
                }
            case R.id.music_play_queue:
                ActivityQueue.start(activity);
                return;
            case R.id.music_play_sleep_flipper:
                // State 0 opens SleepTimerDialog2 and any other state opens SleepTimerDialog. If
                // FeatureUtil rejects the click, nothing opens.
                if (FeatureUtil.isClickAllowed()) {
                    if (SleepTimerManager.getInstance().getState() == 0) {
                        SleepTimerDialog2.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                        return;
                    }
                    SleepTimerDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with addListener in initViews, so the manager stops calling into views that
        // are gone.
        SleepTimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onLongClick(View view) {
        // The save screen opens only when the album view holds a loaded image; otherwise returning
        // false leaves the long press unhandled.
        if (ImageLoader.isViewTargetLoaded(albumView)) {
            ActivityAlbumSave.launchWithTransition(activity, albumView, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Always returns false, even after opening the equalizer.
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(activity, ActivityEqualizer.class);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the thumb and elapsed time from the controller's position each time the page
        // resumes.
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public void onDataChanged2(Object event) {
        super.onDataChanged2(event);
        if (event instanceof EffectHolder) {
            ((EffectHolder) event).getEffect().getType();
            return;
        }
        // The duration is updated only for the song on screen; a MusicHolder for another song
        // changes nothing.
        if (event instanceof MusicHolder) {
            Music music = ((MusicHolder) event).getMusic();
            if (MusicUtil.isEqual(music, currentMusic)) {
                progressBar.setMax(music.getDuration());
                totalTimeView.setText(TimeFormatter.formatDuration(music.getDuration()));
            }
        }
    }

    @Override
    public void onIndexChanged(int progress) {
        // Returns early until a song is known, since the id check below needs currentMusic.
        Music music = currentMusic;
        if (music == null) {
            return;
        }
        // Id -1 pins the display to 0, so a reported 42000 shows as 0 on both the bar and the time
        // text.
        if (music.getId() == -1) {
            progress = 0;
        }
        // Don't move the thumb while the user is dragging it
        if (!progressBar.isPressed()) {
            progressBar.setProgress(progress);
        }
        // The time text updates even while the thumb is held by a drag.
        currentTimeView.setText(TimeFormatter.formatDuration(progress));
    }
}
