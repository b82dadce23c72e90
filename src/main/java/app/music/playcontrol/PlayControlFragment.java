/*
 * Drives the full-screen playback controls: title, artist, circular progress bar, times,
 * play/pause, loop and shuffle buttons, favorite, sleep timer, and shortcuts to the queue,
 * equalizer, playlists and album or artist screens. onViewReady first sets up the optional seek
 * buttons and then calls initViews. initViews finds the views, wires the listeners, registers with
 * SleepTimerManager and calls each state callback once, so the screen matches the player before
 * any event arrives. After that, the player callbacks update the views, and taps and drags go back
 * to AudioController. The sleep-timer listener is removed in onDestroyView.
 */
package app.music.playcontrol;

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
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.CircularSeekBar;
import com.prisario.music.view.RotationalImageView;
import com.lb.library.AndroidUtil;

import app.file.ImageLoader;
import app.file.PaletteBitmap;

import app.ui.base.MusicFragment;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

import app.dialog2.SleepTimerDialog;
import app.dialog2.SleepTimerDialog2;

import app.equalizer2.EffectHolder;
import audio.effects.PlayerAudioManager;

import app.color.BounceAnimation;
import app.color.MusicPreferences;

import imagetarget.ArtworkTarget;

import com.bumptech.glide.request.transition.Transition;

import app.playmode2.PlayMode;
import app.playmode2.PlayModes;

import app.model.MusicHolder;

import player.AudioController;
import player.TimeFormatter;
import player.SleepTimerManager;

import theme.ColorTheme;

import app.image.transform.ThemeManager;

import app.player2.FastForwardTouchListener;

import app.util4.FeatureUtil;
import app.color.ColorUtils;
import util.MusicUtil;
import app.util4.ToastUtil;

