/*
 * Coordinates video and audio playback on top of PlayerSource. Public calls record their intent in
 * the shared PlaybackState right away, then queue the player work as ScopedRunnable tasks on a
 * TaskExecutor, and each task takes playerLock before touching the MediaPlayer. play, pause and
 * setMasterVolume are the listener methods handed to PlaybackController, which startCurrentItem
 * and startWithAutoPlay drive for plain or fade-in starts. Results flow back as numbered messages
 * to PlayerHandler on the main looper, which runs the progress timer and forwards each event to
 * the PlayerEventListener.
 */
package app.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.mediaplayer.entity.MediaItem;

import app.thread.TaskExecutor;
import app.task2.ScopedRunnable;
import app.player.PlaybackConfig;
import app.player.PlaybackController;
import app.player.VideoController;
import app.player2.AppSettings;
import app.video.ui.VideoSettings;
import app.core2.ViewUtils;
import util.Logger;
import util.MusicUtil;
import playback.events.BufferInfo;
import playback.events.PlayerStatus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoBassPlayer implements PlaybackController.PlaybackListener {

    public boolean sourceChanging = false;

    public boolean sourceReady = false;

    private final PlayerHandler eventHandler;
    private final PlayerSource mediaPlayer;
    private final PlaybackState playbackState;
    private TaskExecutor executor;
    /**
     * Serializes MediaPlayer access across executor tasks and the synchronous play and pause
     * paths. Because it is reentrant, a thread that already holds it can enter play() or pause()
     * without blocking itself.
     */
    private Lock playerLock;
    private PlaybackController controller;

    private void startCurrentItem() {
        MediaItem item = playbackState.getMediaItem();
        if (item != null && item.isAudio()) controller.playAudio();
        else controller.play();
    }

    /**
     * With fading enabled, audio items use playAudioWithFade and other items use playWithFade.
     * Without fading, every item starts through controller.play(), unlike startCurrentItem, which
     * still picks playAudio for audio.
     */
    private void startWithAutoPlay() {
        if (PlaybackConfig.getInstance().isFadeEnabled()) {
            MediaItem item = playbackState.getMediaItem();
            if (item != null && item.isAudio()) controller.playAudioWithFade();
            else controller.playWithFade();
        } else controller.play();
    }

    /**
     * Bound to the main looper, so handleMessage and the listener calls it makes run on the UI
     * thread, even though messages are posted from executor threads, the timer thread and
     * MediaPlayer callbacks.
     */
    static class PlayerHandler extends Handler {
        PlayerEventListener listener;

        private Timer timer;
        VideoBassPlayer player;

        PlayerHandler(VideoBassPlayer player) {
            super(Looper.getMainLooper());
            this.player = player;
        }

        private void startTimer() {
            if (Logger.DEBUG) Log.e("VideoBassPlayer", "startTimer");
            if (timer == null) {
                timer = new Timer();
                // Fires immediately and then every 1000 ms on the Timer's own thread; calling
                // start again while a timer exists does nothing.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // With AB repeat on, a position past the end or before the start seeks
                        // back to the start instead of reporting progress for that tick. For
                        // example, with start 10000, end 20000 and position 20500, it seeks to
                        // 10000.
                        if (VideoController.getInstance().isAbRepeatEnabled() && (player.getCurrentPosition() > VideoController.getInstance().getAbRepeatEnd() || player.getCurrentPosition() < VideoController.getInstance().getAbRepeatStart())) {
                            player.seekTo(VideoController.getInstance().getAbRepeatStart(), false);
                        } else obtainMessage(3, PlayerStatus.create(player.getCurrentPosition())).sendToTarget();
                    }
                }, 0, 1000L);
            }
        }

        private void stopTimer() {
            if (Logger.DEBUG) Log.e("VideoBassPlayer", "stopTimer");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        public void setListener(PlayerEventListener listener) {
            this.listener = listener;
        }

        /**
         * The last play state seen in message 1. Message 6 uses it as the retryable flag of the
         * error it builds.
         */
        private boolean playing;

        @Override
        public void handleMessage(Message msg) {
            if (Logger.DEBUG) Log.i("VideoBassPlayer", "handleMessage:" + msg.what);
            if (msg.what == 3 && listener != null)
                listener.onProgress((PlayerStatus) msg.obj);
            else if (msg.what == 1) {
                // Message 1 may carry a Boolean; without one, the player is asked directly. A
                // playing state starts the progress timer, and any other state stops it.
                playing = msg.obj instanceof Boolean ? (Boolean) msg.obj : player.isPlaying();
                if (playing) startTimer();
                else stopTimer();
                if (listener != null) listener.onPlayStateChanged(playing);

            } else if (msg.what == 4) {
                // Completion re-reads the play state through message 1, which stops the timer once
                // the player reports it is not playing.
                sendEmptyMessage(1);
                if (listener != null) listener.onCompletion();
            } else if (msg.what == 5) {
                if (Logger.DEBUG) Logger.log("VideoBassPlayer", "onError MSG_ERROR");
                if (listener != null) {
                    // After an error, the listener also receives the current position, and message
                    // 1 then refreshes the play state.
                    listener.onError((PlaybackError) msg.obj);
                    listener.onProgress(PlayerStatus.create(player.getCurrentPosition()));
                }
                sendEmptyMessage(1);
            } else if (msg.what == 6) {
                if (Logger.DEBUG) Logger.log("VideoBassPlayer", "onError MSG_ERROR_SYSTEM");
                if (listener != null) {
                    listener.onError(PlaybackError.create(playing, msg.arg1));
                    listener.onProgress(PlayerStatus.create(player.getCurrentPosition()));
                }
                sendEmptyMessage(1);
            } else if (msg.what == 7) {
                MediaItem mediaItem = (MediaItem) msg.obj;
                // arg1 is 0 when the message is sent before the source loads and 1 after it loads.
                // The listener receives arg1 == 0 as its second argument, and only the after-load
                // message adds a progress update.
                boolean sameItem1 = msg.arg1 == 0;
                if (listener != null) {
                    listener.onMediaChanged(mediaItem, sameItem1);
                    if (!sameItem1) listener.onProgress(PlayerStatus.create(player.getCurrentPosition()));
                }
            } else if (msg.what == 2 && listener != null) {
                listener.onBuffering(BufferInfo.create(msg.arg1));
            } else if (msg.what == 8) {
                if (listener != null)
                    listener.onSourceReady((MediaItem) msg.obj, msg.arg1 == 1);
            }
        }
    }

    /**
     * PlaybackState and the handler are built before PlayerSource, which needs both; the
     * controller is given this object as its listener.
     */
    public VideoBassPlayer() {
        playbackState = new PlaybackState();
        eventHandler = new PlayerHandler(this);
        mediaPlayer = new PlayerSource(eventHandler, playbackState);
        executor = new TaskExecutor(2);
        playerLock = new ReentrantLock();
        controller = new PlaybackController(this);
        controller.setFadeDuration(AppSettings.getInstance().getFadeDuration());
    }

    public void seekTo(final int position, boolean startItem) {
        if (Logger.DEBUG) Log.e("VideoBassPlayer", "seekTo");
        // The target is stored before the task is queued, so getCurrentPosition reports it at
        // once. For example, seekTo(30000, false) makes it return 30000 until the task runs and
        // clears the target.
        playbackState.setSeekTarget(position);
        executor.execute(new ScopedRunnable(16) {
            @Override
            public void afterRun() {
                try {
                    playerLock.lock();
                    // An unprepared player skips the actual seek, but the target is still cleared
                    // and a progress message is still sent.
                    if (mediaPlayer.isPrepared()) {
                        mediaPlayer.seekTo(position);
                    }
                    clearSeekTarget();
                    eventHandler.obtainMessage(3, PlayerStatus.create(getCurrentPosition())).sendToTarget();
                } catch (Exception e) {
                    // A failure only triggers a play-state refresh through message 1, and finally
                    // still releases the lock.
                    eventHandler.sendEmptyMessage(1);
                    if (Logger.DEBUG) Log.e("VideoBassPlayer", "seek failed:" + ViewUtils.stackTraceToString(e));
                } finally {
                    playerLock.unlock();
                }
                // Runs after unlocking, so the auto-play start happens outside the seek's locked
                // section.
                if (startItem) startWithAutoPlay();
            }
        });
    }

    /**
     * A target of 0 is left as is, and any other value becomes -1, the no-seek marker.
     * getCurrentPosition reports only positive targets, so a stored 0 is not shown either way.
     */
    private void clearSeekTarget() {
        if (playbackState.getSeekTarget() != 0) {
            playbackState.setSeekTarget(-1);
        }
    }

    public void selectTrack(final int trackIndex) {
        // The preferred track is recorded now and applied on the executor; applySelectedTrack
        // ignores non-video items.
        playbackState.setTrackIndex(trackIndex);
        executor.execute(new ScopedRunnable(-1) {
            @Override
            public void afterRun() {
                try {
                    playerLock.lock();
                    mediaPlayer.applySelectedTrack();
                    eventHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    eventHandler.sendEmptyMessage(1);
                    if (Logger.DEBUG) Log.e("VideoBassPlayer", "setDisplay failed:" + ViewUtils.stackTraceToString(e));
                } finally {
                    playerLock.unlock();
                }
            }
        });
    }

    public void setDataSourceAsync(final MediaItem item, final int operation) {
        // A null item or an empty path loads nothing and falls back to stop(true, null), which
        // pauses and rewinds a prepared player.
        if (item != null && !TextUtils.isEmpty(item.getPath())) {
            clearSeekTarget();
            // sameItem decides between reusing the prepared player and loading afresh; a different
            // item also turns AB repeat off.
            final boolean sameItem = MusicUtil.isEqual(playbackState.getMediaItem(), item);
            if (!sameItem) {
                VideoController.getInstance().setAbRepeatEnabled(false);
            }
            // When leaving an item whose status is -7, the old player is released synchronously
            // under the lock and the executor is replaced, so the new load is queued on a fresh
            // executor.
            if (!sameItem && playbackState.getMediaItem() != null && playbackState.getMediaItem().getStatus() == -7) {
                try {
                    playerLock.lock();
                    mediaPlayer.release2();
                } finally {
                    playerLock.unlock();
                }
                executor = new TaskExecutor(2);
            }
            // The item is stored before the task runs, so getMediaItem and the sameItem check in
            // later calls already see it.
            playbackState.setMediaItem(item);
            sourceChanging = false;
            sourceReady = false;
            if (Logger.DEBUG) Log.e("VideoBassPlayer", "setDataSourceAsync operation:" + operation);
            executor.execute(new ScopedRunnable(64) {
                @Override
                public void afterRun() {
                    try {
                        // Message 8 is sent first, before the lock is taken, telling the listener
                        // that a load or a reuse is about to happen.
                        eventHandler.obtainMessage(8, sameItem ? 1 : 0, 0, item).sendToTarget();
                        playerLock.lock();
                        // This is the reuse path for a prepared, same item. Operation 2 restarts
                        // through startCurrentItem if playing, and auto-plays otherwise. Operation
                        // 1 auto-plays only when paused, first rewinding if the resume setting is
                        // 1. Operation 0 rewinds and then auto-plays, but only when the resume
                        // setting is 1.
                        if (mediaPlayer.isPrepared() && sameItem) {
                            if (operation == 2) {
                                if (isPlaying()) {
                                    startCurrentItem();
                                } else {
                                    startWithAutoPlay();
                                }
                            } else if (operation == 1 && !isPlaying()) {
                                if (VideoSettings.getInstance().getResumePlayVideo() == 1) {
                                    seekTo(0, false);
                                }
                                startWithAutoPlay();
                                eventHandler.obtainMessage(7, 1, 0, item).sendToTarget();
                            } else if (operation == 0 && VideoSettings.getInstance().getResumePlayVideo() == 1) {
                                seekTo(0, true);
                            }
                            // A cancelled task stops whatever it may have just started.
                            if (cancelled.get()) {
                                mediaPlayer.stop();
                            }
                        } else {
                            // This is the load path. stop releases the current player, message 7
                            // with arg1 0 announces the change, and setDataSource prepares the new
                            // player synchronously.
                            mediaPlayer.stop();
                            eventHandler.obtainMessage(7, 0, 0, item).sendToTarget();
                            // isRemoved is read before loading; a cancelled load stops the player
                            // only if the item was not already removed.
                            boolean removed = item.isRemoved();
                            int playerErrorType = mediaPlayer.setDataSource(item);
                            if (item.isVideo() && playerErrorType == 0) {
                                // A video resumes at getRotation() unless that equals getSize(),
                                // in which case it starts at 0; resume setting 1 always starts at
                                // 0. For example, rotation 45000 with size 90000 seeks to 45000.
                                if (VideoSettings.getInstance().getResumePlayVideo() != 1) {
                                    seekTo(item.getRotation() == item.getSize() ? 0 : item.getRotation(), false);
                                } else  seekTo(0, false);
                            }
                            eventHandler.obtainMessage(7, 1, 0, item).sendToTarget();
                            // A failed load that was not cancelled replaces any queued message 5
                            // with a single new error, which is retryable only for operations 1
                            // and 2.
                            if (playerErrorType != 0 && !cancelled.get()) {
                                boolean retryable = operation == 1 || operation == 2;
                                eventHandler.removeMessages(5);
                                eventHandler.obtainMessage(5, PlaybackError.create(retryable, playerErrorType)).sendToTarget();
                            } else if (cancelled.get()) {
                                if (!removed) mediaPlayer.stop();
                            } else {
                                // Only operations 1 and 2 start playback after a successful load;
                                // operation 0 leaves the player prepared.
                                if (operation == 1 || operation == 2) {
                                    startWithAutoPlay();
                                }
                                if (cancelled.get()) mediaPlayer.stop();
                            }
                        }
                    } catch (Exception e) {
                        eventHandler.sendEmptyMessage(1);
                        if (Logger.DEBUG) Log.e("VideoBassPlayer", "setDataSource failed:" + ViewUtils.stackTraceToString(e));
                    } finally {
                        playerLock.unlock();
                    }
                }
            });
        } else {
            stop(true, null);
        }
    }

    public void setDisplayAsync(PlayerDisplay display) {
        if (Logger.DEBUG) Log.e("VideoBassPlayer", "setDisplay");
        playbackState.setDisplay(display);
        executor.execute(new ScopedRunnable(-1) {
            @Override
            public void afterRun() {
                try {
                    playerLock.lock();
                    mediaPlayer.attachDisplay();
                } catch (Exception e) {
                    eventHandler.sendEmptyMessage(1);
                    if (Logger.DEBUG) Log.e("VideoBassPlayer", "setDisplay failed:" + ViewUtils.stackTraceToString(e));
                } finally {
                    playerLock.unlock();
                }
            }
        });
    }

    public void setPlayerListener(PlayerEventListener listener) {
        eventHandler.setListener(listener);
    }

    public void setSpeed(float speed) {
        playbackState.setSpeed(speed);
        executor.execute(new ScopedRunnable(-1) {
            @Override
            public void afterRun() {
                try {
                    playerLock.lock();
                    mediaPlayer.applyPlaybackSpeed();
                    eventHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    eventHandler.sendEmptyMessage(1);
                    if (Logger.DEBUG) Log.e("VideoBassPlayer", "setDisplay failed:" + ViewUtils.stackTraceToString(e));
                } finally {
                    playerLock.unlock();
                }
            }
        });
    }

    public void setVolume(float leftVolume, float rightVolume) {
        playbackState.setVolumes(leftVolume, rightVolume);
        executor.execute(new ScopedRunnable(-1) {
            @Override
            public void afterRun() {
                try {
                    playerLock.lock();
                    mediaPlayer.applyVolume();
                } catch (Exception e) {
                    eventHandler.sendEmptyMessage(1);
                    if (Logger.DEBUG) Log.e("VideoBassPlayer", "setVolume failed:" + ViewUtils.stackTraceToString(e));
                } finally {
                    playerLock.unlock();
                }
            }
        });
    }

    /**
     * Only a prepared player is touched: a playing one is paused, reset rewinds it to 0, and
     * completionListener is posted to the main looper. When the player is not prepared, the
     * completion listener is not posted.
     */
    public void stop(final boolean reset, final Runnable completionListener) {
        if (Logger.DEBUG) Log.e("VideoBassPlayer", "stop");
        clearSeekTarget();
        executor.execute(new ScopedRunnable(48) {
            @Override
            public void afterRun() {
                try {
                    playerLock.lock();
                    if (mediaPlayer.isPrepared()) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause2();
                            eventHandler.sendEmptyMessage(1);
                        }
                        if (reset) {
                            mediaPlayer.seekTo(0);
                        }
                        if (completionListener != null) {
                            eventHandler.post(completionListener);
                        }
                    }
                } catch (Exception e) {
                    eventHandler.sendEmptyMessage(1);
                    if (Logger.DEBUG) Log.e("VideoBassPlayer", "stop failed:" + ViewUtils.stackTraceToString(e));
                } finally {
                    playerLock.unlock();
                }
            }
        });
    }

    @Override
    public void play() {
        if (Logger.DEBUG) Log.e("VideoBassPlayer", "play");
        clearSeekTarget();
        try {
            playerLock.lock();
            if (mediaPlayer.isPrepared() && !isPlaying()) {
                // Runs on the calling thread rather than the executor. Master volume is reset to
                // 1, so the effective volume equals the plain channel gains, and listeners are
                // told through message 1. An unprepared or already playing player is left alone.
                playbackState.setMasterVolume(1f);
                mediaPlayer.applyVolume();
                mediaPlayer.play2();
                eventHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            if (Logger.DEBUG) Log.e("VideoBassPlayer", "play failed:" + ViewUtils.stackTraceToString(e));
            eventHandler.sendEmptyMessage(1);
        } finally {
            playerLock.unlock();
        }
    }

    @Override
    public void pause() {
        if (Logger.DEBUG) Log.e("VideoBassPlayer", "pause");
        clearSeekTarget();
        try {
            playerLock.lock();
            // Synchronous like play(); only a prepared, playing player is paused.
            if (mediaPlayer.isPrepared() && isPlaying()) {
                mediaPlayer.pause2();
                eventHandler.sendEmptyMessage(1);

            }
        } catch (Exception e) {
            eventHandler.sendEmptyMessage(1);
            if (Logger.DEBUG) Log.e("VideoBassPlayer", "pause failed:" + ViewUtils.stackTraceToString(e));
        } finally {
            playerLock.unlock();
        }
    }

    /**
     * Neither queued nor taken under playerLock; applyVolume relies on PlayerSource's own monitor
     * instead.
     */
    @Override
    public void setMasterVolume(float volume) {
        playbackState.setMasterVolume(volume);
        mediaPlayer.applyVolume();
    }

    public AudioTrackSelector getTrackState() {
        return playbackState.getTrackState();
    }

    /**
     * Returns 0 while unprepared, the pending seek target when it is positive, so a seek in flight
     * shows its destination, and otherwise the player position clamped at 0.
     */
    public int getCurrentPosition() {
        if (!mediaPlayer.isPrepared()) return 0;
        if (playbackState.getSeekTarget() > 0) {
            return playbackState.getSeekTarget();
        }
        return Math.max(0, mediaPlayer.getCurrentPosition());
    }

    public MediaItem getMediaItem() {
        return playbackState.getMediaItem();
    }

    public PlayerDisplay getDisplay() {
        return playbackState.getDisplay();
    }

    public float getSpeed() {
        return playbackState.getSpeed();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public boolean hasMedia() {
        return playbackState.getMediaItem() != null && mediaPlayer.isPrepared();
    }

    /**
     * Checks the prepared state first, so an idle or preparing player reports false without asking
     * MediaPlayer.
     */
    public boolean isPlaying() {
        if (!mediaPlayer.isPrepared()) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    public boolean isPreparing() {
        return mediaPlayer.isPreparing();
    }

    public void startCurrentItemAsync() {
        clearSeekTarget();
        executor.execute(new ScopedRunnable(32) {
            @Override
            public void afterRun() {
                startCurrentItem();
            }
        });
    }

    /**
     * Unlike startCurrentItemAsync, it leaves the seek target alone and always uses
     * controller.play().
     */
    public void resumeController() {
        executor.execute(new ScopedRunnable(48) {
            @Override
            public void afterRun() {
                controller.play();
            }
        });
    }

    public void startWithAutoPlayAsync() {
        clearSeekTarget();
        executor.execute(new ScopedRunnable(32) {
            @Override
            public void afterRun() {
                startWithAutoPlay();
            }
        });
    }
}
