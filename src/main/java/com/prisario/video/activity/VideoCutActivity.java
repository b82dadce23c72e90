/*
 * Lets the user pick a start and end point inside one video and passes that video on to a save
 * dialog. The video arrives as the "video" intent extra. bindViews wires the title bar, surface
 * and range view, queues a task carrying the video on a VideoPlayerController's executor, and
 * starts a TabManager whose bitmaps reach the range view through onBitmapReady. Range edits arrive
 * as fractions in updateTimeRange, which turns them into times, stores them on the player and
 * refreshes the three time labels. surfaceCreated queues the surface on the same executor, and
 * onDestroy shuts down both workers and cancels any cutTask.
 */
package com.prisario.video.activity;

import media.MediaItem;

import app.music.list.TaskRunnable;
import app.music.list.DeferredTask2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import theme.color.ThemedActivity;

import app.hidevideo.VideoPreferences;

import cleanup.ReleaseTask;

import com.prisario.mediaplayer.view.VideoCutRangeView;
import com.prisario.video.bottomDialog.BottomDialogVideoCut;
import com.prisario.video.dialog.DialogCutProgress;

import app.rate.AppUtils;

import app.db.TabManager;

import app.thread.TaskExecutor;

import app.support.AppHelper;

import media.player.task.PlayerSeekTask;
import media.player.task.PlayerControlTask;
import media.player.task.VideoPlayerController;

import metadata.VideoMetadataReader;

import range.RangeChangedListener;

import app.task2.ScopedRunnable;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import thumbnail.BitmapCallback;

import util.StringUtils;

import app.core2.AppLog;
import app.core2.ViewUtils;

public class VideoCutActivity extends ThemedActivity implements SurfaceHolder.Callback, RangeChangedListener, View.OnClickListener, BitmapCallback {
    public static final int DEFAULT_INT;

    /**
     * The running cut, set by BottomDialogVideoCut when it starts one; onDestroy cancels a
     * non-null one.
     */
    public VideoMetadataReader cutTask;
    public VideoCutRangeView rangeView;
    public ImageView playButton;
    /**
     * Does its work on its own executor; its position and rate fields hold the start and end of the
     * range that updateTimeRange stores.
     */
    public VideoPlayerController cutPlayer;
    public TabManager playerController;
    public SurfaceView surfaceView;
    public ImageView saveButton;
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView selectTimeText;
    public MediaItem videoInfo;
    public DialogCutProgress cutProgressDialog;
    public View cutContainer;

    static {
        DEFAULT_INT = 0;
    }