public class PlayControlFragment extends MusicFragment implements View.OnClickListener,
        CircularSeekBar.OnSeekBarChangeListener, Toolbar.OnMenuItemClickListener,
        View.OnLongClickListener, SleepTimerManager.SleepTimerListener {
    private ViewFlipper sleepFlipper;
    private TextView sleepText;
    /**
     * Holds the last non-null song given to onMusicChanged and stays null until then. The click,
     * long-press and progress handlers all read it.
     */
    private Music currentMusic;
    private RotationalImageView albumView;
    private ImageView favoriteView;
    private TextView nameText;
    private TextView artistText;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private CircularSeekBar progressBar;
    private ImageView modeView;
    private ImageView playPauseView;
    private ImageView randomView;

    /**
     * Must run after the layout exists. The callbacks at its end write to the fields found above,
     * so they have to come last.
     */
    private void initViews(View view) {
        nameText = (TextView) view.findViewById(R.id.music_play_name);
        artistText = (TextView) view.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteView = (ImageView) view.findViewById(R.id.music_play_favorite);
        view.findViewById(R.id.music_play_add_to).setOnClickListener(this);
        (sleepFlipper = (ViewFlipper) view.findViewById(R.id.music_play_sleep_flipper)).setOnClickListener(this);
        sleepText = (TextView) view.findViewById(R.id.music_play_sleep_text);
        view.findViewById(R.id.music_play_queue).setOnClickListener(this);
        view.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        ImageViewCompat.setImageTintList(favoriteView, ColorUtils.createSelectorColorList(-1, -42406));
        modeView = (ImageView) view.findViewById(R.id.music_play_mode);
        playPauseView = (ImageView) view.findViewById(R.id.control_play_pause);
        (randomView = (ImageView) view.findViewById(R.id.control_mode_random)).setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Holding seeks step by step, a plain click skips the track
        view.findViewById(R.id.control_previous)
                .setOnTouchListener(new FastForwardTouchListener(500L,
                        view1 -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false),
                        view1 -> AudioController.getInstance().previous()));
        // Works like the previous button but seeks forward by TimeFormatter.getSeekMillis and
        // skips with next().
        view.findViewById(R.id.control_next)
                .setOnTouchListener(new FastForwardTouchListener(500L,
                        view1 -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false),
                        view1 -> AudioController.getInstance().next()));
        currentTimeText = (TextView) view.findViewById(R.id.music_play_curr_time);
        totalTimeText = (TextView) view.findViewById(R.id.music_play_total_time);
        (progressBar = (CircularSeekBar) view.findViewById(R.id.music_play_progress)).setScaleX(-1.0F);
        progressBar.setOnSeekBarChangeListener(this);
        (albumView = (RotationalImageView) view.findViewById(R.id.musicplay_info_album)).setOnLongClickListener(this);
        // Paired with removeListener in onDestroyView. The direct onStateChanged call shows the
        // current timer without waiting for the next change.
        SleepTimerManager.getInstance().addListener(this);
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayListChanged();
        onPlayStateChanged(AudioController.getInstance().isPlaying());
        onDataChanged2(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar bar) {
        // While the user drags the circular bar, the parent PlayContentFragment's pager is locked,
        // so the drag is not taken as a page swipe. onStopTrackingTouch unlocks it. With any other
        // parent, nothing is locked.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PlayContentFragment) {
            ((PlayContentFragment) parentFragment).setPagerTouchLocked(true);
        }
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Views tagged "seekBar" and "randomModel" get fixed colours whatever the theme, and
        // returning true skips the default theming for them. Every other tag goes to super.
        if ("seekBar".equals(tag)) {
            CircularSeekBar bar = (CircularSeekBar) view;
            bar.setCircleColor(872415231);
            bar.setPointerColor(-1);
            bar.setCircleProgressColor(-1);
            return true;
        }
        if ("randomModel".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createSelectorColorList(-2130706433, -1));
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_control_08;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        // The selected state switches the play/pause button, and the album art rotates only while
        // music plays.
        playPauseView.setSelected(playing);
        albumView.setRotateEnabled(playing);
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle bundle) {
        // The "show_forward_backward" preference, off by default, shows extra seek buttons. When
        // it is off, the buttons and their spacers are set to GONE so they take no space.
        if (MusicPreferences.getInstance().getBoolean("show_forward_backward", false)) {
            ImageView forwardView = (ImageView) view.findViewById(R.id.control_forward_2);
            forwardView.setVisibility(View.VISIBLE);
            forwardView.setImageResource(TimeFormatter.getForwardIconRes());
            forwardView.setOnTouchListener(new FastForwardTouchListener(500L,
                    view3 -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false)));
            ImageView backwardView = (ImageView) view.findViewById(R.id.control_backward_2);
            backwardView.setVisibility(View.VISIBLE);
            backwardView.setImageResource(TimeFormatter.getBackwardIconRes());
            backwardView.setOnTouchListener(new FastForwardTouchListener(500L,
                    view3 -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false)));
        } else {
            view.findViewById(R.id.control_forward_2).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward_2).setVisibility(View.GONE);
            view.findViewById(R.id.backward_space).setVisibility(View.GONE);
            view.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }
        // When effects are enabled and the effect type is not -1, record permission is requested.
        // The cast requires the fragment to be hosted by MusicPlayActivity.
        if ((MusicPreferences.getInstance().isEffectEnable() ? MusicPreferences.getInstance().getEffectType() : -1) != -1) {
            ((MusicPlayActivity) activity).requestRecordPermission();
        }
        // Runs last, so the preference-driven buttons are set up before the shared views are wired
        // and seeded.
        initViews(view);
    }

    @Override
    public void onStateChanged(int state, long time) {
        // States 0 and 1 show flipper child 1 with the remaining time, for example the time 90000
        // formatted by formatDuration. State 2 shows child 0 with zero time. Any other state
        // leaves both views unchanged.
        if (state != 0 && state != 1) {
            if (state != 2) {
                return;
            }
            sleepFlipper.setDisplayedChild(0);
            sleepText.setText(TimeFormatter.formatDuration(0L));
            return;
        }
        sleepFlipper.setDisplayedChild(1);
        sleepText.setText(TimeFormatter.formatDuration(time));
    }

    @Override
    public void onPlayListChanged() {
        PlayMode playMode = AudioController.getInstance().getAudioMode();
        // The shuffle button's selected state follows isInOrder, and the loop icon comes from
        // PlayModes for the same mode.
        randomView.setSelected(playMode.isInOrder());
        modeView.setImageResource(PlayModes.getLoopIcon(AudioController.getInstance().getAudioMode()));
    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar bar) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PlayContentFragment) {
            ((PlayContentFragment) parentFragment).setPagerTouchLocked(false);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        // A null song is ignored. sameMusic is computed before currentMusic is overwritten, so the
        // progress resets to zero only when the song really changes. A refresh of the same song
        // keeps its position.
        if (music != null) {
            boolean sameMusic = MusicUtil.isEqual(music, currentMusic);
            currentMusic = music;
            nameText.setText(music.getTitle());
            artistText.setText(music.getArtist());
            totalTimeText.setText(TimeFormatter.formatDuration(music.getDuration()));
            // A song with id -1 cannot be seeked. Setting the maximum to the duration puts the
            // bar's progress in the same units as seekTo and onIndexChanged.
            progressBar.setEnabled(music.getId() != -1);
            progressBar.setMax(music.getDuration());
            favoriteView.setSelected(music.isFavorite());
            if (!sameMusic) {
                progressBar.setProgress(0);
                currentTimeText.setText(TimeFormatter.formatDuration(0L));
            }
            ImageLoader.loadMusicBitmap(activity, music, new ArtworkTarget(albumView) {
                @Override
                public void onLoadFailed(Drawable drawable) {
                    super.onLoadFailed(drawable);
                    // A failed load falls through to the cleared path, so failure and clearing
                    // both show the same default album image.
                    onLoadCleared(null);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                    PlayControlFragment.this.albumView.setImageResource(R.drawable.music_play_default_album_08);
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    setArtwork((PaletteBitmap) resource, transition);
                }

                public void setArtwork(PaletteBitmap artwork, Transition transition) {
                    // Only the original bitmap of the PaletteBitmap is shown, and the transition
                    // argument is not used.
                    PlayControlFragment.this.albumView.setImageDrawable(new BitmapDrawable(artwork.getOriginalBitmap()));
                }
            });
            albumView.updateModel(music);
        }
    }

    @Override
    public void onProgressChanged(CircularSeekBar bar, int progress, boolean fromUser) {
        // Only user drags seek. Progress set by code from onIndexChanged does not seek.
        if (fromUser) {
            AudioController.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.control_mode_random:
                AudioController.getInstance().cycleAudioMode();
                return;
            case R.id.control_play_pause:
                AudioController.getInstance().playOrPause();
                return;
            case R.id.music_play_add_to:
                // Placeholder songs and an empty play list show a toast instead of opening the
                // add-to-playlist dialog.
                if (TimeFormatter.isPlaceholderMusic(currentMusic)) {
                    ToastUtil.show(activity, R.string.music_unsupported);
                    return;
                }
                if (AudioController.getInstance().getPlayList(true).size() == 0) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                    return;
                }
                app.dialog2.AddToPlaylistDialog.showForMusic(activity, currentMusic);
                return;
            case R.id.music_play_artist:
                {
                    Music music = currentMusic;
                    // Placeholder, null or invalid songs do nothing. The song is captured in a
                    // local, so the background load uses the song shown at the moment of the tap,
                    // even if currentMusic changes.
                    if (TimeFormatter.isPlaceholderMusic(music) || music == null || !music.isValid()) {
                        break;
                    }
                    // The set is loaded off the main thread, the screen is opened on it
                    BackgroundTask.execute(() -> {
                        // The detail is loaded with key -4 and the artist name. The result goes
                        // back to the UI thread before the activity starts.
                        app.equalizer2.MusicSet set = app.music.data.MusicStore.getInstance().loadCategoryDetail(-4, music.getArtist());
                        ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, set, true, false));
                    });
                    break;
                }
            case R.id.music_play_equalizer:
                AndroidUtil.start(activity, ActivityEqualizer.class);
                return;
            case R.id.music_play_favorite:
                {
                    Music music = currentMusic;
                    // Only a song with a real id (not -1) can be marked as favorite. Otherwise a
                    // list_is_empty toast is shown.
                    if (music != null && music.getId() != -1) {
                        BounceAnimation.getInstance().startBounce(favoriteView);
                        AudioController.getInstance().toggleFavorite(currentMusic);
                        return;
                    }
                    ToastUtil.show(activity, R.string.list_is_empty);
                    return;
                }
            case R.id.music_play_mode:
                AudioController.getInstance().setAudioMode(PlayModes.nextLoopMode());
                return;
            case R.id.music_play_name:
                {
                    // Same pattern as the artist case, but it loads key -5 with the album name.
                    if (TimeFormatter.isPlaceholderMusic(currentMusic)) {
                        break;
                    }
                    Music music = currentMusic;
                    if (music != null && music.isValid()) {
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
                // Taps pass only when FeatureUtil.isClickAllowed returns true. In state 0
                // SleepTimerDialog2 opens, and in any other state SleepTimerDialog opens.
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
        // The listener is removed before super, so the manager cannot call back into views that
        // are being torn down.
        SleepTimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onLongClick(View view) {
        // Same rule as the pager covers: the save screen opens only once artwork has loaded into
        // albumView.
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
        // Returns false even after starting the equalizer.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pulls the player position on resume, so the bar and time are current after the screen
        // was away.
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public void onDataChanged2(Object event) {
        super.onDataChanged2(event);
        // An EffectHolder event returns here without changing any view.
        if (event instanceof EffectHolder) {
            ((EffectHolder) event).getEffect().getType();
            return;
        }
        if (event instanceof MusicHolder) {
            Music music = ((MusicHolder) event).getMusic();
            // Duration updates apply only to the song on screen, so changes to other songs do not
            // alter the bar's maximum.
            if (MusicUtil.isEqual(music, currentMusic)) {
                progressBar.setMax(music.getDuration());
                totalTimeText.setText(TimeFormatter.formatDuration(music.getDuration()));
            }
        }
    }

    @Override
    public void onIndexChanged(int progress) {
        Music music = currentMusic;
        if (music == null) {
            return;
        }
        // A song with id -1 always shows zero progress, whatever position is reported.
        if (music.getId() == -1) {
            progress = 0;
        }
        // The bar is left alone while pressed, so it does not jump under the finger. The time text
        // still updates.
        if (!progressBar.isPressed()) {
            progressBar.setProgress(progress);
        }
        currentTimeText.setText(TimeFormatter.formatDuration(progress));
    }
}
