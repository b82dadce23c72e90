/*
 * Builds a now-playing control screen: it binds the title, artist, artwork, seek bar, time labels,
 * play mode and sleep-timer views, then keeps them in step with the player through callbacks such
 * as onMusicChanged, onIndexChanged, onPlayStateChanged and onPlayListChanged. Taps, long presses
 * and seek-bar drags go to the AudioController singleton, or open the queue, album, artist,
 * equalizer, artwork and sleep-timer screens. currentMusic holds the last track shown and is
 * shared by the display callbacks and the click handlers. initViews registers with
 * SleepTimerManager and replays the current player state; onDestroyView removes that registration.
 */
package app.music.playcontrol;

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
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.RotationalView;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import app.player2.FastForwardTouchListener;

import app.dialog2.SleepTimerDialog;
import app.dialog2.SleepTimerDialog2;

import util.MusicUtil;
import app.util4.FeatureUtil;
import app.util4.ToastUtil;
import app.color.ColorUtils;
import util.DrawableUtils;

import imagetarget.ArtworkTarget;

import com.bumptech.glide.request.transition.Transition;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

import theme.ColorTheme;

import audio.effects.PlayerAudioManager;

import player.AudioController;
import player.SleepTimerManager;
import player.TimeFormatter;

import app.color.BounceAnimation;
import app.color.MusicPreferences;

import app.equalizer2.EffectHolder;

import app.playmode2.PlayMode;
import app.playmode2.PlayModes;

import app.model.MusicHolder;

import app.ui.base.MusicFragment;

import app.file.ImageLoader;
import app.file.PaletteBitmap;

/**
 * Acts as its own listener for clicks, long presses, seek-bar changes, toolbar menu items and
 * sleep-timer state, so every view routes its events back into this one instance.
 */
