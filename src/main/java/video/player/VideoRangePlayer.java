/*
 * Plays one start-to-end range of a video, in player milliseconds, through a MediaPlayer and
 * reports to a PlaybackListener on the main thread. Player commands run as prioritized tasks on a
 * PriorityExecutor. During playback, a main-looper Handler polls the position every 500 ms; on
 * reaching the range end, it seeks back to the start and pauses. prepare must succeed first: until
 * then isPrepared is false, play and seeks do nothing, and position queries return 0. A player
 * exception releases the player through handleError and reports error code 5.
 */
package video.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.prisario.mediaplayer.entity.MediaItem;

import app.executor2.PriorityExecutor;
import app.playback.PlayerManager;
import app.task.ThreadPools;
import app.video.ui.DataSourceLoader;

import util.MainThreadExecutor;
import util.Logger;

import player.AudioController;

// 播放视频的指定区间片段
public class VideoRangePlayer implements MediaPlayer.OnCompletionListener {
    /**
     * Range bounds in milliseconds; rangeEnd is reset to the full duration once an item is
     * prepared.
     */
    private int rangeStart;
    private int rangeEnd;
    private MediaPlayer mediaPlayer;
    /**
     * Set on the executor thread after prepare succeeds and cleared by handleError and release; it
     * gates the player calls below.
     */
    private boolean prepared;
    private PlaybackListener listener;
    /**
     * Poll loop: each message reads the position and, while still playing and before rangeEnd,
     * posts itself again 500 ms later. The loop stops when playback stops or the end is reached.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isPlaying()) {
                int position = getCurrentPosition();
                if (position >= rangeEnd) { // 超过结束位置后回到开始位置并暂停
                    // Clamps the reported position so listeners see exactly rangeEnd; e.g. a read
                    // of 30450 with rangeEnd 30000 reports 30000.
                    position = rangeEnd;
                    // play=false rewinds to rangeStart and leaves the player paused, which also
                    // stops polling through updateProgressTracking(false).
                    seekAndPlay(rangeStart, false);
                } else {
                    sendEmptyMessageDelayed(0, 500);
                }
                notifyProgress(position);
            }
        }
    };
    /**
     * Runs player commands off the main thread; each command is wrapped with a priority number.
     */
    private PriorityExecutor executor = new PriorityExecutor();

    public VideoRangePlayer() {
        mediaPlayer = new MediaPlayer();
        // Reaching the natural end of the file is handled by onCompletion, which rewinds to
        // rangeStart.
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Releases and drops the player, stops polling and clears prepared so later gated commands
     * become no-ops, then reports the code.
     */
    private void handleError(int errorCode) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        updateProgressTracking(false);
        prepared = false;
        notifyError(errorCode);
    }

