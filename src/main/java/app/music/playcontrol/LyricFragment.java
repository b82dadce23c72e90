/*
 * Shows the lyrics page of the player for the current track: title and artist, a seek bar with
 * elapsed and total time, a play/pause button, and a three-page ViewFlipper. onViewReady binds the
 * views, builds the LyricScrollController around the LyricView, and then pulls the current track
 * and play state from the AudioController singleton through onMusicChanged and onPlayStateChanged,
 * so those callbacks and onIndexChanged must only run after the view is ready. A track or folder
 * change flips to page 0 and starts a lyric load, whose callback then picks page 1 (lyrics) or
 * page 2 (error). Playback position arrives through onIndexChanged, and seek-bar drags go back to
 * the controller. Settings, duration, theme and time-offset updates arrive as objects through
 * onDataChanged2.
 */
package app.music.playcontrol;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import app.lyric.LyricLoader;
import app.lyric.LyricScrollController;
import app.lyric.LyricViewLoader;
import app.lyric.MusicHolder;
import app.lyric.LyricUtils;
import app.lyric.TextWrapper;
import app.lyric.render.DoubleClickListener;
import app.dialog2.LyricMoreDialog;
import app.dialog2.LyricSettingDialog;
import app.config.LyricHelper;
import app.model.LyricSettingEvent;
import model.PlayThemeEvent;
import app.color.MusicPreferences;
import app.ui.base.MusicFragment;
import theme.ColorTheme;
import app.util4.ViewUtils;
import app.util4.FeatureUtil;
import util.DensityUtils;
import util.DrawableUtils;
import util.MusicUtil;
import app.util4.ToastUtil;
import player.AudioController;
import player.TimeFormatter;

import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.view.SeekBar;