    @Override
    public final boolean tryRestoreState(Bundle savedInstanceState) {
        // Keeps the screen on while the video is shown and lets the layout extend under the status
        // bar; bindViews sizes status_bar_space to make up for that.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        videoInfo = getIntent().getParcelableExtra("video");
        // Without a "video" extra a placeholder with id -1 and duration 0 is used, so in
        // updateTimeRange every fraction maps to time 0 and all labels show the formatted zero.
        if (videoInfo == null) {
            videoInfo = new MediaItem();
            videoInfo.id = -1;
            videoInfo.title = "Video";
            videoInfo.size = 1L;
            videoInfo.duration = 0;
            videoInfo.mediaType = 1;
        }
        super.tryRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public final void bindViews(View activityRootView, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        findViewById(R.id.title_back).setOnClickListener(this);
        saveButton = findViewById(R.id.title_save);
        saveButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText(AppUtils.getTitleWithSuffix(videoInfo));
        playButton = findViewById(R.id.video_cut_play);
        playButton.setOnClickListener(this);
        cutContainer = findViewById(R.id.video_cut_container);
        cutContainer.setOnClickListener(this);
        surfaceView = findViewById(R.id.surfaceView);
        // surfaceCreated runs on the main thread only after bindViews returns, so the surface task
        // is always queued after the video task queued below.
        surfaceView.getHolder().addCallback(this);

        rangeView = findViewById(R.id.video_cut_range_view);
        rangeView.setTintColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
        rangeView.setOnViewRangeChangedListener(this);

        startTimeText = findViewById(R.id.start_time);
        endTimeText = findViewById(R.id.end_time);
        selectTimeText = findViewById(R.id.select_time);

        cutPlayer = new VideoPlayerController();
        cutPlayer.activity = this;
        // The task carrying videoInfo is queued with priority 1; the surface task from
        // surfaceCreated uses priority -1.
        cutPlayer.executor.execute(new ScopedRunnable(1, new TaskRunnable(cutPlayer, 10, videoInfo)));
        // Controls stay disabled until the video is ready
        playButton.setEnabled(false);
        saveButton.setEnabled(false);
        rangeView.setEnabled(false);
        cutContainer.setEnabled(false);
        // The TabManager gets this activity as its listener, and the activity implements
        // BitmapCallback.
        playerController = new TabManager(4);
        playerController.tabLayout = this;
        playerController.onViewLaidOut(rangeView, videoInfo);
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap, int slot) {
        rangeView.setScrollPaintBitmap(bitmap);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_cut;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The pause is queued, so playback stops only when the executor handles it; this class has
        // no onResume, so playback restarts only through the play button or the container.
        cutPlayer.pauseAsync();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result for request 12302 closes the screen, whatever was granted.
        if (requestCode == 12302) {
            finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The holder is handed over on the player's executor; surfaceChanged and surfaceDestroyed
        // are empty, so size changes and loss of the surface are not passed on.
        cutPlayer.executor.execute(new ScopedRunnable(-1, new DeferredTask2(cutPlayer, 10, holder)));
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            onBackPressed();
        } else if (id == R.id.video_cut_play) {
            // The play button only starts playback; a tap on the container below toggles between
            // start and pause based on isPlaying.
            cutPlayer.startAsync();
        } else if (id == R.id.video_cut_container) {
            if (cutPlayer.isPlaying()) {
                cutPlayer.pauseAsync();
            } else {
                cutPlayer.startAsync();
            }
        } else if (id == R.id.title_save) {
            // checkDebounce filters rapid repeat taps, so one tap adds one dialog.
            if (ViewUtils.checkDebounce()) {
                MediaItem videoInfo = this.videoInfo;
                BottomDialogVideoCut bottomDialog = new BottomDialogVideoCut();
                Bundle bundle = new Bundle();
                bundle.putParcelable("video", videoInfo);
                bottomDialog.setArguments(bundle);
                bottomDialog.cutHolder = new VideoPreferences(this);
                FragmentManager BD = getSupportFragmentManager();
                FragmentTransaction bdTransaction = StringUtils.beginTransaction(BD, BD);
                // Adding with container 0 and no tag keeps the dialog out of any view container;
                // commitInternal(true) lets the commit go through even after state has been saved,
                // where a plain commit would throw.
                bdTransaction.add(bottomDialog, null);
                bdTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * needSeek false only refreshes the labels. Example: with duration 60000, start 0.25 and end
     * 0.75 give startTime 15000 and endTime 45000, and the select label shows the formatted 30000.
     */
    public final void updateTimeRange(float start, float end, boolean needSeek) {
        boolean inCompany = AppLog.inCompany;
        // The range is given as fractions of the video duration
        float percentToTime = videoInfo.duration;
        // The cast truncates, so 0.3333 of 1000 gives 333.
        int startTime = (int) (start * percentToTime);
        int endTime = (int) (end * percentToTime);
        if (needSeek) {
            // The player acts only when the start has moved: playback is paused, a priority-3 task
            // carrying startTime is queued, and seekTo moves the range view to the new start at once
            // instead of waiting for the queue.
            if (cutPlayer.position != startTime) {
                cutPlayer.position = startTime;
                cutPlayer.pauseAsync();
                cutPlayer.executor.execute(new ScopedRunnable(3, new PlayerSeekTask(cutPlayer, startTime, 2)));
                cutPlayer.seekTo(startTime);
            }
            // A new end only updates the end time (rate); the current position is left alone.
            if (cutPlayer.rate != endTime) {
                cutPlayer.rate = endTime;
            }

        }

        startTimeText.setText(AppHelper.formatDuration(startTime));
        endTimeText.setText(AppHelper.formatDuration(endTime));
        selectTimeText.setText(getString(R.string.video_cut_video_select_time, AppHelper.formatDuration(endTime - startTime)));
    }

    @Override
    public final void onDestroy() {
        // Both components are shut down through work queued on their own executors rather than on
        // the main thread; the flags are set before that work is queued.
        cutPlayer.activity = null;
        cutPlayer.executor.execute(new ScopedRunnable(1, new PlayerControlTask(cutPlayer, 2)));
        playerController.attached = true;
        ((TaskExecutor) playerController.viewPager).execute(new ReleaseTask(playerController));
        // cutTask may never have been set, hence the null check.
        if (cutTask != null) {
            cutTask.lock.b();
        }
        super.onDestroy();
    }


    @Override
    public final void applyWindowStyle(ThemeProvider style) {
        super.applyWindowStyle(style);
        // Runs after super so it overrides whatever the theme chose and turns light-status-bar
        // mode off.
        ViewUtils.setLightStatusBar(getWindow(), false);
    }

}
