/*
 * Shows a full-screen player over the lock screen, with a clock, date, track info, transport
 * buttons, a seek bar and two lyric views: a small one and a full-page one behind a two-page
 * flipper. On creation, tryRestoreState builds the clock formats and sets the window flags.
 * bindViews then finds every view and fills the screen once from PlayerQueueManager's current
 * state by calling the same callbacks (onEvent, onToggle, onIndexChanged, onHidden) that later
 * player events use. A handler re-runs the time ticker between onStart and onStop, and the screen
 * is dismissed by the drag-to-dismiss layout, since the back key is swallowed.
 */
package com.prisario.music.activity;

import app.ads.TaskDispatcher;

import app.task.MusicUtils;
import app.task.PlayerQueueManager;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import audio.mp3.music.player.R;

import compat.KeyguardHelper;

import app.listeners.WindowUtil;
import app.listeners.LyricLineProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e;
import com.prisario.music.dialog.DialogLockScreenQueue;
import com.prisario.music.model.lock.DragDismissLayout;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.view.SeekBar;

import app.base.BaseActivity;

import app.image2.ImageHelper;

import app.lyric.LyricRequest;
import app.lyric.LyricScrollController;

import app.lyrics.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.equalizer2.Music;

import mode.PlayMode;

import app.core2.ViewUtils;

import app.settings.MusicPreferences;
import app.settings.MultiHandler;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.dialog.CommonDialog;

import app.menu.PlaylistPopupMenu;

import app.dragdismiss.SlideListener;

import app.music.view.SeekListener;

public class LockActivity extends BaseActivity implements View.OnClickListener, SlideListener, SeekListener {
    public static final int DEFAULT_FLAG;
    public ImageView albumView;
    public LyricView fullLyricView;
    public DragDismissLayout dragLayout;
    public TextView dateView;
    public SimpleDateFormat dateFormat;
    public LyricView lyricView;
    public LyricScrollController lyricScroller;
    public ImageView favouriteButton;
    public TextView artistView;
    public Music currentMusic;
    /**
     * Posted to the main-thread handler below; it is scheduled in onStart and removed in onStop,
     * so it never runs while the activity is stopped.
     */
    public final TaskDispatcher timeTicker = new TaskDispatcher(24, this);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageView modeButton;
    public SeekBar progressBar;
    public TextView currTimeView;
    public TextView totalTimeView;
    public ImageView playPauseButton;
    public ImageView skinView;
    public SimpleDateFormat timeFormat;
    public TextView timeView;
    public TextView titleView;
    public ViewFlipper lyricFlipper;