public class LyricFragment extends MusicFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Page 0 is set on a track or folder change, page 1 holds the lyrics and page 2 the error
     * message; the index is saved across recreation under "key_displayed_child".
     */
    private ViewFlipper flipper;
    private TextView titleView;
    private TextView artistView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private LyricView lyricView;
    private TextView errorTitle;
    private TextView errorContent;
    private ImageView errorIcon;
    private ImageView playPauseButton;
    /**
     * Track now shown; onMusicChanged compares against it to tell a new track from a refresh of
     * the same one.
     */
    private Music music;
    private LyricScrollController lyricController;
    /**
     * Folder of the shown track, kept so a folder change of the same track still resets the
     * flipper to page 0.
     */
    private String currentPath;

    /**
     * Handles four skin tags and returns true once one is styled, so the base class is only asked
     * for other tags. Colours are ARGB ints, so 0x80FFFFFF is white at 128/255 alpha (about 50%),
     * and 0x1AFFFFFF and 0x33FFFFFF are white at about 10% and 20%.
     */
    @Override
    public boolean applyTheme(ColorTheme theme, Object skinObj, View view) {
        if ("playPauseBg".equals(skinObj)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(Color.WHITE));
            view.setBackground(DrawableUtils.createBackground(theme.getColor(), 0x1AFFFFFF));
            return true;
        } else if ("lyricError".equals(skinObj)) {
            ViewUtils.setBackground(view, DrawableUtils.createRoundedBackground(0x33FFFFFF, 0x33FFFFFF, DensityUtils.dpToPx(activity, 30)));
            return true;
        } else if ("seekBar".equals(skinObj)) {
            int height = DensityUtils.dpToPx(activity, 8);
            SeekBar seekBar = ((SeekBar) view);
            seekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(0x80FFFFFF, theme.getColor(), height));
            seekBar.setThumbColor(theme.getColor());
            return true;
        } else if ("progressBar".equals(skinObj)) {
            // The instanceof check means a "progressBar" tag on any other view is still reported
            // as handled but left unchanged.
            if (view instanceof ProgressBar) {
                Drawable drawable = ((ProgressBar) view).getIndeterminateDrawable();
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            return true;
        }
        return super.applyTheme(theme, skinObj, view);
    }


    /**
     * Sets the root view's top padding, then restyles the seek bar and the play/pause button; that
     * part only runs once both views are bound. Effect indexes 9, 8 and 6 each get their own
     * accent for the progress fill, thumb and filled button, with 12dp padding. Any other index
     * uses white, the second selector drawable, no background and 2dp padding.
     */
    public void applyPlayTheme(int paddingTop, int effectIndex) {
        if (rootView != null) {
            rootView.setPadding(0, paddingTop, 0, 0);
        }
        if (seekBar != null && playPauseButton != null) {
            // The progress track height is 8dp converted to pixels for the current screen density.
            int height = DensityUtils.dpToPx(activity, 8);

            // 通用底线颜色 (浅灰半透)
            int baseProgressColor = 0x80FFFFFF;

            if (effectIndex == 9) {
                seekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(baseProgressColor, 0xFFFECC30, height));
                seekBar.setThumbColor(0xFFFECC30);

                playPauseButton.setImageResource(R.drawable.vector_music_play_pause_selector);
                ImageViewCompat.setImageTintList(playPauseButton, ColorStateList.valueOf(Color.WHITE));
                playPauseButton.setBackground(DrawableUtils.createBackground(0xFFFECC30, 0x1AFFFFFF));

                int padding = DensityUtils.dpToPx(activity, 12);
                playPauseButton.setPadding(padding, padding, padding, padding);

            } else if (effectIndex == 8) {
                seekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(baseProgressColor, 0xFFFA4CB4, height));
                seekBar.setThumbColor(0xFFFA4CB4);

                playPauseButton.setImageResource(R.drawable.vector_music_play_pause_selector);
                ImageViewCompat.setImageTintList(playPauseButton, ColorStateList.valueOf(Color.WHITE));
                playPauseButton.setBackground(DrawableUtils.createBackground(0xFFFA4CB4, 0x1AFFFFFF));

                int padding = DensityUtils.dpToPx(activity, 12);
                playPauseButton.setPadding(padding, padding, padding, padding);

            } else if (effectIndex == 6) {
                seekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(baseProgressColor, 0xFF95BDF5, height));
                seekBar.setThumbColor(0xFF95BDF5);

                playPauseButton.setImageResource(R.drawable.vector_music_play_pause_selector);
                ImageViewCompat.setImageTintList(playPauseButton, ColorStateList.valueOf(Color.WHITE));
                playPauseButton.setBackground(DrawableUtils.createBackground(0xFF95BDF5, 0x1AFFFFFF));

                int padding = DensityUtils.dpToPx(activity, 12);
                playPauseButton.setPadding(padding, padding, padding, padding);

            } else {
                // [其他主题] 白色主题
                seekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(baseProgressColor, 0xFFFFFFFF, height));
                seekBar.setThumbColor(0xFFFFFFFF);

                playPauseButton.setImageResource(R.drawable.vector_music_play_pause_selector_2);
                ImageViewCompat.setImageTintList(playPauseButton, ColorStateList.valueOf(Color.WHITE));
                playPauseButton.setBackground(null);

                int padding = DensityUtils.dpToPx(activity, 2);
                playPauseButton.setPadding(padding, padding, padding, padding);
            }
        }
    }

    // 状态 5 与 0 显示歌词页，其余显示错误页
    private final LyricViewLoader.Callback lyricListener = state -> {
        if (state == 5 || state == 0) {
            flipper.setDisplayedChild(1);
        } else {
            flipper.setDisplayedChild(2);
            if (state == 2) {
                errorIcon.setImageResource(R.drawable.music_lyric_net_error);
                errorTitle.setVisibility(View.VISIBLE);
                errorContent.setText(R.string.open_network_to_search_lyrics);
            } else {
                errorIcon.setImageResource(R.drawable.music_play_lyric_error);
                errorTitle.setVisibility(View.GONE);
                errorContent.setText(R.string.lyrics_not_found);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_lyric;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        lyricController.setPlaying(isPlaying);
        playPauseButton.setSelected(isPlaying);
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Both are cleared first so the first onMusicChanged call below treats its track as new.
        music = null;
        currentPath = null;

        titleView = rootView.findViewById(R.id.music_title);
        artistView = rootView.findViewById(R.id.music_artist);
        currentTimeView = rootView.findViewById(R.id.music_play_curr_time);
        totalTimeView = rootView.findViewById(R.id.music_play_total_time);
        errorIcon = rootView.findViewById(R.id.lyric_error_icon);
        errorTitle = rootView.findViewById(R.id.lyric_error_title);
        errorContent = rootView.findViewById(R.id.lyric_error_content);
        seekBar = rootView.findViewById(R.id.music_play_progress);
        rootView.findViewById(R.id.music_play_lyric_setting).setOnClickListener(this);
        rootView.findViewById(R.id.music_lrc_more).setOnClickListener(this);
        rootView.findViewById(R.id.online_search_text).setOnClickListener(this);
        rootView.findViewById(R.id.manual_search_text).setOnClickListener(this);
        rootView.findViewById(R.id.edit_lyric_text).setOnClickListener(this);
        playPauseButton = rootView.findViewById(R.id.music_play_lrc_play_pause);
        playPauseButton.setOnClickListener(this);

        lyricView = rootView.findViewById(R.id.music_play_lyric_view);
        // A double click opens the full lyric screen, but only when lyrics are loaded; the cast
        // assumes the host is a MusicPlayActivity.
        lyricView.setOnClickListener(new DoubleClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                if (lyricView.hasLyrics()) ((MusicPlayActivity) activity).showLyricFragment();
            }
        });

        // The controller is created and focused before applyLyricSettings, because that method
        // forwards each event to it only when it is not null.
        lyricController = new LyricScrollController((BaseActivity) activity, lyricView);
        lyricController.setFocused(true);
        applyLyricSettings(new LyricSettingEvent(true, true, false, true, true));

        flipper = rootView.findViewById(R.id.music_play_flipper);
        flipper.setAnimateFirstView(false);
        seekBar.setOnSeekBarChangeListener(this);
        // Restores the page saved by onSaveInstanceState; the onMusicChanged call at the end of
        // this method can still switch it back to page 0.
        if (savedInstanceState != null)
            flipper.setDisplayedChild(savedInstanceState.getInt("key_displayed_child"));

        if (activity instanceof MusicPlayActivity) {
            applyPlayTheme(((MusicPlayActivity) activity).getEffectIndex(), ((MusicPlayActivity) activity).getSkinIndex());
        }

        ScrollView scrollView = rootView.findViewById(R.id.scrollView);
        // On a touch down while the scroll view is scrolled away from its top, the host activity
        // is told to stop its own drag handling and the down event is consumed. Up or cancel hands
        // that drag back to the activity.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (scrollView.canScrollVertically(-1)) {
                        if (activity instanceof MusicPlayActivity) {
                            ((MusicPlayActivity) activity).setDragDisallowIntercept(true);
                        }
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (activity instanceof MusicPlayActivity) {
                        ((MusicPlayActivity) activity).setDragDisallowIntercept(false);
                    }
                    return false;
                }
                return false;
            }
        });

        // Syncs the page with the player's current track and play state, and needs every view
        // above to be bound first.
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayStateChanged(AudioController.getInstance().isPlaying());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof PlayContentFragment)
            ((PlayContentFragment) fragment).requestDisallowInterceptTouchEvent(true);
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player; the programmatic setProgress calls in onIndexChanged
        // and onMusicChanged pass fromUser as false and do not seek.
        if (fromUser) AudioController.getInstance().seekTo(progress, false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof PlayContentFragment) ((PlayContentFragment) fragment).requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.music_play_lyric_setting) {
            // Both dialogs open only when FeatureUtil.isClickAllowed() returns true; other clicks
            // are not gated.
            if (FeatureUtil.isClickAllowed())
                LyricSettingDialog.showLyricSetting((BaseActivity) activity, lyricController.isTimestampError());
        } else if (v.getId() == R.id.music_lrc_more) {
            if (FeatureUtil.isClickAllowed())
                LyricMoreDialog.newInstance(music).show(getActivityFragmentManager(), null);
        } else if (v.getId() == R.id.music_play_lrc_play_pause) {
            AudioController.getInstance().playOrPause();
        } else if (v.getId() == R.id.online_search_text) {
            // A missing track or an id of -1 shows a no-music toast instead of opening the search
            // or editor. The same check repeats for each lyric action.
            if (music == null || music.getId() == -1) {
                ToastUtil.showToast(activity, R.string.no_music_enqueue);
            } else {
                LyricHelper.openLrcNetSearch((BaseActivity) activity, music, music.getTitle());
            }
        } else if (v.getId() == R.id.manual_search_text) {
            if (music == null || music.getId() == -1) {
                ToastUtil.showToast(activity, R.string.no_music_enqueue);
            } else {
                ActivityLyricList.start(activity, LyricUtils.toSong(music));
            }
        } else if (v.getId() == R.id.edit_lyric_text) {
            if (music == null || music.getId() == -1) {
                ToastUtil.showToast(activity, R.string.no_music_enqueue);
            } else {
                ActivityLyricEdit.start(activity, LyricUtils.toSong(music));
            }
        }
    }

    @Override
    public void onPause() {
        // The controller is deactivated before the base onPause runs.
        lyricController.setActive(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        onIndexChanged(AudioController.getInstance().getPosition());
        lyricController.setActive(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (flipper != null) outState.putInt("key_displayed_child", flipper.getDisplayedChild());
    }

    @Override
    public void onDataChanged2(Object obj) {
        super.onDataChanged2(obj);
        if (obj instanceof LyricSettingEvent) this.applyLyricSettings((LyricSettingEvent) obj);
        else if (obj instanceof MusicHolder) {
            Music music = ((MusicHolder) obj).getMusic();
            if (MusicUtil.isEqual(this.music, music)) {
                // Uses the track's folder index as the lyric time offset, as onMusicChanged does
                // for a new track.
                lyricView.setTimeOffset(music.getFolderIndex());
            }
        } else if (obj instanceof app.model.MusicHolder) {
            Music music = ((app.model.MusicHolder) obj).getMusic();
            if (MusicUtil.isEqual(music, this.music)) {
                // A duration update for the shown track resizes the seek bar and rewrites the
                // total-time label.
                seekBar.setMax(music.getDuration());
                totalTimeView.setText(TimeFormatter.formatDuration(music.getDuration()));
            }
        } else if (obj instanceof PlayThemeEvent) {
            PlayThemeEvent event = (PlayThemeEvent) obj;
            applyPlayTheme(event.getTopPadding(), event.getThemeIndex());
        }
    }

    @Override
    public void onMusicChanged(Music playMusic) {
        // equals is true for the same track, and hasPathChanage is true when its folder matches
        // currentPath. For example, if the same track comes back with a new folder, only the page
        // reset runs; the seek bar and lyric offset are kept, and lyrics are reloaded.
        boolean equals = MusicUtil.isEqual(music, playMusic);
        boolean hasPathChanage = MusicUtil.isEqual(playMusic.getFolder(), currentPath);
        // Flips to page 0 unless both the track and its folder are unchanged.
        if (!equals || !hasPathChanage) {
            flipper.setDisplayedChild(0);
        }
        music = playMusic;
        currentPath = playMusic.getFolder();
        titleView.setText(playMusic.getTitle());
        artistView.setText(playMusic.getArtist());
        // Only a new track resets progress to 0, sets the duration as max and total label, and
        // enables seeking only when the id is not -1.
        if (!equals) {
            seekBar.setProgress(0);
            seekBar.setMax(playMusic.getDuration());
            seekBar.setEnabled(playMusic.getId() != -1);
            totalTimeView.setText(TimeFormatter.formatDuration(playMusic.getDuration()));
        }
        // Lyrics are reloaded on every call, even for the same track, and lyricListener chooses
        // the page once loading reports a state.
        LyricLoader.loadWithCallback(lyricView, playMusic, lyricListener);
        if (lyricView != null && !equals) {
            lyricView.setTimeOffset(playMusic.getFolderIndex());
            lyricView.setCurrentTime(0);
        }
    }

    /**
     * Each flag in the event applies only its own setting, read from MusicPreferences; alignment
     * defaults to 1 and typeface option to 0 when not stored. Alignment also applies to the title
     * and artist views, and the controller always receives the whole event.
     */
    public void applyLyricSettings(LyricSettingEvent event) {
        if (lyricView != null) {
            if (event.isTextSizeChanged())
                lyricView.setTextSize(MusicPreferences.getInstance().getLyricTextSize());
            if (event.isColorChanged())
                lyricView.setCurrentTextColor(MusicPreferences.getInstance().getLyricColor());
            if (event.isAlignChanged()) {
                int alignType = MusicPreferences.getInstance().getInt("lyric_align", 1);
                lyricView.setTextAlign(alignType);
                TextWrapper.setTextAlign(alignType, titleView, artistView);
            }
            if (event.isTypefaceChanged()) {
                int typefaceOption = MusicPreferences.getInstance().getInt("lyric_style", 0);
                lyricView.setTextTypeface(typefaceOption);
            }
        }
        if (lyricController != null) lyricController.onSettingsChanged(event);
    }

    @Override
    public void onIndexChanged(int progress) {
        if (!seekBar.isPressed()) seekBar.setProgress(progress);
        lyricView.setCurrentTime(progress);
        currentTimeView.setText(TimeFormatter.formatDuration(progress));
    }

    /**
     * Maps drag enabling onto the controller's focus flag, and does nothing before the controller
     * exists.
     */
    public void setDragEnabled(boolean enabled) {
        if (lyricController != null) lyricController.setFocused(enabled);
    }
}
