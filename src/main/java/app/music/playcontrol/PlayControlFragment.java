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

import artwork.AlbumArtLoader;
import artwork.ArtworkResult;

import base.BaseMusicFragment;

import database.DbExecutor;
import app.executor.MusicDatabase;

import app.dialog2.SleepTimerDialog;
import dialog.SleepTimerStatusDialog;

import event.ThemeEvent;

import helper.ClickAnimator;
import helper.Preferences;

import imageload.ImageLoadTarget;

import imagetransition.Transition;

import app.playmode2.PlayMode;
import mode.PlayModeUtil;

import musicevent.MusicChangedEvent;

import player.MusicPlayer;
import player.PlayUtil;
import player.SleepTimer;

import theme.ColorTheme;

import app.image.transform.ThemeManager;

import touch.RepeatTouchListener;

import util.ClickUtil;
import util.ColorUtil;
import util.ObjectUtil;
import app.util4.ToastUtil;

public class PlayControlFragment extends BaseMusicFragment implements View.OnClickListener,
        CircularSeekBar.OnSeekBarChangeListener, Toolbar.OnMenuItemClickListener,
        View.OnLongClickListener, SleepTimer.OnSleepTimerListener {
    private ViewFlipper sleepFlipper;
    private TextView sleepText;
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
        ImageViewCompat.setImageTintList(favoriteView, ColorUtil.createSelectedColorList(-1, -42406));
        modeView = (ImageView) view.findViewById(R.id.music_play_mode);
        playPauseView = (ImageView) view.findViewById(R.id.control_play_pause);
        (randomView = (ImageView) view.findViewById(R.id.control_mode_random)).setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Holding seeks step by step, a plain click skips the track
        view.findViewById(R.id.control_previous)
                .setOnTouchListener(new RepeatTouchListener(500L,
                        view1 -> MusicPlayer.getInstance().seekBy(PlayUtil.getBackwardStep(), false),
                        view1 -> MusicPlayer.getInstance().previous()));
        view.findViewById(R.id.control_next)
                .setOnTouchListener(new RepeatTouchListener(500L,
                        view1 -> MusicPlayer.getInstance().seekBy(PlayUtil.getForwardStep(), false),
                        view1 -> MusicPlayer.getInstance().next()));
        currentTimeText = (TextView) view.findViewById(R.id.music_play_curr_time);
        totalTimeText = (TextView) view.findViewById(R.id.music_play_total_time);
        (progressBar = (CircularSeekBar) view.findViewById(R.id.music_play_progress)).setScaleX(-1.0F);
        progressBar.setOnSeekBarChangeListener(this);
        (albumView = (RotationalImageView) view.findViewById(R.id.musicplay_info_album)).setOnLongClickListener(this);
        SleepTimer.getInstance().addListener(this);
        onSleepTimerChanged(SleepTimer.getInstance().getState(), SleepTimer.getInstance().getRemainingTime());
        onMusicChanged(MusicPlayer.getInstance().getCurrentMusic());
        onPlayModeChanged();
        onPlayStateChanged(MusicPlayer.getInstance().isPlaying());
        onEvent(new ThemeEvent(ThemeManager.getInstance().getCurrentTheme()));
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar bar) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MusicPlayFragment) {
            ((MusicPlayFragment) parentFragment).setSeekBarTouching(true);
        }
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("seekBar".equals(tag)) {
            CircularSeekBar bar = (CircularSeekBar) view;
            bar.setCircleColor(872415231);
            bar.setPointerColor(-1);
            bar.setCircleProgressColor(-1);
            return true;
        }
        if ("randomModel".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtil.createSelectedColorList(-2130706433, -1));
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
        playPauseView.setSelected(playing);
        albumView.setRotateEnabled(playing);
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle bundle) {
        if (Preferences.getInstance().getBoolean("show_forward_backward", false)) {
            ImageView forwardView = (ImageView) view.findViewById(R.id.control_forward_2);
            forwardView.setVisibility(View.VISIBLE);
            forwardView.setImageResource(PlayUtil.getForwardIcon());
            forwardView.setOnTouchListener(new RepeatTouchListener(500L,
                    view3 -> MusicPlayer.getInstance().seekBy(PlayUtil.getForwardStep(), false)));
            ImageView backwardView = (ImageView) view.findViewById(R.id.control_backward_2);
            backwardView.setVisibility(View.VISIBLE);
            backwardView.setImageResource(PlayUtil.getBackwardIcon());
            backwardView.setOnTouchListener(new RepeatTouchListener(500L,
                    view3 -> MusicPlayer.getInstance().seekBy(PlayUtil.getBackwardStep(), false)));
        } else {
            view.findViewById(R.id.control_forward_2).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward_2).setVisibility(View.GONE);
            view.findViewById(R.id.backward_space).setVisibility(View.GONE);
            view.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }
        if ((Preferences.getInstance().isPlayOptionEnabled() ? Preferences.getInstance().getPlayOption() : -1) != -1) {
            ((MusicPlayActivity) activity).onPlayOptionSet();
        }
        initViews(view);
    }

    @Override
    public void onSleepTimerChanged(int state, long time) {
        if (state != 0 && state != 1) {
            if (state != 2) {
                return;
            }
            sleepFlipper.setDisplayedChild(0);
            sleepText.setText(PlayUtil.formatTime(0L));
            return;
        }
        sleepFlipper.setDisplayedChild(1);
        sleepText.setText(PlayUtil.formatTime(time));
    }

    @Override
    public void onPlayModeChanged() {
        PlayMode playMode = MusicPlayer.getInstance().getPlayMode();
        randomView.setSelected(playMode.isShuffle());
        modeView.setImageResource(PlayModeUtil.getModeIcon(MusicPlayer.getInstance().getPlayMode()));
    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar bar) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MusicPlayFragment) {
            ((MusicPlayFragment) parentFragment).setSeekBarTouching(false);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        if (music != null) {
            boolean sameMusic = ObjectUtil.areEqual(music, currentMusic);
            currentMusic = music;
            nameText.setText(music.getTitle());
            artistText.setText(music.getArtist());
            totalTimeText.setText(PlayUtil.formatTime(music.getDuration()));
            progressBar.setEnabled(music.getId() != -1);
            progressBar.setMax(music.getDuration());
            favoriteView.setSelected(music.isFavorite());
            if (!sameMusic) {
                progressBar.setProgress(0);
                currentTimeText.setText(PlayUtil.formatTime(0L));
            }
            AlbumArtLoader.loadAlbumArt(activity, music, new ImageLoadTarget(albumView) {
                @Override
                public void onLoadFailed(Drawable drawable) {
                    super.onLoadFailed(drawable);
                    onResourceCleared(null);
                }

                @Override
                public void onResourceCleared(Drawable drawable) {
                    PlayControlFragment.this.albumView.setImageResource(R.drawable.music_play_default_album_08);
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    setArtwork((ArtworkResult) resource, transition);
                }

                public void setArtwork(ArtworkResult artwork, Transition transition) {
                    PlayControlFragment.this.albumView.setImageDrawable(new BitmapDrawable(artwork.getBitmap()));
                }
            });
            albumView.bindMusic(music);
        }
    }

    @Override
    public void onProgressChanged(CircularSeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            MusicPlayer.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.control_mode_random:
                MusicPlayer.getInstance().toggleShuffle();
                return;
            case R.id.control_play_pause:
                MusicPlayer.getInstance().togglePlay();
                return;
            case R.id.music_play_add_to:
                if (PlayUtil.isUnsupported(currentMusic)) {
                    ToastUtil.show(activity, R.string.music_unsupported);
                    return;
                }
                if (MusicPlayer.getInstance().getQueueSize() == 0) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                    return;
                }
                ActivityPlaylistSelect.open(activity, currentMusic);
                return;
            case R.id.music_play_artist:
                {
                    Music music = currentMusic;
                    if (PlayUtil.isUnsupported(music) || music == null || !music.isLocal()) {
                        break;
                    }
                    // The set is loaded off the main thread, the screen is opened on it
                    DbExecutor.execute(() -> {
                        MusicSet set = MusicDatabase.getInstance().getMusicSetInfo(-4, music.getArtist());
                        ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.open(activity, set, true, false));
                    });
                    break;
                }
            case R.id.music_play_equalizer:
                AndroidUtil.start(activity, ActivityEqualizer.class);
                return;
            case R.id.music_play_favorite:
                {
                    Music music = currentMusic;
                    if (music != null && music.getId() != -1) {
                        ClickAnimator.getInstance().animate(favoriteView);
                        MusicPlayer.getInstance().toggleFavorite(currentMusic);
                        return;
                    }
                    ToastUtil.show(activity, R.string.list_is_empty);
                    return;
                }
            case R.id.music_play_mode:
                MusicPlayer.getInstance().setPlayMode(PlayModeUtil.nextMode());
                return;
            case R.id.music_play_name:
                {
                    if (PlayUtil.isUnsupported(currentMusic)) {
                        break;
                    }
                    Music music = currentMusic;
                    if (music != null && music.isLocal()) {
                        DbExecutor.execute(() -> {
                            MusicSet set = MusicDatabase.getInstance().getMusicSetInfo(-5, music.getAlbum());
                            ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.open(activity, set, true, false));
                        });
                        return;
                    }
                    break;
                }
            case R.id.music_play_queue:
                ActivityQueue.open(activity);
                return;
            case R.id.music_play_sleep_flipper:
                if (ClickUtil.canClick()) {
                    if (SleepTimer.getInstance().getState() == 0) {
                        SleepTimerDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                        return;
                    }
                    SleepTimerStatusDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        SleepTimer.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onLongClick(View view) {
        if (AlbumArtLoader.hasAlbumArt(albumView)) {
            ActivityAlbumSave.open(activity, albumView, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(activity, ActivityEqualizer.class);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        onProgressUpdate(MusicPlayer.getInstance().getCurrentPosition());
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof ThemeEvent) {
            ((ThemeEvent) event).getTheme().getStyle();
            return;
        }
        if (event instanceof MusicChangedEvent) {
            Music music = ((MusicChangedEvent) event).getMusic();
            if (ObjectUtil.areEqual(music, currentMusic)) {
                progressBar.setMax(music.getDuration());
                totalTimeText.setText(PlayUtil.formatTime(music.getDuration()));
            }
        }
    }

    @Override
    public void onProgressUpdate(int progress) {
        Music music = currentMusic;
        if (music == null) {
            return;
        }
        if (music.getId() == -1) {
            progress = 0;
        }
        if (!progressBar.isPressed()) {
            progressBar.setProgress(progress);
        }
        currentTimeText.setText(PlayUtil.formatTime(progress));
    }
}
