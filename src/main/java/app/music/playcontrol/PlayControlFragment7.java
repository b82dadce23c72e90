/*
 * Drives a music player's control panel: track title and artist, a seek bar, play/pause,
 * previous/next, loop and shuffle modes, favorite, add to playlist, queue, equalizer and a sleep
 * timer. onViewReady reads preferences and then calls initViews, which binds the views, registers
 * this fragment with SleepTimerManager and pulls the current state from AudioController and
 * SleepTimerManager into the views. After that, the on…Changed callbacks keep the views in sync,
 * and clicks and touches are sent back to AudioController or open other screens. The seek bar
 * locks paging in the parent PlayContentFragment while it is being dragged.
 */
package app.music.playcontrol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.prisario.music.view.RotationalView;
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

import app.file.ImageLoader;

import app.model.MusicHolder;

import player.AudioController;
import player.SleepTimerManager;
import player.TimeFormatter;

import app.playmode2.PlayMode;
import app.playmode2.PlayModes;

import theme.ColorTheme;

import app.player2.FastForwardTouchListener;

import app.color.ColorUtils;
import util.DrawableUtils;
import app.util4.FeatureUtil;
import util.MusicUtil;
import app.util4.ToastUtil;

/**
 * The view fields are null until initViews runs, so every callback here must come after
 * onViewReady. currentMusic holds the last non-null track passed to onMusicChanged, and the click,
 * long-click and progress code read it from there.
 */
public class PlayControlFragment7 extends MusicFragment implements OnClickListener, SeekBar.OnSeekBarChangeListener, Toolbar.OnMenuItemClickListener, OnLongClickListener, SleepTimerManager.SleepTimerListener {
    private TextView nameText, artistText, sleepText;
    private ImageView playPauseView, modeView, randomModeView, favoriteView;
    private ViewFlipper sleepFlipper;
    private RotationalView albumView;
    private SeekBar progressBar;
    /**
     * Read from preferences in onViewReady before initViews runs. The album only spins when this
     * is true and the player is playing.
     */
    private boolean albumRotate;
    private Music currentMusic;

