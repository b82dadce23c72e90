/*
 * Drives the MediaPlayer behind VideoCutActivity. Playback commands go through a TaskExecutor as
 * PlayerControlTask and PlayerSeekTask, while changes to the activity's views happen on the main
 * thread. Calls made from other threads are handed to TaggedHolder.post2 as tasks instead. The
 * activity, the prepared flag and the player reference are shared by these paths. A player
 * exception leads to resetWithError, which drops the player and reports the error.
 */
package media.player.task;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.d_2;
import com.prisario.video.activity.VideoCutActivity;

import app.listeners.MusicTask;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.music.list.DeferredTask2;
import app.thread.TaskExecutor;
import media.MediaItem;
import app.task.ActionTask2;
import app.task.PlayerQueueManager;
import app.task.WorkHandler;
import app.playback.PlayerManager;
import app.task4.TaskRunnable;
import app.task2.ScopedRunnable;
import app.task.ThreadPools;

public final class VideoPlayerController implements MediaPlayer.OnCompletionListener {
    public boolean prepared;
    public int position;
    /**
     * Set to the item's duration by applyMediaInfo, whether or not an activity is attached.
     */
    public int rate;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        pauseAsync();
        int restartPosition = this.position;
        pauseAsync();
        this.executor.execute(new ScopedRunnable(3, new PlayerSeekTask(this, restartPosition, 2)));
    }
    public VideoCutActivity activity;
    /**
     * Bound to the main Looper; updateControls keeps at most one message 0 pending on it.
     */
    public final WorkHandler handler = new WorkHandler(this, Looper.getMainLooper(), 8);
    public final TaskExecutor executor;
    public MediaPlayer player;

    public VideoPlayerController() {
        this.executor = new TaskExecutor(2);
        MediaPlayer mediaPlayer = new MediaPlayer();
        this.player = mediaPlayer;
        // Registering here makes onCompletion run for every clip that finishes on this player.
        mediaPlayer.setOnCompletionListener(this);
    }

    public static void applyMediaInfo(VideoPlayerController controller, MediaItem item) {
        PlayerManager.getInstance();
        // Off the main thread, the same item is wrapped in a DeferredTask2 and handed to post2, so
        // the activity's views are not touched from this thread.
        if (PlayerManager.isMainThread()) {
            VideoCutActivity activity = controller.activity;
            if (activity != null) {
                activity.cutPlayer.startAsync();
                activity.updateTimeRange(0.0f, 1.0f, false);
                activity.playButton.setEnabled(true);
                activity.saveButton.setEnabled(true);
                activity.rangeView.setEnabled(true);
                activity.cutContainer.setEnabled(true);
                // The minimum range is 1000 divided by the duration; for example, a duration of
                // 20000 gives 0.05. A duration of 0 gives positive infinity, because the division
                // is done in float.
                activity.rangeView.setMinRange(1000.0f / item.duration);
                activity.surfaceView.post(new TaskRunnable(activity, item, false, 7));
                activity.cutPlayer.pauseAsync();
            }
            controller.rate = item.duration;
        } else {
            TaggedHolder.getInstance().post2(new DeferredTask2(controller, 9, item));
        }
    }

    public final boolean isPlaying() {
        // Returns false when the player is not prepared or the call throws. A throw also resets
        // the controller with error 5.
        try {
            if (this.prepared) {
                return this.player.isPlaying();
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
            resetWithError(5);
        }
        return false;
    }

    public final void seekTo(int position) {
        PlayerManager.getInstance();
        if (PlayerManager.isMainThread()) {
            VideoCutActivity videoCutActivity = this.activity;
            if (videoCutActivity != null) {
                // Progress is the position as a fraction of the clip; for example, 5000 of 20000
                // gives 0.25.
                float progress = (float) position / videoCutActivity.videoInfo.duration;
                videoCutActivity.rangeView.updatePosition(progress, false);
            }
        } else {
            // PlayerSeekTask action 0 calls seekTo again, so the range view is updated when the
            // posted task runs.
            TaggedHolder.getInstance().post2(new PlayerSeekTask(this, position, 0));
        }
    }

    public final void notifyError(int error) {
        if (ThreadPools.isMainThread()) {
            VideoCutActivity videoCutActivity = this.activity;
            // On the main thread only error 2 leads to a visible reaction; other codes are
            // dropped.
            if (videoCutActivity != null && error == 2) {
                d_2.N(videoCutActivity);
            }
        } else {
            TaggedHolder.getInstance().post2(new MusicTask(error, 5, this));
        }
    }

    public final void pauseAsync() {
        this.executor.execute(new ScopedRunnable(2, new PlayerControlTask(this, 1)));
    }

    public final void resetWithError(final int error) {
        // Drops the MediaPlayer reference and clears prepared first. It then shows the play button
        // and stops progress messages before reporting the error.
        player = null;
        prepared = false;
        updateControls(false);
        notifyError(error);
    }

    public final void startAsync() {
        this.executor.execute(new ScopedRunnable(2, new PlayerControlTask(this, 0)));
    }

    public final void updateControls(boolean isPlaying) {
        PlayerManager.getInstance();
        if (PlayerManager.isMainThread()) {
            WorkHandler workHandler = this.handler;
            // Removing message 0 first stops repeated updateControls(true) calls from stacking
            // duplicate messages.
            workHandler.removeMessages(0);
            if (isPlaying) {
                workHandler.sendEmptyMessage(0);
            }
            VideoCutActivity activity = this.activity;
            if (activity != null) {
                // The play button is hidden only while playing.
                int visibility = isPlaying ? View.GONE : View.VISIBLE;
                activity.playButton.setVisibility(visibility);
            }
            if (isPlaying) {
                // Starting video playback also calls stopPlaybackService on the queue manager.
                PlayerQueueManager.getInstance().stopPlaybackService();
            }
        } else {
            TaggedHolder.getInstance().post2(new ActionTask2(this, isPlaying, 5));
        }
    }
}
