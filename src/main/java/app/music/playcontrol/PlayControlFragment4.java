/*
 * Drives a full-screen playback control panel: it mirrors the shared AudioController and
 * SleepTimerManager singletons onto title, artist, artwork, progress, mode and sleep-timer views,
 * and turns taps, holds and seek-bar drags back into controller calls. Player callbacks (music,
 * index, play state, playlist, data changes) push state into the views, while click, touch and
 * seek listeners call the controller. The fragment keeps the last shown Music in currentMusic,
 * which the handlers read. Views must be bound in initViews before any callback touches them, and
 * the sleep-timer listener added there is removed in onDestroyView.
 */
package app.music.playcontrol;

import android.graphics.Color;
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

import audio.effects.PlayerAudioManager;
import audio.mp3.music.player.R;

import app.dialog2.SleepTimerDialog;
import app.dialog2.SleepTimerDialog2;
import app.player2.FastForwardTouchListener;
import app.equalizer2.EffectHolder;
import app.playmode2.PlayMode;
import app.playmode2.PlayModes;
import app.model.MusicHolder;
import app.ui.base.MusicFragment;
import app.color.BounceAnimation;
import app.color.MusicPreferences;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.file.ImageLoader;
import app.file.PaletteBitmap;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.RotationalImageView;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import util.DrawableUtils;
import app.color.ColorUtils;
import util.MusicUtil;
import app.util4.ToastUtil;
import app.util4.FeatureUtil;

import imagetarget.ArtworkTarget;

import com.bumptech.glide.request.transition.Transition;

import theme.ColorTheme;

import player.AudioController;
import player.SleepTimerManager;
import player.TimeFormatter;