    /**
     * Opens the lock screen from outside an activity (the screen-on receiver), in a new task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Sets the window up to show over the keyguard. On API 27 and above it goes through
     * WindowUtil; below that it adds a window flag directly. On API 26 and above it also asks the
     * keyguard to dismiss, but only when no secure lock is set, and it returns early, so the
     * second window flag is added only below API 26. For example, API 26 adds the first flag and
     * then dismisses the keyguard, while API 25 adds both flags. Any exception from the keyguard
     * service is swallowed, so a failure leaves the screen shown without dismissing.
     */
    public static void applyLockScreenFlags(LockActivity lockActivity) {
        int i = Build.VERSION.SDK_INT;
        if (i >= Build.VERSION_CODES.O_MR1) {
            WindowUtil.showOverLockScreen(lockActivity);
        } else {
            lockActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        if (i >= Build.VERSION_CODES.O) {
            try {
                KeyguardManager keyguardManager = (KeyguardManager) lockActivity.getSystemService(Context.KEYGUARD_SERVICE);
                if (!keyguardManager.isKeyguardSecure()) {
                    KeyguardHelper.dismissKeyguard(keyguardManager, lockActivity);
                }
            } catch (Exception e) {
            }
            return;
        }
        lockActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.control_previous) {
            PlayerQueueManager.getInstance().shuffleAndPlay();
            return;
        }
        if (id == R.id.control_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
            return;
        }
        if (id == R.id.control_next) {
            PlayerQueueManager.getInstance().reloadQueue();
            return;
        }
        if (id == R.id.lock_play_favourite) {
            // The bounce animation runs only when toggleLike reports true for the current song.
            if (PlayerQueueManager.getInstance().toggleLike(PlayerQueueManager.getInstance().getCurrentSong())) {
                MultiHandler.getInstance().applyAnimation(view);
            }
            return;
        }
        if (id == R.id.control_mode) {
            PlayerQueueManager.getInstance().setPlayMode(e.nextPlayMode());
            return;
        }
        if (id == R.id.lock_more) {
            new PlaylistPopupMenu(this, true, 1).show(view);
            return;
        }
        if (id == R.id.lock_play_queue) {
            new DialogLockScreenQueue().show(getSupportFragmentManager(), null);
            return;
        }
        // Both the flipper and the full lyric view route here, so tapping either page flips the
        // pages.
        if (id == R.id.lock_play_view_flipper || id == R.id.lock_play_lrc_full) {
            // Switch between the cover page and the full-screen lyrics page
            int child = (this.lyricFlipper.getDisplayedChild() + 1) % 2;
            // The flipper has two pages, so the index alternates: 0 becomes 1 and 1 becomes 0.
            this.lyricFlipper.setDisplayedChild(child);
            // The small lyric view's visibility follows the page, changing whenever page 0 (the
            // cover) is not the one showing.
            ViewUtils.setInvisibleOrVisible(this.lyricView, child != 0);
        }
    }

    @Override
    public void onSlideCompleted(View view) {
        // The dragged view is hidden before finish(), so it is not drawn again while the activity
        // closes.
        view.setVisibility(View.GONE);
        finish();
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets a new intent without running tryRestoreState again, so the
        // lock-screen flags are reapplied here.
        applyLockScreenFlags(this);
    }