public class PlayControlFragment9 extends MusicFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Toolbar.OnMenuItemClickListener, View.OnLongClickListener, SleepTimerManager.SleepTimerListener {
    private RotationalView albumView;
    private boolean albumAutoRotate;
    private ImageView favoriteView;
    private TextView nameView, artistView;
    private ImageView modeView;
    private ImageView randomView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar progressBar;
    private ImageView playPauseView;
    private TextView sleepText;
    private ViewFlipper sleepFlipper;
    /**
     * Null until the first non-null track reaches onMusicChanged; onIndexChanged ignores positions
     * while it is null, and favorite, name and artist taps check it first.
     */
    private Music currentMusic;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_control_10;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        // Read once per view creation, and before initViews, because initViews calls
        // onPlayStateChanged, which reads this flag.
        albumAutoRotate = MusicPreferences.getInstance().getBoolean("album_auto_rotate", true);
        // With the preference off, the seek buttons and their spacers are all set to GONE so the
        // remaining controls close up.
        if (MusicPreferences.getInstance().getBoolean("show_forward_backward", false)) {
            ImageView forward = (ImageView) view.findViewById(R.id.control_forward);
            forward.setImageResource((TimeFormatter.getForwardIconRes()));
            forward.setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false)));
            ImageView backward = (ImageView) view.findViewById(R.id.control_backward);
            backward.setImageResource(TimeFormatter.getBackwardIconRes());
            backward.setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false)));
        } else {
            view.findViewById(R.id.control_forward).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward).setVisibility(View.GONE);
            view.findViewById(R.id.backward_space).setVisibility(View.GONE);
            view.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }
        // -1 marks effects as disabled; any enabled effect type asks the host for record
        // permission, so this fragment must sit in a MusicPlayActivity or the cast fails.
        int recordEffect = MusicPreferences.getInstance().isEffectEnable() ? MusicPreferences.getInstance().getEffectType() : -1;
        if (recordEffect != -1) {
            ((MusicPlayActivity) activity).requestRecordPermission();
        }
        initViews(view);
    }

    private void initViews(View view) {
        nameView = (TextView) view.findViewById(R.id.music_play_name);
        artistView = (TextView) view.findViewById(R.id.music_play_artist);
        nameView.setOnClickListener(this);
        artistView.setOnClickListener(this);
        favoriteView = (ImageView) view.findViewById(R.id.music_play_favorite);
        sleepFlipper = (ViewFlipper) view.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = (TextView) view.findViewById(R.id.music_play_sleep_text);
        modeView = (ImageView) view.findViewById(R.id.music_play_mode);
        view.findViewById(R.id.music_play_queue).setOnClickListener(this);
        // Favorite icon is white when unselected and switches tint when selected; onMusicChanged
        // drives the selected state from the track's status.
        ImageViewCompat.setImageTintList(favoriteView, ColorUtils.createSelectedStateList(Color.WHITE, 0xFFFF5A5A));
        playPauseView = (ImageView) view.findViewById(R.id.control_play_pause);
        playPauseView.setImageResource(R.drawable.vector_music_play_pause_selector);
        playPauseView.setBackgroundResource(R.drawable.shape_play_bg);
        // SRC_ATOP tints only the painted pixels of the background shape, leaving its outline
        // intact.
        playPauseView.getBackground().setColorFilter(0xFFFECC30, PorterDuff.Mode.SRC_ATOP);
        randomView = (ImageView) view.findViewById(R.id.control_mode_random);
        randomView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Long press seeks, a short tap skips the track
        view.findViewById(R.id.control_previous).setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false), v -> AudioController.getInstance().previous()));
        view.findViewById(R.id.control_next).setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false), v -> AudioController.getInstance().next()));
        currentTimeView = (TextView) view.findViewById(R.id.music_play_curr_time);
        totalTimeView = (TextView) view.findViewById(R.id.music_play_total_time);
        progressBar = (SeekBar) view.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        albumView = (RotationalView) view.findViewById(R.id.musicplay_info_album);
        albumView.setImageDrawable(R.drawable.music_play_default_album_10);
        albumView.setDefaultFactor(1.0f);
        albumView.setShowShadow(false);
        albumView.setForegroundFactor(0.5f);
        albumView.setOnLongClickListener(this);
        // The listener is registered before the replay calls below, so the screen starts in step
        // with the current timer, track, play mode, play state and effect engine.
        SleepTimerManager.getInstance().addListener(this);
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayListChanged();
        onPlayStateChanged(AudioController.getInstance().isPlaying());
        onDataChanged2(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object value, View view) {
        // Theme tags "seekBar" and "randomModel" get fixed colours here and return true to mark
        // them handled; any other tag falls back to the base fragment.
        if ("seekBar".equals(value)) {
            ((SeekBar) view).setThumbColor(0xFFFECC30);
            ((SeekBar) view).setProgressDrawable(DrawableUtils.createProgressDrawable(0x80ffffff, 0xFFFECC30, 20));
            return true;
        } else if ("randomModel".equals(value)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createSelectedStateList(0x80ffffff, 0xffffffff));
            return true;
        }
        return super.applyTheme(colorTheme, value, view);
    }

    @Override
    public void onMusicChanged(Music music) {
        if (music != null) {
            // A different track resets progress to 0, but the same track delivered again keeps its
            // position; for example, a metadata refresh at 1:30 leaves the bar at 1:30.
            boolean isAlbumChange = !MusicUtil.isEqual(music, currentMusic);
            currentMusic = music;
            nameView.setText(music.getTitle());
            artistView.setText(music.getArtist());
            totalTimeView.setText(TimeFormatter.formatDuration(music.getDuration()));
            // Tracks with id -1 cannot be dragged; onIndexChanged also pins their shown position
            // at 0.
            progressBar.setEnabled(music.getId() != -1);
            progressBar.setMax(music.getDuration());
            favoriteView.setSelected(music.isStatusActive());
            if (isAlbumChange) {
                progressBar.setProgress(0);
                currentTimeView.setText(TimeFormatter.formatDuration(0));
            }
            // A failed artwork load falls through to onLoadCleared, so both failure and clearing
            // show the default foreground; success expects the loader to deliver a PaletteBitmap
            // and shows its original bitmap.
            ImageLoader.loadMusicBitmap(activity, music, new ArtworkTarget(albumView) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    onLoadCleared(null);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    albumView.setForegroundDrawable(R.drawable.music_play_default_foreground_10);
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    PaletteBitmap bitmap = (PaletteBitmap) resource;
                    albumView.setForegroundDrawable(new BitmapDrawable(bitmap.getOriginalBitmap()));
                }
            });
            albumView.setMusic(music);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Position updates that arrive before any track has been shown are dropped.
        if (currentMusic == null) {
            return;
        }
        if (currentMusic.getId() == -1) {
            index = 0;
        }
        // While the user holds the bar, the thumb is not moved, so a drag is not pulled back by
        // playback ticks, yet the time label keeps following playback.
        if (!progressBar.isPressed()) {
            progressBar.setProgress(index);
        }
        currentTimeView.setText(TimeFormatter.formatDuration(index));
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        playPauseView.setSelected(isPlaying);
        // Rotation needs both the preference and active playback; pausing stops it even when the
        // preference is on.
        albumView.setRotateEnabled(albumAutoRotate && isPlaying);
    }

    @Override
    public void onPlayListChanged() {
        PlayMode playMode = AudioController.getInstance().getAudioMode();
        // The random button's selected state mirrors isInOrder, and the loop icon is looked up
        // from the same current mode.
        randomView.setSelected(playMode.isInOrder());
        modeView.setImageResource(PlayModes.getLoopIcon(AudioController.getInstance().getAudioMode()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_play_pause:
                AudioController.getInstance().playOrPause();
                break;
            case R.id.control_mode_random:
                AudioController.getInstance().cycleAudioMode();
                break;
            case R.id.music_play_favorite:
                // Only tracks with a real id can be favourited; otherwise a toast is shown and no
                // bounce plays.
                if (currentMusic != null && currentMusic.getId() != -1) {
                    BounceAnimation.getInstance().startBounce(favoriteView);
                    AudioController.getInstance().toggleFavorite(currentMusic);
                } else {
                    ToastUtil.show(activity, R.string.list_is_empty);
                }
                break;
            case R.id.music_play_mode:
                PlayMode playMode = PlayModes.nextLoopMode();
                AudioController.getInstance().setAudioMode(playMode);
                break;
            case R.id.music_play_queue:
                ActivityQueue.start(activity);
                break;
            case R.id.music_play_name:
                // The field is copied to a local before the background task so that a track change
                // during the load cannot alter which album is opened; the set is loaded off the UI
                // thread and the screen is launched back on it.
                if (!TimeFormatter.isPlaceholderMusic(currentMusic)) {
                    Music music = currentMusic;
                    if (music != null && music.isValid()) {
                        BackgroundTask.execute(() -> {
                            // -5 selects the album set
                            app.equalizer2.MusicSet musicSet = app.music.data.MusicStore.getInstance().loadCategoryDetail(-5, music.getAlbum());
                            ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, musicSet, true, false));
                        });
                    }
                }
                break;
            case R.id.music_play_artist:
                // Same flow as the name tap, but keyed by the artist string instead of the album.
                if (!TimeFormatter.isPlaceholderMusic(currentMusic)) {
                    Music music = currentMusic;
                    if (music != null && music.isValid()) {
                        BackgroundTask.execute(() -> {
                            // -4 selects the artist set
                            app.equalizer2.MusicSet musicSet = app.music.data.MusicStore.getInstance().loadCategoryDetail(-4, music.getArtist());
                            ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, musicSet, true, false));
                        });
                    }
                }
                break;
            case R.id.music_play_sleep_flipper:
                // The dialog opens only when FeatureUtil.isClickAllowed returns true; timer state
                // 0 opens SleepTimerDialog2, and every other state opens SleepTimerDialog.
                if (FeatureUtil.isClickAllowed()) {
                    if (SleepTimerManager.getInstance().getState() == 0) {
                        SleepTimerDialog2.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    } else {
                        SleepTimerDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    }
                    break;
                }
        }
    }

    @Override
    public void onStateChanged(int type, long time) {
        // States 0 and 1 show the flipper's second child with the remaining time; state 2 shows
        // the first child and resets the text to zero; any other value leaves the views unchanged.
        switch (type) {
            case 0:
            case 1:
                sleepFlipper.setDisplayedChild(1);
                sleepText.setText(TimeFormatter.formatDuration(time));
                break;
            case 2:
                sleepFlipper.setDisplayedChild(0);
                sleepText.setText(TimeFormatter.formatDuration(0));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The parent's pager is locked for the whole drag so horizontal finger movement on the bar
        // is not taken as a page swipe; onStopTrackingTouch releases it.
        Fragment fragment = getParentFragment();
        if (fragment instanceof PlayContentFragment) {
            ((PlayContentFragment) fragment).setPagerTouchLocked(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags seek; the setProgress calls from onIndexChanged and onMusicChanged arrive
        // with fromUser false, so they never feed back into the player.
        if (fromUser) {
            AudioController.getInstance().seekTo(progress, false);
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
    public void onDestroyView() {
        // Matches the addListener in initViews; without it the manager would keep calling into
        // views that have been destroyed.
        SleepTimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press only counts once artwork has loaded; returning false leaves the press
        // unconsumed when there is nothing to save.
        if (ImageLoader.isViewTargetLoaded(albumView)) {
            ActivityAlbumSave.launchWithTransition(activity, albumView, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Opens the equalizer for its item but returns false in every case, reporting the click as
        // unhandled.
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(activity, ActivityEqualizer.class);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pulls the current position on resume so the bar and time label are current without
        // waiting for the next index callback.
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public void onDataChanged2(Object data) {
        super.onDataChanged2(data);
        if (data instanceof EffectHolder) {
            ((EffectHolder) data).getEffect().getType();
        } else if (data instanceof MusicHolder) {
            Music music = ((MusicHolder) data).getMusic();
            // A duration update applies only to the track on screen; for example, a holder for
            // another track leaves the max and total time unchanged.
            if (MusicUtil.isEqual(music, currentMusic)) {
                progressBar.setMax(music.getDuration());
                totalTimeView.setText(TimeFormatter.formatDuration(music.getDuration()));
            }
        }
    }

}