    /**
     * Re-posts itself to the main thread when called elsewhere. The listener is told of the item
     * before rangeEnd is set to its size, which prepare filled with the duration.
     */
    private void applyMediaItem(final MediaItem item) {
        if (PlayerManager.isMainThread()) {
            if (listener != null) listener.onItemChanged(item);
            rangeEnd = item.getSize();
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    applyMediaItem(item);
                }
            });
        }
    }

    /**
     * Delivers progress on the main thread, re-posting itself from other threads.
     */
    private void notifyProgress(final int position) {
        if (PlayerManager.isMainThread()) {
            if (listener != null) listener.onProgress(position);
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyProgress(position);
                }
            });
        }
    }


    private void notifyError(final int errorCode) {
        if (ThreadPools.isMainThread()) {
            if (listener != null) listener.onError(errorCode);
        } else {
            MainThreadExecutor.getInstance().post(() -> notifyError(errorCode));
        }
    }

    /**
     * Single switch for the poll loop. Removing pending messages first keeps at most one loop
     * queued, so repeated play calls do not double the 500 ms polling.
     */
    private void updateProgressTracking(final boolean track) {
        if (PlayerManager.isMainThread()) {
            progressHandler.removeMessages(0);
            if (track) {
                progressHandler.sendEmptyMessage(0);
            }
            if (listener != null) listener.onPlayStateChanged(track);
            if (track) {
                // Starting playback calls AudioController's pauseWithoutSlide.
                AudioController.getInstance().pauseWithoutSlide();
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    updateProgressTracking(track);
                }
            });
        }
    }

    /**
     * Loads the item in a priority 1 task. A nonzero code from DataSourceLoader is passed to
     * handleError unchanged.
     */
    public void prepare(final MediaItem item) {
        executor.execute(new PriorityExecutor.PriorityRunnable(1, new Runnable() {
            @Override
            public void run() {
                try {
                    int errorCode = DataSourceLoader.setDataSource(mediaPlayer, item);
                    if (errorCode == 0) {
                        mediaPlayer.prepare();
                        // The item's size receives the duration in milliseconds, which
                        // applyMediaItem then uses as rangeEnd.
                        item.setSize(mediaPlayer.getDuration());
                        item.setWidth(mediaPlayer.getVideoWidth());
                        item.setHeight(mediaPlayer.getVideoHeight());
                        prepared = true;
                        applyMediaItem(item);
                    } else {
                        handleError(errorCode);
                    }
                } catch (Exception e1) {
                    Logger.error("VideoRangePlayer", e1);
                    handleError(5);
                }
            }
        }));
    }

    public void setSurface(final SurfaceHolder holder) {
        // A priority -1 task that attaches the display surface; a failure is reported as error 5.
        executor.execute(new PriorityExecutor.PriorityRunnable(-1, new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer.setDisplay(holder);
                } catch (Exception e1) {
                    handleError(5);
                }
            }
        }));
    }

    public void setRangeEnd(int rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    /**
     * Moving the start seeks there, which also pauses, and reports the new start as the current
     * progress.
     */
    public void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
        seekTo(rangeStart);
        notifyProgress(rangeStart);
    }

    /**
     * Returns 0 before prepare succeeds, after an error, or if the query throws.
     */
    public int getCurrentPosition() {
        try {
            if (isPrepared()) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e1) {
            Logger.error("VideoRangePlayer", e1);
            handleError(5);
        }
        return 0;
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public boolean isPlaying() {
        try {
            if (isPrepared()) {
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e1) {
            Logger.error("VideoRangePlayer", e1);
            handleError(5);
        }
        return false;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Stops polling and rewinds to rangeStart, paused.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        pause();
        updateProgressTracking(false);
        seekTo(rangeStart);
    }

    /**
     * A priority 2 task that pauses only if the player is currently playing.
     */
    public void pause() {
        executor.execute(new PriorityExecutor.PriorityRunnable(2, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPlaying()) {
                        mediaPlayer.pause();
                        updateProgressTracking(false);
                    }
                } catch (Exception e1) {
                    Logger.error("VideoRangePlayer", e1);
                    handleError(5);
                }
            }
        }));
    }

    /**
     * A priority 2 task that starts playback and polling only once prepared.
     */
    public void play() {
        executor.execute(new PriorityExecutor.PriorityRunnable(2, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPrepared()) {
                        mediaPlayer.start();
                        updateProgressTracking(true);
                    }
                } catch (Exception e1) {
                    Logger.error("VideoRangePlayer", e1);
                    handleError(5);
                }
            }
        }));
    }

    /**
     * Reads the play state on the caller's thread, then queues the opposite command.
     */
    public void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void release() {
        // Cleared at once on the caller's thread, so position and play-state queries stop before
        // the queued release runs.
        prepared = false;
        executor.execute(new PriorityExecutor.PriorityRunnable(1, new Runnable() {
            @Override
            public void run() {
                try {
                    pause();
                    mediaPlayer.release();
                } catch (Exception e1) {
                    Logger.error("VideoRangePlayer", e1);
                }
            }
        }));
    }

    /**
     * Queues a pause ahead of the priority 3 seek, so seeking leaves playback stopped.
     */
    public void seekTo(final int position) {
        pause();
        executor.execute(new PriorityExecutor.PriorityRunnable(3, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPrepared()) {
                        mediaPlayer.seekTo(position);
                    }
                } catch (Exception e1) {
                    Logger.error("VideoRangePlayer", e1);
                    handleError(5);
                }
            }
        }));
    }

    /**
     * Pauses, seeks and optionally restarts inside one task, then starts or stops polling to match
     * play.
     */
    public void seekAndPlay(final int position, final boolean play) {
        executor.execute(new PriorityExecutor.PriorityRunnable(3, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPrepared()) {
                        if (isPlaying()) {
                            mediaPlayer.pause();
                        }
                        mediaPlayer.seekTo(position);
                        if (play) {
                            mediaPlayer.start();
                        }
                        updateProgressTracking(play);
                    }
                } catch (Exception e1) {
                    Logger.error("VideoRangePlayer", e1);
                    handleError(5);
                }
            }
        }));
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public interface PlaybackListener {
        void onError(int errorCode);

        void onProgress(int currentPosition);

        void onPlayStateChanged(boolean playing);

        void onItemChanged(MediaItem item);
    }

}