    @Override
    public final void onPause() {
        // The scroller is created in bindViews; the null check covers lifecycle calls that arrive
        // before the views are bound.
        LyricScrollController lyricScrollController = this.lyricScroller;
        if (lyricScrollController != null) {
            lyricScrollController.setActive(false);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        LyricScrollController lyricScrollController = this.lyricScroller;
        if (lyricScrollController != null) {
            lyricScrollController.setActive(true);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Delay until the next whole minute, so later ticks land on minute boundaries. For
        // example, at 42.3 s past the minute, 60000 - 42300 = 17700 ms.
        long currentTimeMillis = 60000 - (System.currentTimeMillis() % 60000);
        // Removes any earlier posting before scheduling, so repeated onStart calls never queue two
        // tickers.
        this.handler.removeCallbacks(this.timeTicker);
        this.handler.postDelayed(this.timeTicker, currentTimeMillis);
        // Runs once right away, so the clock is current without waiting for the first scheduled
        // tick.
        this.timeTicker.run();
    }

    @Override
    public final void onStop() {
        this.handler.removeCallbacks(this.timeTicker);
        super.onStop();
    }

    @Override
    public final boolean tryRestoreState(Bundle bundle) {
        boolean use24Hour;
        // The time-format preference has three cases: 2 (the default) follows the system
        // 12/24-hour setting, 1 forces 24-hour, and any other value gives 12-hour. For example, a
        // value of 0 gives "hh:mm".
        int intValue = MusicPreferences.getInstance2().getIntValue("preference_lock_time_format", 2);
        if (intValue != 2) {
            use24Hour = intValue == 1;
        } else {
            use24Hour = DateFormat.is24HourFormat(this);
        }
        this.dateFormat = new SimpleDateFormat(getString(R.string.date_format), Locale.getDefault());
        this.timeFormat = new SimpleDateFormat(use24Hour ? "HH:mm" : "hh:mm", Locale.getDefault());
        // Window setup runs before super.tryRestoreState, so it is in place before the base class
        // continues; the method always returns false.
        ViewUtils.setNotchFullscreen(this);
        applyLockScreenFlags(this);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.tryRestoreState(bundle);
        return false;
    }

    @Override
    public final void bindViews(View view, Bundle bundle) {
        // The flipper and the full lyric view are looked up on the activity; the rest are looked
        // up inside the given root view.
        this.lyricFlipper = (ViewFlipper) findViewById(R.id.lock_play_view_flipper);
        this.lyricFlipper.setOnClickListener(this);
        this.currTimeView = (TextView) view.findViewById(R.id.lock_curr_time);
        this.totalTimeView = (TextView) view.findViewById(R.id.lock_total_time);
        this.progressBar = (SeekBar) view.findViewById(R.id.lock_progress);
        this.progressBar.setOnSeekBarChangeListener(this);
        this.progressBar.setThumbColor(ThemeManager.getInstance().getTheme().getAccentColor());
        this.skinView = (ImageView) view.findViewById(R.id.lock_play_skin);
        this.albumView = (ImageView) view.findViewById(R.id.lock_play_album);
        this.timeView = (TextView) view.findViewById(R.id.lock_time);
        this.dateView = (TextView) view.findViewById(R.id.lock_date);
        this.titleView = (TextView) view.findViewById(R.id.lock_play_title);
        this.artistView = (TextView) view.findViewById(R.id.lock_play_artist);
        this.lyricView = (LyricView) view.findViewById(R.id.lock_play_lrc);
        this.modeButton = (ImageView) view.findViewById(R.id.control_mode);
        this.playPauseButton = (ImageView) view.findViewById(R.id.control_play_pause);
        this.favouriteButton = (ImageView) view.findViewById(R.id.lock_play_favourite);
        this.fullLyricView = (LyricView) findViewById(R.id.lock_play_lrc_full);
        // The full-page lyric view takes its text size from preferences; the small view keeps its
        // layout size.
        this.fullLyricView.setTextSize(MusicPreferences.getInstance2().getLyricTextSize());
        this.fullLyricView.setOnClickListener(this);
        // The scroller drives only the full-page lyric view; it is turned on and off in onResume
        // and onPause.
        this.lyricScroller = new LyricScrollController(this, this.fullLyricView);
        view.findViewById(R.id.lock_more).setOnClickListener(this);
        view.findViewById(R.id.control_previous).setOnClickListener(this);
        view.findViewById(R.id.control_next).setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.favouriteButton.setOnClickListener(this);
        this.modeButton.setOnClickListener(this);
        findViewById(R.id.lock_play_queue).setOnClickListener(this);
        ImageView imageView = (ImageView) view.findViewById(R.id.bottom_image);
        ImageHelper.loadThumbnail(imageView, "", R.drawable.default_musicplay_album);
        this.dragLayout = (DragDismissLayout) view.findViewById(R.id.pull);
        this.dragLayout.setOnSlideCompleteListener(this);
        applyWindowStyle(ThemeManager.getInstance().getTheme());
        // These four calls fill the screen from the player's current state. They dereference the
        // views assigned above, so they must stay after every findViewById.
        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        onToggle(PlayerQueueManager.getInstance().isPlaying());
        onIndexChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
        onHidden();
        // The null check guards both lyric views, although only the small one is tested; the full
        // view was already used above without a check.
        if (this.lyricView != null) {
            this.lyricView.setCurrentTextColor(MusicPreferences.getInstance2().getLyricColor());
            this.fullLyricView.setCurrentTextColor(MusicPreferences.getInstance2().getLyricColor());
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_lock;
    }

    @Override
    public final boolean allowsMiniPlayer() {
        return false;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        // Only the item tagged "seekBar" is restyled with the theme's accent colour; returning
        // true marks it as handled, and every other tag falls through with false.
        if ("seekBar".equals(obj)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(themeProvider.getAccentColor());
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(-2130706433, themeProvider.getAccentColor(), 20));
            return true;
        }
        return false;
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return true;
    }

    @Override
    public final boolean isNavigationBarLight(ThemeProvider themeProvider) {
        return false;
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek. Programmatic setProgress calls from onIndexChanged come
        // through with fromUser false, so they do not feed back into the player.
        if (fromUser) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        DragDismissLayout dragDismissLayout = this.dragLayout;
        if (dragDismissLayout != null) {
            // While the seek bar is being dragged, the dismiss layout must not take the touch
            // stream, or a horizontal drag could start the slide that closes the screen.
            dragDismissLayout.setDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        DragDismissLayout dragDismissLayout = this.dragLayout;
        if (dragDismissLayout != null) {
            dragDismissLayout.setDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public final void onDestroy() {
        // Closes any dialogs still open, such as the queue dialog or the popup, before the
        // activity is torn down.
        CommonDialog.dismissAll();
        super.onDestroy();
    }

    @Override
    public final void onEvent(Music music) {
        boolean equals = music.equals(this.currentMusic);
        this.currentMusic = music;
        this.titleView.setText(music.title);
        this.artistView.setText(music.artist);
        // The favourite button's selected state is taken from music.isFavorite().
        this.favouriteButton.setSelected(music.isFavorite());
        // Seeking is allowed only for a valid song, and the bar's range is the song's duration.
        this.progressBar.setEnabled(music.isValid());
        this.progressBar.setMax(music.duration);
        this.totalTimeView.setText(MusicUtils.formatDuration(music.duration));
        // Progress is reset to zero only when the song changes; a repeat event for the same song
        // keeps the current position.
        if (!equals) {
            this.progressBar.setProgress(0);
            this.currTimeView.setText(MusicUtils.formatDuration(0L));
        }
        ImageView albumView = this.albumView;
        String path = d_2.coverKey(music);
        // The album image is loaded only while the view's context is still usable, with the same
        // drawable used as placeholder and error image.
        if (!ImageHelper.isActivityDestroyed(albumView.getContext())) {
            Drawable drawable = ImageHelper.getPlaceholder(R.drawable.ic_music_2);
            Glide.with(albumView.getContext()).load(path).placeholder(drawable).error(drawable).dontAnimate().into(albumView);
        }
        // Background preference: 1 (the default) uses the song's own thumbnail; any other value
        // uses the theme's background.
        if (MusicPreferences.getInstance2().getIntValue("lock_background", 1) == 1) {
            ImageHelper.loadThumbnail(this.skinView, d_2.coverKey(music), R.drawable.default_musicplay_album);
        } else {
            d_2.showDrawable(this.skinView, ThemeManager.getInstance().getTheme().createBackground());
        }
        // Each lyric view gets its own time offset and its own request, so the two views load and
        // display lyrics independently on the task executor.
        this.lyricView.setTimeOffset(music.lyricOffset);
        LyricRequest lyricRequest = new LyricRequest(music);
        LyricLineProvider lyricLineProvider = new LyricLineProvider(this.lyricView, true);
        TaskExecutor.getInstance().requestLyric(lyricRequest, 7, lyricLineProvider);
        this.fullLyricView.setTimeOffset(music.lyricOffset);
        LyricRequest lyricRequest2 = new LyricRequest(music);
        LyricLineProvider lyricLineProvider2 = new LyricLineProvider(this.fullLyricView, false);
        TaskExecutor.getInstance().requestLyric(lyricRequest2, 7, lyricLineProvider2);
    }

    @Override
    public final void onHidden() {
        ImageView modeButton = this.modeButton;
        if (modeButton != null) {
            modeButton.setImageResource(e.playModeIcon((PlayMode) PlayerQueueManager.getInstance().playlist.state));
        }
    }

    @Override
    public final void onIndexChanged(int position) {
        // Both lyric views follow the same playback position.
        if (this.lyricView != null) {
            long time = (long) position;
            this.lyricView.setCurrentTime(time);
            this.fullLyricView.setCurrentTime(time);
        }
        // While the user is dragging, the thumb is left alone so it does not jump back, but the
        // elapsed-time text still updates.
        if (!this.progressBar.tracking) {
            this.progressBar.setProgress(position);
        }
        this.currTimeView.setText(MusicUtils.formatDuration((long) position));
    }

    @Override
    public final void onToggle(boolean playing) {
        this.playPauseButton.setSelected(playing);
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