    @Override
    public boolean applyTheme(ColorTheme theme, Object object, View view) {
        // Only the views tagged "seekBar" and "randomModel" get the fixed colors set here, and
        // returning true marks them as handled. Any other tag goes to the base theming. The
        // seekBar-tagged view must also be a TimeThumbSeekBar, or the cast on the text color line
        // fails.
        if ("seekBar".equals(object)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(-1);
            seekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(-2130706433, -1, 20));
            ((TimeThumbSeekBar) view).setTextColor(-12500671);
            return true;
        }
        if ("randomModel".equals(object)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createColorStateList(-2130706433, -1));
            return true;
        }
        return super.applyTheme(theme, object, view);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releases the pager lock set in onStartTrackingTouch, so paging works again once the drag
        // ends. If the parent is not a PlayContentFragment, nothing happens.
        Fragment fragment = getParentFragment();
        if (fragment instanceof PlayContentFragment) {
            ((PlayContentFragment) fragment).setPagerTouchLocked(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_control_05;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        playPauseView.setSelected(isPlaying);
        // The album spins only when both conditions hold, so pausing stops it and the
        // album_auto_rotate preference can turn it off for good.
        albumView.setRotateEnabled(isPlaying && albumRotate);
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        albumRotate = MusicPreferences.getInstance().getBoolean("album_auto_rotate", true);
        // With show_forward_backward on, the extra buttons seek forward or back by TimeFormatter's
        // seek and rewind amounts. With it off, the buttons and their spacer views are hidden, so
        // the row closes up.
        if (MusicPreferences.getInstance().getBoolean("show_forward_backward", false)) {
            ImageView forwardImage = (ImageView) view.findViewById(R.id.control_forward);
            forwardImage.setImageResource(TimeFormatter.getForwardIconRes());
            forwardImage.setOnTouchListener(new FastForwardTouchListener(500L, v ->
                    AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false)));
            ImageView backwardImage = (ImageView) view.findViewById(R.id.control_backward);
            backwardImage.setImageResource(TimeFormatter.getBackwardIconRes());
            backwardImage.setOnTouchListener(new FastForwardTouchListener(500L, v ->
                    AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false)));
        } else {
            view.findViewById(R.id.control_forward).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward).setVisibility(View.GONE);
            view.findViewById(R.id.backward_space).setVisibility(View.GONE);
            view.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }
        // The value is -1 when effects are disabled, so record permission is only asked for when
        // an effect type is active. The cast means the host activity must be a MusicPlayActivity.
        int effectModel = MusicPreferences.getInstance().isEffectEnable() ? MusicPreferences.getInstance().getEffectType() : -1;
        if (effectModel != -1) {
            ((MusicPlayActivity) activity).requestRecordPermission();
        }
        initViews(view);
    }

    @Override
    public void onStateChanged(int status, long duration) {
        // States 0 and 1 show flipper child 1 with the remaining time. State 2 shows child 0 and
        // resets the text to a zero duration. Any other state leaves the views as they are.
        switch (status) {
            case 0:
            case 1:
                sleepFlipper.setDisplayedChild(1);
                sleepText.setText(TimeFormatter.formatDuration(duration));
                break;
            case 2:
                sleepFlipper.setDisplayedChild(0);
                sleepText.setText(TimeFormatter.formatDuration(0));
                break;
        }
    }

    @Override
    public void onPlayListChanged() {
        PlayMode playMode = AudioController.getInstance().getAudioMode();
        // The shuffle button's selected state follows isInOrder. The loop icon is looked up from
        // the same play mode.
        randomModeView.setSelected(playMode.isInOrder());
        modeView.setImageResource(PlayModes.getLoopIcon(AudioController.getInstance().getAudioMode()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Locks the parent pager while the thumb is dragged, so a sideways drag moves the seek bar
        // instead of swiping pages.
        Fragment fragment = getParentFragment();
        if (fragment instanceof PlayContentFragment) {
            ((PlayContentFragment) fragment).setPagerTouchLocked(true);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        // A null track is ignored, so the views keep showing the previous one. The progress is
        // reset to 0 only when the track differs from currentMusic. A repeat call for the same
        // track keeps the position, while the max, title and favorite state are still refreshed. A
        // track whose id is -1 gets a disabled seek bar.
        if (music != null) {
            boolean same = MusicUtil.isEqual(music, currentMusic);
            this.currentMusic = music;
            nameText.setText(music.getTitle());
            artistText.setText(music.getArtist());
            progressBar.setEnabled(music.getId() != -1);
            progressBar.setMax(music.getDuration());
            favoriteView.setSelected(music.isStatusActive());
            if (!same) {
                progressBar.setProgress(0);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek. The setProgress calls from onIndexChanged and
        // onMusicChanged also reach this method, and they must not seek the player back to the
        // position it just reported.
        if (fromUser)
            AudioController.getInstance().seekTo(progress, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_mode_random:
                AudioController.getInstance().cycleAudioMode();
                break;
            case R.id.music_play_artist:
            case R.id.music_play_name:
                // Placeholder tracks do nothing here. For a valid track, the category detail is
                // loaded off the UI thread: code -4 with the artist name for an artist click, and
                // code -5 with the album name for a title click. The album screen is then opened
                // back on the UI thread.
                if (TimeFormatter.isPlaceholderMusic(currentMusic)) {
                    break;
                }
                final Music music = currentMusic;
                if (music != null && music.isValid()) {
                    BackgroundTask.execute(() -> {
                        app.equalizer2.MusicSet musicSet = app.music.data.MusicStore.getInstance().loadCategoryDetail(v.getId() == R.id.music_play_artist ? -4 : -5, v.getId() == R.id.music_play_artist ? music.getArtist() : music.getAlbum());
                        ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, musicSet, true, false));
                    });
                }
                break;
            case R.id.control_play_pause:
                AudioController.getInstance().playOrPause();
                break;
            case R.id.music_play_equalizer:
                AndroidUtil.start(activity, ActivityEqualizer.class);
                break;
            case R.id.music_play_favorite:
                // Id -1 is treated the same as no track: instead of toggling the favorite, a
                // list-is-empty toast is shown.
                if (currentMusic != null && currentMusic.getId() != -1) {
                    BounceAnimation.getInstance().startBounce(favoriteView);
                    AudioController.getInstance().toggleFavorite(currentMusic);
                } else {
                    ToastUtil.show(activity, R.string.list_is_empty);
                }
                break;
            case R.id.music_play_mode:
                AudioController.getInstance().setAudioMode(PlayModes.nextLoopMode());
                break;
            case R.id.music_play_add_to:
                // Placeholder tracks and an empty play list each get their own toast. Only
                // otherwise does the add-to-playlist dialog open for currentMusic.
                if (TimeFormatter.isPlaceholderMusic(currentMusic)) {
                    ToastUtil.show(activity, R.string.music_unsupported);
                } else
                if (AudioController.getInstance().getPlayCount() == 0) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                } else {
                    app.dialog2.AddToPlaylistDialog.showForMusic(activity, currentMusic);
                }
                break;
            case R.id.music_play_sleep_flipper:
                // This opens only if FeatureUtil allows the click. SleepTimerDialog2 is shown when
                // the timer state is 0, and SleepTimerDialog for any other state.
                if (FeatureUtil.isClickAllowed()) {
                    if (SleepTimerManager.getInstance().getState() == 0) {
                        SleepTimerDialog2.newInstance().show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                    } else {
                        SleepTimerDialog.newInstance().show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                    }
                }
                break;
            case R.id.music_play_queue:
                ActivityQueue.start(activity);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the addListener in initViews. Otherwise the timer singleton would keep calling
        // onStateChanged on views that have been destroyed.
        SleepTimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onLongClick(View v) {
        // Opens the album save screen, with a shared-element transition from albumView, only once
        // the cover image has loaded. Returning false otherwise leaves the long press unconsumed.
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
        // Returns false even for the equalizer item, so the click is never reported as consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the seek bar with the player's position when the fragment returns to the
        // foreground.
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public void onDataChanged2(Object msg) {
        super.onDataChanged2(msg);
        if (msg instanceof EffectHolder) {
            ((EffectHolder) msg).getEffect().getType();
        } else if (msg instanceof MusicHolder) {
            final Music music = ((MusicHolder) msg).getMusic();
            // Only a change for the track on screen updates the seek bar's max, for example a
            // duration learned after the track started.
            if (MusicUtil.isEqual(music, currentMusic)) {
                progressBar.setMax(music.getDuration());
            }
        }
    }

    @Override
    public void onIndexChanged(int current) {
        if (currentMusic != null) {
            // A track with id -1 always shows 0, whatever position is reported. While the user
            // holds the thumb, updates are skipped so the drag is not pulled back to the playing
            // position.
            if (currentMusic.getId() == -1) {
                current = 0;
            }
            if (!progressBar.isPressed()) {
                progressBar.setProgress(current);
            }
        }
    }

    private void initViews(View containerView) {
        nameText = (TextView) containerView.findViewById(R.id.music_play_name);
        artistText = (TextView) containerView.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteView = (ImageView) containerView.findViewById(R.id.music_play_favorite);
        containerView.findViewById(R.id.music_play_add_to).setOnClickListener(this);
        sleepFlipper = (ViewFlipper) containerView.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = (TextView) containerView.findViewById(R.id.music_play_sleep_text);
        containerView.findViewById(R.id.music_play_queue).setOnClickListener(this);
        containerView.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        ImageViewCompat.setImageTintList(favoriteView, ColorUtils.createColorStateList(-1, -42406));
        modeView = (ImageView) containerView.findViewById(R.id.music_play_mode);
        playPauseView = (ImageView) containerView.findViewById(R.id.control_play_pause);
        randomModeView = (ImageView) containerView.findViewById(R.id.control_mode_random);
        randomModeView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Previous and next each get a seek action and a track-change action, with the
        // previous/rewind pair on one button and the next/forward pair on the other.
        // FastForwardTouchListener decides which of the two runs for a touch.
        containerView.findViewById(R.id.control_previous).setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false), v -> AudioController.getInstance().previous()));
        containerView.findViewById(R.id.control_next).setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false), v -> AudioController.getInstance().next()));
        progressBar = (SeekBar) containerView.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        albumView = (RotationalView) containerView.findViewById(R.id.musicplay_info_album);
        albumView.setDefaultFactor(1.0f);
        albumView.setShowShadow(false);
        // Ajustar tamanho da capa
        ConstraintLayout constraintLayout = (ConstraintLayout) containerView.findViewById(R.id.album_layout);
        // Runs after layout, once the container has a size. If the size is still zero, the album
        // gets 80% of the width. Otherwise the height times 1.15 is compared with the width. For
        // example, height 1000 and width 1080 gives 1150 > 1080, so the width is constrained to
        // 80%. Height 800 and width 1080 gives 920, so the height is constrained to 80% instead.
        constraintLayout.post(() -> {
            int height = constraintLayout.getHeight();
            int width = constraintLayout.getWidth();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            if (height <= 0 || width <= 0) {
                constraintSet.constrainPercentWidth(R.id.musicplay_info_album, 0.8f);
            } else {
                if (height * 1.15f > width) {
                    constraintSet.constrainPercentWidth(R.id.musicplay_info_album, 0.8f);
                } else {
                    constraintSet.constrainPercentHeight(R.id.musicplay_info_album, 0.8f);
                }
            }
            constraintSet.applyTo(constraintLayout);
        });

        // The listener is registered before the current state is pulled, and every callback below
        // reads fields bound above. Callbacks only fire on changes, so these direct calls fill the
        // views with the timer, track, play mode and play state as they are now.
        SleepTimerManager.getInstance().addListener(this);
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayListChanged();
        onPlayStateChanged(AudioController.getInstance().isPlaying());
        onDataChanged2(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }
}
