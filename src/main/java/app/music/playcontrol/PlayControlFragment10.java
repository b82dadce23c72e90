/*
 * Runs the full-screen playback controls. It builds its views in onViewReady, optionally shows
 * extra seek buttons based on a preference, and routes clicks, touches and seek-bar drags to the
 * AudioController singleton. It registers with SleepTimerManager in initViews and unregisters in
 * onDestroyView. At start-up it fills its widgets by calling its own callbacks with the player's
 * current state. Later callbacks keep the title, progress, mode icons and the CoverAnimator up to
 * date: track changes reset progress only for a different track, and position updates do not move
 * the bar while it is pressed.
 */
package app.music.playcontrol;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.dialog2.SleepTimerDialog;
import app.dialog2.SleepTimerDialog2;
import app.player2.FastForwardTouchListener;
import app.color.BounceAnimation;
import app.equalizer2.EffectHolder;
import app.model.MusicHolder;
import app.playmode2.PlayModes;
import app.playmode2.PlayMode;
import image.ImageLoader;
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
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import app.color.ColorUtils;
import util.DensityUtils;
import util.DrawableUtils;
import app.util4.FeatureUtil;
import util.MusicUtil;
import util.ScreenUtils;
import app.util4.ToastUtil;

import theme.ColorTheme;

import audio.effects.PlayerAudioManager;

import player.AudioController;
import player.SleepTimerManager;
import player.TimeFormatter;

import app.color.MusicPreferences;

public class PlayControlFragment10 extends MusicFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Toolbar.OnMenuItemClickListener, View.OnLongClickListener, SleepTimerManager.SleepTimerListener {

    private TextView nameText;
    private TextView artistText;
    private ImageView favoriteView;
    private ViewFlipper sleepFlipper;
    private TextView sleepText;
    private TextView currTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;
    private ImageView modeView;
    private ImageView playPauseView;
    /**
     * Track last passed to onMusicChanged; it stays null until a non-null track arrives, and the
     * click, favorite and progress handlers read it.
     */
    private Music music;
    private ImageView randomView;
    private AppCompatImageView albumImage;

