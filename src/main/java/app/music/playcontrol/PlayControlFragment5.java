/*
 * Now-playing control panel with a rotating album image, title and artist, a favorite button,
 * add-to-playlist, a sleep-timer readout, queue, equalizer, play-mode buttons and a seek bar.
 * onViewReady reads the rotation preference and the optional forward/backward setting, then calls
 * bindViews. bindViews wires every control, registers with SleepTimerManager and replays the
 * current timer, track, play mode, play state and audio effect into the views. Later,
 * AudioController events drive the same handlers, and onDestroyView unregisters the sleep-timer
 * listener. While the seek bar is dragged, the parent PlayContentFragment pager is locked so the
 * drag is not taken for a page swipe.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import app.ui.base.MusicFragment;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.PlayThemeImageView09;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.TimeThumbSeekBar;
import com.lb.library.AndroidUtil;

import app.color.BounceAnimation;
import app.color.MusicPreferences;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

import app.dialog2.SleepTimerDialog;
import app.dialog2.SleepTimerDialog2;

import audio.effects.PlayerAudioManager;

import app.equalizer2.EffectHolder;

import app.model.MusicHolder;

import app.file.ImageLoader;
import app.file.PaletteBitmap;

import player.AudioController;
import player.MusicListUtil;
import player.SleepTimerManager;
import player.TimeFormatter;

import app.playmode2.PlayMode;
import app.playmode2.PlayModes;

import imagetarget.ArtworkTarget;

import theme.ColorTheme;

import app.player2.FastForwardTouchListener;

import com.bumptech.glide.request.transition.Transition;

import app.color.ColorUtils;
import util.DrawableUtils;
import app.util4.FeatureUtil;
import util.MusicUtil;
import app.util4.ToastUtil;

public class PlayControlFragment5 extends MusicFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Toolbar.OnMenuItemClickListener, View.OnLongClickListener, SleepTimerManager.SleepTimerListener {
    /**
     * Track on screen. Compared with incoming tracks to decide whether the progress resets, and
     * read by the click handlers.
     */
    private Music music;
    private PlayThemeImageView09 albumImage;
    private TextView nameView;
    /**
     * Read from "album_auto_rotate" (default true) before any view is bound, because
     * onPlayStateChanged consults it to decide whether the album image spins.
     */
    private boolean albumAutoRotate;
    private ImageView modeView;
    private ImageView playPauseView;
    private ImageView randomView;
    private SeekBar progressBar;
    private ViewFlipper sleepFlipper;
    private TextView sleepText;
    private TextView artistView;
    private ImageView favoriteView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_control_09;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
        // This must run before bindViews, since bindViews ends by calling onPlayStateChanged,
        // which reads this flag.
        albumAutoRotate = MusicPreferences.getInstance().getBoolean("album_auto_rotate", true);
        onDataChanged2(MusicListUtil.getSavedParams());
        if (MusicPreferences.getInstance().getBoolean("show_forward_backward", false)) {
            ImageView forward = view.findViewById(R.id.control_forward);
            forward.setImageResource(TimeFormatter.getForwardIconRes());
            forward.setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false)));
            ImageView backward = view.findViewById(R.id.control_backward);
            backward.setImageResource(TimeFormatter.getBackwardIconRes());
            backward.setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false)));
        } else {
            view.findViewById(R.id.control_forward).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward).setVisibility(View.GONE);
            view.findViewById(R.id.backward_space).setVisibility(View.GONE);
            view.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }

        // duration holds the effect type when effects are enabled and -1 otherwise. Any value
        // other than -1 makes the host activity ask for recording permission.
        int duration = MusicPreferences.getInstance().isEffectEnable() ? MusicPreferences.getInstance().getEffectType() : -1;
        if (duration != -1) {
            ((MusicPlayActivity) activity).requestRecordPermission();
        }
        bindViews(view);
    }

    private void bindViews(View root) {

        nameView = root.findViewById(R.id.music_play_name);
        artistView = root.findViewById(R.id.music_play_artist);
        nameView.setOnClickListener(this);
        artistView.setOnClickListener(this);

        favoriteView = root.findViewById(R.id.music_play_favorite);
        root.findViewById(R.id.music_play_add_to).setOnClickListener(this);

        sleepFlipper = root.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = root.findViewById(R.id.music_play_sleep_text);
        root.findViewById(R.id.music_play_queue).setOnClickListener(this);
        root.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        // The favorite icon gets a two-state tint, so setSelected in onMusicChanged switches its
        // color.
        ImageViewCompat.setImageTintList(favoriteView, ColorUtils.createSelectedColors(-1, -42406));
        modeView = root.findViewById(R.id.music_play_mode);
        playPauseView = root.findViewById(R.id.control_play_pause);
        playPauseView.setImageResource(R.drawable.vector_music_play_pause_selector);
        playPauseView.setBackgroundResource(R.drawable.shape_play_bg);
        // SRC_ATOP tints only the opaque pixels of the round background shape, giving the play
        // button its accent fill.
        playPauseView.getBackground().setColorFilter(-373580, PorterDuff.Mode.SRC_ATOP);
        randomView = root.findViewById(R.id.control_mode_random);
        randomView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Previous and next each carry a seek-by-step callback and a track-skip callback;
        // FastForwardTouchListener chooses between them per touch.
        root.findViewById(R.id.control_previous).setOnTouchListener(new FastForwardTouchListener(500L,v->AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(),false),v->AudioController.getInstance().previous()));
         root.findViewById(R.id.control_next).setOnTouchListener(new FastForwardTouchListener(500L,v->AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(),false),v->AudioController.getInstance().next()));
        progressBar = root.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        albumImage = root.findViewById(R.id.musicplay_info_album);
        albumImage.setImageDrawable(R.drawable.music_play_default_album_09);
        albumImage.setOnLongClickListener(this);
        ConstraintLayout albumLayout = root.findViewById(R.id.album_layout);
        // Once laid out, size the album cover against the container's height or width
        albumLayout.post(() -> {
            int height = albumLayout.getHeight();
            int width = albumLayout.getWidth();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(albumLayout);
            if (height > 0 && width > 0) {
                // Portrait-like boxes size the cover by width, and wide boxes by height. For
                // example, 1000 high by 1100 wide gives 1150 > 1100, so the width is 85%; 800 high
                // by 1000 wide gives 920 < 1000, so the height is 85%.
                if (height * 1.15f > width) {
                    constraintSet.constrainPercentWidth(R.id.musicplay_info_album, 0.85f);
                } else {
                    constraintSet.constrainPercentHeight(R.id.musicplay_info_album, 0.85f);
                }
            } else {
                constraintSet.constrainPercentWidth(R.id.musicplay_info_album, 0.85f);
            }
            constraintSet.applyTo(albumLayout);
        });
        // Registered here and removed in onDestroyView. The current state is then pushed through
        // onStateChanged at once, so the readout is correct before the first timer tick.
        SleepTimerManager.getInstance().addListener(this);
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayListChanged();
        onPlayStateChanged(AudioController.getInstance().isPlaying());
        onDataChanged2(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));

    }

    @Override
    public void onStateChanged(int state, long remainTime) {
        // States 0 and 1 show flipper child 1 with the remaining time, and state 2 shows child 0
        // with zero time. Any other state leaves the flipper and text unchanged.
        switch (state) {
            case 0:
            case 1:
                sleepFlipper.setDisplayedChild(1);
                sleepText.setText(TimeFormatter.formatDuration(remainTime));
                break;
            case 2:
                sleepFlipper.setDisplayedChild(0);
                sleepText.setText(TimeFormatter.formatDuration(0L));
                break;
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        playPauseView.setSelected(isPlaying);
        // Rotation runs only when the preference allows it and playback is active. Pausing keeps
        // the current angle instead of resetting it.
        albumImage.setRotateEnabled(albumAutoRotate && isPlaying);
        if (isPlaying) {
            albumImage.startRotate();
        } else {
            albumImage.pauseRotate();
        }
    }

    @Override
    public void onPlayListChanged() {
        PlayMode audioMode = AudioController.getInstance().getAudioMode();
        // The random button is selected when the mode reports isInOrder; the loop button's icon
        // comes from PlayModes for the same mode.
        randomView.setSelected(audioMode.isInOrder());
        modeView.setImageResource(PlayModes.getLoopIcon(AudioController.getInstance().getAudioMode()));
    }

    @Override
    public void onMusicChanged(Music music) {
        if (music != null) {
            // Redelivery of the same track keeps the seek position; only a different track resets
            // it to zero.
            boolean sameKey = MusicUtil.isEqual(music, this.music);
            this.music = music;
            nameView.setText(music.getTitle());
            artistView.setText(music.getArtist());
            // An id of -1 disables seeking, and onIndexChanged also forces such a track's position
            // to 0.
            progressBar.setEnabled(music.getId() != -1);
            progressBar.setMax(music.getDuration());
            favoriteView.setSelected(music.isStatusActive());
            if (!sameKey) {
                progressBar.setProgress(0);
            }
            // A failed load goes through onLoadCleared, so both failure and clearing leave the
            // default background. A successful load uses the full-size original bitmap from the
            // PaletteBitmap as the image background.
            ImageLoader.loadMusicBitmap(activity, music, new ArtworkTarget(albumImage) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    onLoadCleared(null);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    albumImage.setBackgroundDrawable(R.drawable.music_play_default_background_09);
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    applyPalette((PaletteBitmap) resource, transition);
                }

                public void applyPalette(PaletteBitmap resource, Transition transition) {
                    albumImage.setBackgroundDrawable(new BitmapDrawable(resource.getOriginalBitmap()));
                }
            });
            albumImage.setMusic(music);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        if (music != null) {
            if (music.getId() == -1) {
                index = 0;
            }
            // The thumb is not moved while the user holds the bar, so playback ticks do not snap
            // it back mid-drag.
            if (!progressBar.isPressed()) {
                progressBar.setProgress(index);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Locks the parent pager for the whole drag; onStopTrackingTouch unlocks it. If the parent
        // is anything other than a PlayContentFragment, nothing is locked.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PlayContentFragment) {
            ((PlayContentFragment) parentFragment).setPagerTouchLocked(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seeks only on user changes; the progress set by onIndexChanged reports fromUser as false
        // and does not loop back into the player.
        if (fromUser) {
            AudioController.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PlayContentFragment) {
            ((PlayContentFragment) parentFragment).setPagerTouchLocked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_sleep_flipper:
                if (FeatureUtil.isClickAllowed()) {
                    // A state of 0 opens SleepTimerDialog2, and any other state opens
                    // SleepTimerDialog. Both are gated by FeatureUtil.isClickAllowed.
                    if (SleepTimerManager.getInstance().getState() == 0) {
                        SleepTimerDialog2.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    } else {
                        SleepTimerDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    }
                }
                break;
            case R.id.control_mode_random:
                AudioController.getInstance().cycleAudioMode();
                break;
            case R.id.control_play_pause:
                AudioController.getInstance().playOrPause();
                break;
            case R.id.music_play_add_to:
                // Placeholder tracks and an empty play list each get their own toast; only a real
                // track with songs in the play list opens the playlist dialog.
                if (TimeFormatter.isPlaceholderMusic(music)) {
                    ToastUtil.show(activity, R.string.music_unsupported);
                } else if (AudioController.getInstance().getPlayCount() == 0) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                } else {
                    app.dialog2.AddToPlaylistDialog.showForMusic(activity, music);
                }
                break;
            case R.id.music_play_artist: {
                // The track is copied at click time, so the background lookup uses that track even
                // if playback moves on. The artist list is loaded with category -4 off the UI
                // thread, then opened on the UI thread.
                Music music = this.music;
                if (!TimeFormatter.isPlaceholderMusic(music) && music != null && music.isValid()) {
                    BackgroundTask.execute(() -> {
                        app.equalizer2.MusicSet executor = app.music.data.MusicStore.getInstance().loadCategoryDetail(-4, music.getArtist());
                        ((BaseActivity)activity).runOnUiThread(()-> ActivityAlbumMusic.launch(activity,executor, true,false));
                    });
                }
                break;
            }
            case R.id.music_play_equalizer:
                AndroidUtil.start(activity, ActivityEqualizer.class);
                break;
            case R.id.music_play_favorite:
                // The inner break skips the toast. A missing track, or one whose id is -1, falls
                // through to the "list is empty" toast.
                if (music != null) {
                    if (music.getId() != -1) {
                        BounceAnimation.getInstance().startBounce(favoriteView);
                        AudioController.getInstance().toggleFavorite(music);
                        break;
                    }
                }
                ToastUtil.show(activity, R.string.list_is_empty);
                break;
            case R.id.music_play_mode:
                AudioController.getInstance().setAudioMode(PlayModes.nextLoopMode());
                break;
            case R.id.music_play_name: {
                // Same flow as the artist click, but looks up category -5 by album name.
                Music music = this.music;
                if (!TimeFormatter.isPlaceholderMusic(music) && music != null && music.isValid()) {
                    BackgroundTask.execute(() -> {
                        app.equalizer2.MusicSet executor = app.music.data.MusicStore.getInstance().loadCategoryDetail(-5, music.getAlbum());
                        activity.runOnUiThread(()-> ActivityAlbumMusic.launch(activity,executor, true,false));
                    });
                }
                break;
            }
            case R.id.music_play_queue:
                ActivityQueue.start(activity);
                break;
        }
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View target) {
        if ("seekBar".equals(tag)) {
            SeekBar seekBar = (SeekBar) target;
            seekBar.setThumbColor(-373580);
            // The cast below requires the seek bar to be a TimeThumbSeekBar, so its thumb text can
            // be set to white.
            seekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(-2130706433, -373580, 20));
            ((TimeThumbSeekBar) target).setTextColor(Color.WHITE);
            return true;
        } else if ("randomModel".equals(tag)) {
            // The random-mode button gets a two-state tint, so setSelected in onPlayListChanged
            // switches its color.
            ImageViewCompat.setImageTintList((ImageView) target, ColorUtils.createSelectedColors(-2130706433, -1));
            return true;
        }

        return super.applyTheme(theme, tag, target);
    }

    @Override
    public void onDestroyView() {
        // Removing the listener before the views go away stops later timer ticks from writing into
        // destroyed views and keeps the manager from holding this fragment.
        SleepTimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onLongClick(View v) {
        // The save screen opens only once artwork has loaded. Otherwise false is returned, so the
        // long press is not consumed.
        if (ImageLoader.isViewTargetLoaded(albumImage)) {
            ActivityAlbumSave.launchWithTransition(activity, albumImage, music);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Opens the equalizer for its item and returns false in every case.
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(activity, ActivityEqualizer.class);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the seek bar with the controller's position after the fragment returns.
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public void onDataChanged2(Object event) {
        super.onDataChanged2(event);
        if (event instanceof EffectHolder) {
            ((EffectHolder) event).getEffect().getType();
        } else if (event instanceof MusicHolder) {
            // A data update for the track on screen may carry a new duration, so only the bar
            // maximum is refreshed.
            Music music = ((MusicHolder) event).getMusic();
            if (MusicUtil.isEqual(music, this.music)) {
                progressBar.setMax(music.getDuration());
            }
        }
    }
}