public class PlayControlFragment4 extends MusicFragment
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Toolbar.OnMenuItemClickListener,
        View.OnLongClickListener, SleepTimerManager.SleepTimerListener {

    /**
     * Tinted through a color state list in initViews, so its selected state (set from the track's
     * active status) switches its color.
     */
    private ImageView favoriteButton;
    private ImageView playPauseButton;
    private TextView nameText;
    private TextView artistText;
    private RotationalImageView albumImage;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;
    private ImageView modeButton;
    private ImageView randomButton;
    private ViewFlipper sleepFlipper;
    private TextView sleepText;
    /**
     * Last non-null track passed to onMusicChanged; stays null until the controller reports one,
     * which click handlers and onIndexChanged check before use.
     */
    private Music currentMusic;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_control_02;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        playPauseButton.setSelected(playing);
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Forward and backward buttons exist only when the show_forward_backward preference is on;
        // otherwise they and their spacer views are removed from layout with GONE.
        if (MusicPreferences.getInstance().getBoolean("show_forward_backward", false)) {
            ImageView controlForward = view.findViewById(R.id.control_forward);
            controlForward.setImageResource(TimeFormatter.getForwardIconRes());
            // The first argument is a 500 ms interval for the listener, and the action seeks by
            // TimeFormatter's step without changing tracks.
            controlForward.setOnTouchListener(new FastForwardTouchListener(500L,
                    v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false)));
            ImageView controlBackward = view.findViewById(R.id.control_backward);
            controlBackward.setImageResource(TimeFormatter.getBackwardIconRes());
            controlBackward.setOnTouchListener(new FastForwardTouchListener(500L,
                    v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false)));
        } else {
            view.findViewById(R.id.control_forward).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward).setVisibility(View.GONE);
            view.findViewById(R.id.backward_space).setVisibility(View.GONE);
            view.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }
        // The ternary yields -1 when effects are disabled, so record permission is requested only
        // when effects are enabled and the stored effect type is not -1.
        if ((MusicPreferences.getInstance().isEffectEnable() ? MusicPreferences.getInstance().getEffectType() : -1) != -1)
            ((MusicPlayActivity) activity).requestRecordPermission();
        // Called last so the forward and backward setup above is already done before listeners and
        // the first state sync run.
        initViews(view);
    }

    @Override
    public void onStateChanged(int status, long remain) {
        // states 0 and 1 show the remaining time, state 2 resets it
        switch (status) {
            // Both branches format through the same TimeFormatter, so the text and the flipper
            // child always change together.
            case 0:
            case 1:
                sleepFlipper.setDisplayedChild(1);
                sleepText.setText(TimeFormatter.formatDuration(remain));
                break;
            case 2:
                sleepFlipper.setDisplayedChild(0);
                sleepText.setText(TimeFormatter.formatDuration(0L));
                break;
        }
    }

    @Override
    public void onPlayListChanged() {
        // The random button is marked selected when the current mode reports isInOrder, and the
        // loop icon is looked up again from the controller's mode.
        PlayMode mode = AudioController.getInstance().getAudioMode();
        randomButton.setSelected(mode.isInOrder());
        modeButton.setImageResource(PlayModes.getLoopIcon(AudioController.getInstance().getAudioMode()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_favorite:
                // An id of -1 is treated as no real track, so favoriting it shows the empty-list
                // toast instead of bouncing the button.
                if (currentMusic != null && currentMusic.getId() != -1) {
                    BounceAnimation.getInstance().startBounce(favoriteButton);
                    AudioController.getInstance().toggleFavorite(currentMusic);
                } else {
                    ToastUtil.show(activity, R.string.list_is_empty);
                }
                break;
            case R.id.music_play_name: {
                // The track is copied into a local before the background task, so the query uses
                // the track that was tapped even if currentMusic changes meanwhile.
                Music music = currentMusic;
                if (!TimeFormatter.isPlaceholderMusic(music)
                        && music != null
                        && music.isValid()) {
                    // The category lookup runs on a background thread and the album screen is then
                    // launched back on the UI thread, since the activity must be started from
                    // there.
                    BackgroundTask.execute(
                            () -> {
                                app.equalizer2.MusicSet set =
                                        app.music.data.MusicStore.getInstance()
                                                .loadCategoryDetail(
                                                        -5, music.getAlbum());
                                ((BaseActivity) activity)
                                        .runOnUiThread(
                                                () ->
                                                        ActivityAlbumMusic.launch(
                                                                activity, set, true, false));
                            });
                }
                break;
            }

            case R.id.music_play_artist: {
                // Same flow as the name tap, but the lookup is keyed on the artist instead of the
                // album.
                Music music = currentMusic;
                if (!TimeFormatter.isPlaceholderMusic(music)
                        && music != null
                        && music.isValid()) {
                    BackgroundTask.execute(
                            () -> {
                                app.equalizer2.MusicSet set =
                                        app.music.data.MusicStore.getInstance()
                                                .loadCategoryDetail(
                                                        -4, music.getArtist());
                                ((BaseActivity) activity)
                                        .runOnUiThread(
                                                () ->
                                                        ActivityAlbumMusic.launch(
                                                                activity, set, true, false));
                            });
                }
                break;
            }

            case R.id.music_play_add_to:
                // Placeholder tracks are rejected first, then an empty play queue, and only then
                // does the add-to-playlist dialog open.
                if (TimeFormatter.isPlaceholderMusic(currentMusic)) {
                    ToastUtil.show(activity, R.string.music_unsupported);
                } else if (AudioController.getInstance().getPlayCount() == 0) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                } else {
                    app.dialog2.AddToPlaylistDialog.showForMusic(activity, currentMusic);
                }
                break;

            case R.id.music_play_sleep_flipper:
                if (FeatureUtil.isClickAllowed()) {
                    // State 0 opens SleepTimerDialog2 and the break skips the other dialog; any
                    // other state opens SleepTimerDialog, so only one dialog is ever shown per
                    // tap.
                    if (SleepTimerManager.getInstance().getState() == 0) {
                        SleepTimerDialog2.newInstance()
                                .show(((BaseActivity) activity).getSupportFragmentManager(), null);
                        break;
                    }
                    SleepTimerDialog.newInstance()
                            .show(((BaseActivity) activity).getSupportFragmentManager(), null);
                }
                break;
            case R.id.music_play_queue:
                ActivityQueue.start(activity);
                break;
            case R.id.music_play_equalizer:
                AndroidUtil.start(activity, ActivityEqualizer.class);
                break;
            case R.id.music_play_mode:
                // The mode button asks PlayModes for the next loop mode, and the icon updates when
                // the controller reports the change through onPlayListChanged.
                AudioController.getInstance().setAudioMode(PlayModes.nextLoopMode());
                break;
            case R.id.control_play_pause:
                AudioController.getInstance().playOrPause();
                break;
            case R.id.control_mode_random:
                AudioController.getInstance().cycleAudioMode();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        // Pairs with the addListener call in initViews, so timer callbacks stop before the views
        // they write to are released.
        SleepTimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    private void initViews(View view) {
        nameText = view.findViewById(R.id.music_play_name);
        artistText = view.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteButton = view.findViewById(R.id.music_play_favorite);
        view.findViewById(R.id.music_play_add_to).setOnClickListener(this);
        sleepFlipper = view.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = view.findViewById(R.id.music_play_sleep_text);
        view.findViewById(R.id.music_play_queue).setOnClickListener(this);
        view.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        // The second color is an ARGB int used when the button is selected, and white is used
        // otherwise.
        ImageViewCompat.setImageTintList(favoriteButton, ColorUtils.createColorStateList(Color.WHITE, -42406));
        modeButton = view.findViewById(R.id.music_play_mode);
        playPauseButton = view.findViewById(R.id.control_play_pause);
        randomButton = view.findViewById(R.id.control_mode_random);
        randomButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        // Previous and next get two actions each, a seek step and a track change, so the touch
        // listener can choose between seeking and switching tracks.
        view.findViewById(R.id.control_previous)
                .setOnTouchListener(
                        new FastForwardTouchListener(
                                500L,
                                v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false),
                                v -> AudioController.getInstance().previous()));
        view.findViewById(R.id.control_next)
                .setOnTouchListener(
                        new FastForwardTouchListener(
                                500L,
                                v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false),
                                v -> AudioController.getInstance().next()));
        currentTimeText = view.findViewById(R.id.music_play_curr_time);
        totalTimeText = view.findViewById(R.id.music_play_total_time);
        progressBar = view.findViewById(R.id.music_play_progress);
        // This fragment handles its own seek bar, so user drags reach onProgressChanged and the
        // touch tracking callbacks below.
        progressBar.setOnSeekBarChangeListener(this);
        albumImage = view.findViewById(R.id.musicplay_info_album);
        albumImage.setShadowPaintIsStroke(true);
        albumImage.setShowShadow(true);
        albumImage.setOnLongClickListener(this);
        // The listener is registered and then called once with the current state and remaining
        // time, so the flipper is right before any timer event arrives.
        SleepTimerManager.getInstance().addListener(this);
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        // The initial sync calls need every field above already bound, since each handler writes
        // straight into the views.
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayListChanged();
        onPlayStateChanged(AudioController.getInstance().isPlaying());
        onDataChanged2(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object key, View view) {
        // Returning true marks the key as handled here; unmatched keys go to the superclass theme
        // logic.
        if ("seekBar".equals(key)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(Color.WHITE);
            // 0x80FFFFFF is half-transparent white for the track and plain white for progress, so
            // this bar stays white whatever the theme.
            seekBar.setProgressDrawable(
                    DrawableUtils.createProgressDrawable(0x80FFFFFF, Color.WHITE, 20));
            return true;
        } else if ("randomModel".equals(key)) {
            ImageViewCompat.setImageTintList(
                    (ImageView) view,
                    ColorUtils.createColorStateList(0x80FFFFFF, Color.WHITE));
            return true;
        }
        return super.applyTheme(theme, key, view);
    }


    @Override
    public void onMusicChanged(Music music) {
        // A null track is ignored, leaving the views showing the previous song.
        if (music != null) {
            // The comparison must run before currentMusic is replaced; otherwise it would always
            // compare the track with itself.
            boolean sameFile = MusicUtil.isEqual(music, currentMusic);
            currentMusic = music;
            nameText.setText(music.getTitle());
            artistText.setText(music.getArtist());
            totalTimeText.setText(TimeFormatter.formatDuration(music.getDuration()));
            // Tracks with id -1 cannot be sought, so the bar is disabled for them.
            progressBar.setEnabled(music.getId() != -1);
            progressBar.setMax(music.getDuration());
            favoriteButton.setSelected(music.isStatusActive());
            // Progress and elapsed time reset to zero only for a different file, so repeat
            // notifications for the same track do not jump the bar back to the start.
            if (!sameFile) {
                progressBar.setProgress(0);
                currentTimeText.setText(TimeFormatter.formatDuration(0L));
            }

            ImageLoader.loadMusicBitmap(
                    activity, music,
                    new ArtworkTarget(albumImage) {

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed load reuses the cleared path, so both cases end on the
                            // default album artwork.
                            onLoadCleared(null);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            albumImage.setImageResource(R.drawable.music_play_default_album_02);
                        }


                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            // The loaded resource is expected to be a PaletteBitmap, and only its
                            // original bitmap is shown.
                            setPaletteBitmap((PaletteBitmap) resource, transition);
                        }


                        public void setPaletteBitmap(PaletteBitmap resource, Transition transition) {
                            albumImage.setImageDrawable(new BitmapDrawable(resource.getOriginalBitmap()));
                        }

                    });
            // Updates the rotating artwork view's model after the load request has been made.
            albumImage.updateModel(music);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        if (currentMusic == null) return;
        // For an id of -1 the position is forced to 0, matching the disabled bar from
        // onMusicChanged.
        if (currentMusic.getId() == -1) index = 0;
        // While the user holds the bar, playback updates do not move it, so the drag is not
        // fought; the time text still follows playback.
        if (!progressBar.isPressed()) progressBar.setProgress(index);
        currentTimeText.setText(TimeFormatter.formatDuration(index));
    }

    @Override
    public void onDataChanged2(Object object) {
        super.onDataChanged2(object);
        if (object instanceof EffectHolder) {
            ((EffectHolder) object).getEffect().getType();
        } else if (object instanceof MusicHolder) {
            Music music = ((MusicHolder) object).getMusic();
            // Duration updates are applied only when they belong to the shown track, e.g. a
            // corrected length for another song in the queue leaves this bar alone.
            if (MusicUtil.isEqual(music, currentMusic)) {
                progressBar.setMax(music.getDuration());
                totalTimeText.setText(TimeFormatter.formatDuration(music.getDuration()));
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes seek, so setProgress calls from onIndexChanged and onMusicChanged
        // never turn into seeks.
        if (fromUser) AudioController.getInstance().seekTo(progress, false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Locking the parent pager while dragging keeps a horizontal drag on the bar from swiping
        // pages; onStopTrackingTouch unlocks it.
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
    public boolean onLongClick(View v) {
        // The save screen opens only after artwork has loaded into the view, and true consumes the
        // long press; otherwise it falls through.
        if (ImageLoader.isViewTargetLoaded(albumImage)) {
            ActivityAlbumSave.launchWithTransition(activity, albumImage, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(activity, ActivityEqualizer.class);
        }
        // Returns false even after opening the equalizer, so the click is reported as not
        // consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the progress bar and time text are refreshed from the controller's current
        // position.
        onIndexChanged(AudioController.getInstance().getPosition());
    }
}