    /**
     * Stays null until initViews runs, which is why onPlayStateChanged and onDestroyView check it
     * before use.
     */
    private CoverAnimator coverAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_control_01;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The preference defaults to false; in that case the forward and backward buttons and
        // their spacer views are hidden.
        if (MusicPreferences.getInstance().getBoolean("show_forward_backward", false)) {
            ImageView forward = view.findViewById(R.id.control_forward);
            forward.setImageResource(TimeFormatter.getForwardIconRes());
            // The forward button seeks ahead by TimeFormatter.getSeekMillis, and the backward
            // button below seeks by getRewindMillis.
            forward.setOnTouchListener(new FastForwardTouchListener(500L,
                            v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false)
                    )
            );
            ImageView backward = view.findViewById(R.id.control_backward);
            backward.setImageResource(TimeFormatter.getBackwardIconRes());
            backward.setOnTouchListener(new FastForwardTouchListener(500L,
                            v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false)
                    )
            );
        } else {
            view.findViewById(R.id.control_forward).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward).setVisibility(View.GONE);
            view.findViewById(R.id.backward_space).setVisibility(View.GONE);
            view.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }
        // An unset effect reads as -1, so the record permission is requested only when effects are
        // enabled and a type is set; the cast assumes the host is MusicPlayActivity.
        if ((MusicPreferences.getInstance().isEffectEnable() ? MusicPreferences.getInstance().getEffectType() : -1) != -1) {
            ((MusicPlayActivity) activity).requestRecordPermission();
        }
        initViews(view);
    }

    private void initViews(View root) {
        nameText = root.findViewById(R.id.music_play_name);
        artistText = root.findViewById(R.id.music_play_artist);
        nameText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        favoriteView = root.findViewById(R.id.music_play_favorite);
        root.findViewById(R.id.music_play_add_to).setOnClickListener(this);
        sleepFlipper = root.findViewById(R.id.music_play_sleep_flipper);
        sleepFlipper.setOnClickListener(this);
        sleepText = root.findViewById(R.id.music_play_sleep_text);
        root.findViewById(R.id.music_play_queue).setOnClickListener(this);
        root.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        // The favorite icon is tinted white normally and takes the given ARGB colour when
        // selected, which onMusicChanged drives from isStatusActive.
        ImageViewCompat.setImageTintList(favoriteView, ColorUtils.selectedColorList(Color.WHITE, 0xFFFF5A5A));
        modeView = root.findViewById(R.id.music_play_mode);
        playPauseView = root.findViewById(R.id.control_play_pause);
        randomView = root.findViewById(R.id.control_mode_random);
        randomView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Previous pairs a rewind seek with a previous-track action in one listener; next does the
        // same with a forward seek and next-track.
        root.findViewById(R.id.control_previous).setOnTouchListener(new FastForwardTouchListener(500L,
                        v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false),
                        v -> AudioController.getInstance().previous()
                )
        );
        root.findViewById(R.id.control_next).setOnTouchListener(new FastForwardTouchListener(500L,
                        v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false),
                        v -> AudioController.getInstance().next()
                )
        );
        currTimeText = root.findViewById(R.id.music_play_curr_time);
        totalTimeText = root.findViewById(R.id.music_play_total_time);
        progressBar = root.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        albumImage = root.findViewById(R.id.musicplay_info_album);
        // Rounded 16 dp background in translucent white behind the cover art.
        albumImage.setBackgroundDrawable(DrawableUtils.createRoundedBackground(DensityUtils.dp2px(activity, 16.0f), 0x1affffff));
        albumImage.setOnLongClickListener(this);

        coverAnimator = new CoverAnimator((BaseActivity) activity, albumImage, root.findViewById(R.id.music_info_layout));
        // In landscape the cover is kept expanded, so play and pause changes do not animate it.
        coverAnimator.setKeepExpanded(ScreenUtils.isLandscape(activity));
        // The views snap to the current state first. The onPlayStateChanged call below is then the
        // animator's first animateToState, which it ignores, so the screen opens without an
        // animation.
        coverAnimator.snapToState(AudioController.getInstance().isPlaying());
        // This listener is removed in onDestroyView; the next line pushes the current timer state
        // at once instead of waiting for a change.
        SleepTimerManager.getInstance().addListener(this);
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayListChanged();
        onPlayStateChanged(AudioController.getInstance().isPlaying());

        // Passes the current engine's effect through the same path that later data updates use.
        onDataChanged2(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    public void onDataChanged2(Object data) {
        super.onDataChanged2(data);
        if (data instanceof EffectHolder) {
            ((EffectHolder) data).getEffect().getType();
        } else if (data instanceof MusicHolder) {
            Music music = ((MusicHolder) data).getMusic();
            // Only a MusicHolder that MusicUtil.isEqual matches to the shown track updates the
            // maximum and total time; holders for other tracks are ignored.
            if (MusicUtil.isEqual(music, this.music)) {
                progressBar.setMax(music.getDuration());
                totalTimeText.setText(TimeFormatter.formatDuration(music.getDuration()));
            }
        }
    }                                                                      

    @Override
    public void onResume() {
        super.onResume();
        // Brings the bar and elapsed time back in line with the player's position whenever the
        // fragment resumes.
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        // The seek bar and random-mode button are tinted white and translucent white whatever the
        // theme; other tags fall through to the default theming.
        if ("seekBar".equals(tag)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(Color.WHITE);
            seekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(0x80ffffff, Color.WHITE, 20));
            return true;
        } else if ("randomModel".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.selectedColorList(0x80ffffff, Color.WHITE));
            return true;
        } else {
            return super.applyTheme(colorTheme, tag, view);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Placeholder, null or invalid tracks are ignored. Otherwise the album's detail set is
            // loaded on a background thread, and the album screen is launched back on the UI
            // thread.
            case R.id.music_play_name: {
                Music current = music;
                if (TimeFormatter.isPlaceholderMusic(current) || current == null || !current.isValid()) {
                    return;
                }
                BackgroundTask.execute(() -> {
                    // The artist case below uses the same loader with -4 and the track's artist.
                    app.equalizer2.MusicSet album = app.music.data.MusicStore.getInstance().loadCategoryDetail(-5, current.getAlbum());
                    ((BaseActivity) activity).runOnUiThread(
                            () -> ActivityAlbumMusic.launch(activity, album, true, false)
                    );
                });
                break;
            }
            case R.id.music_play_artist: {
                Music current = music;
                if (TimeFormatter.isPlaceholderMusic(current) || current == null || !current.isValid()) {
                    return;
                }
                BackgroundTask.execute(() -> {
                    app.equalizer2.MusicSet artist = app.music.data.MusicStore.getInstance().loadCategoryDetail(-4, current.getArtist());
                    ((BaseActivity) activity).runOnUiThread(
                            () -> ActivityAlbumMusic.launch(activity, artist, true, false)
                    );
                });
                break;
            }
            case R.id.music_play_favorite:
                // A null track or one with id -1 cannot be favorited, so the user gets an
                // empty-list toast instead.
                if (music != null && music.getId() != -1) {
                    BounceAnimation.getInstance().startBounce(favoriteView);
                    AudioController.getInstance().toggleFavorite(music);
                } else {
                    ToastUtil.show(activity, R.string.list_is_empty);
                }
                break;
            case R.id.music_play_add_to:
                // Placeholder tracks are refused first, then an empty play queue; only a real
                // track in a non-empty queue opens the playlist dialog.
                if (TimeFormatter.isPlaceholderMusic(music)) {
                    ToastUtil.show(activity, R.string.music_unsupported);
                } else if (AudioController.getInstance().getPlayCount() == 0) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                } else {
                    app.dialog2.AddToPlaylistDialog.showForMusic(activity, music);
                }
                break;
            case R.id.music_play_sleep_flipper:
                if (FeatureUtil.isClickAllowed()) {
                    // Timer state 0 opens SleepTimerDialog2, and any other state opens
                    // SleepTimerDialog.
                    if (SleepTimerManager.getInstance().getState() == 0) {
                        SleepTimerDialog2.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(),
                                null);
                    } else {
                        SleepTimerDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    }
                }
                break;
            case R.id.music_play_queue:
                ActivityQueue.start(activity);
                break;
            case R.id.music_play_equalizer:
                AndroidUtil.start(activity, ActivityEqualizer.class);
                break;
            case R.id.music_play_mode:
                // Moves to the next loop mode; onPlayListChanged then refreshes both mode icons.
                AudioController.getInstance().setAudioMode(PlayModes.nextLoopMode());
                break;
            case R.id.control_mode_random:
                AudioController.getInstance().cycleAudioMode();
                break;
            case R.id.control_play_pause:
                AudioController.getInstance().playOrPause();
                break;
        }
    }

    /**
     * States 0 and 1 show flipper child 1 with the remaining time, and state 2 shows child 0 with
     * zero. Any other value leaves the views as they are.
     */
    public void onStateChanged(int mode, long timeRemaining) {
        if (mode == 0 || mode == 1) {
            sleepFlipper.setDisplayedChild(1);
            sleepText.setText(TimeFormatter.formatDuration(timeRemaining));
        } else if (mode == 2) {
            sleepFlipper.setDisplayedChild(0);
            sleepText.setText(TimeFormatter.formatDuration(0));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_equalizer) {
            AndroidUtil.start(activity, ActivityEqualizer.class);
        }
        // Returning false leaves the menu event open to other handlers even after the equalizer is
        // opened.
        return false;
    }

    /**
     * While the thumb is dragged, the parent PlayContentFragment's pager is locked so the drag
     * stays with the seek bar; onStopTrackingTouch unlocks it.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof PlayContentFragment) {
            ((PlayContentFragment) fragment).setPagerTouchLocked(true);
        }
    }

    public void onMusicChanged(Music music) {
        if (music != null) {
            // The comparison has to come before this.music is replaced, or it would always compare
            // the track with itself.
            boolean isSameMusic = MusicUtil.isEqual(music, this.music);
            this.music = music;
            nameText.setText(music.getTitle());
            artistText.setText(music.getArtist());
            totalTimeText.setText(TimeFormatter.formatDuration(music.getDuration()));
            // A track with id -1 cannot be seeked, and onIndexChanged pins its position to 0.
            progressBar.setEnabled(music.getId() != -1);
            progressBar.setMax(music.getDuration());
            favoriteView.setSelected(music.isStatusActive());
            // Progress resets only for a different track, so a repeated callback for the same
            // track, such as a favorite toggle, does not jump the bar back to zero.
            if (!isSameMusic) {
                progressBar.setProgress(0);
                currTimeText.setText(TimeFormatter.formatDuration(0));
            }
            ImageLoader.loadMusicCover(albumImage, music, R.drawable.default_icon_music_large);
        }
    }

    public void onIndexChanged(int seek) {
        if (music != null) {
            if (music.getId() == -1) {
                seek = 0;
            }
            // While the user presses the bar, position updates do not move the thumb, but the
            // elapsed-time text still updates.
            if (!progressBar.isPressed()) {
                progressBar.setProgress(seek);
            }
            currTimeText.setText(TimeFormatter.formatDuration(seek));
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
        // Only user drags seek; setProgress calls from onIndexChanged also fire this callback, and
        // seeking on them would loop the player back onto itself.
        if (fromUser) {
            AudioController.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public void onPlayListChanged() {
        PlayMode model = AudioController.getInstance().getAudioMode();
        // The random button's selected state mirrors PlayMode.isInOrder, and the loop icon comes
        // from PlayModes for the same mode.
        randomView.setSelected(model.isInOrder());
        modeView.setImageResource(PlayModes.getLoopIcon(AudioController.getInstance().getAudioMode()));
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        playPauseView.setSelected(isPlaying);
        // The animator's first call here is ignored, which covers the initial call made from
        // initViews.
        if (coverAnimator != null) {
            coverAnimator.animateToState(isPlaying);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with addListener in initViews, and cancelling the animations
        // stops them from driving views that are being torn down.
        SleepTimerManager.getInstance().removeListener(this);
        if (coverAnimator != null) {
            coverAnimator.cancelAnimations();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onLongClick(View v) {
        // The save screen opens only once the cover image has loaded; returning false otherwise
        // lets the long press fall through to default handling.
        if (app.file.ImageLoader.isViewTargetLoaded(albumImage)) {
            ActivityAlbumSave.launchWithTransition(activity, albumImage, music);
            return true;
        }
        return false;
    }
}
