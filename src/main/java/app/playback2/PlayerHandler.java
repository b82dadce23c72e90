/*
 * Turns messages from the controller and its tasks into queue and UI actions on the main looper.
 * Message 1 keeps playing in step with the player and starts or stops progressRunnable on the
 * executor's handler. Message 2 forwards progress and, while playing, drives either gapless
 * preparation of the next track or the fade-triggered switch to it. Message 3 finishes a track
 * through the sleep-timer, next-track or error-toast path. Message 4 clears the fader flags. With
 * listener null, only internal state changes.
 */
package app.playback2;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.playback3.VolumeFader;
import app.settings.MusicPreferences;
import app.support.DelayedTaskRunner;
import app.task.PlayerQueueManager;
import app.task.QueueEntry;
import app.task.ShuffleQueue;
import app.task.SleepTimer;
import app.task.TaskRunnable;
import app.task.TaskRunnable3;
import app.task4.TaskRunner;
import app.ui.tasks.DeferredTask;
import app.core.AppHub;
import mode.PlayMode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import audio.mp3.music.player.R;

/**
 * Main-thread handler of a {@link PlayerController}. Delivers the messages the
 * player work sends (progress, state changes, completion, removal).
 *
 * <p>Message codes:</p>
 * <ul>
 *   <li>1 &mdash; playing state changed: toggles {@link #playing}, starts or
 *       stops the progress ticker and informs {@link #listener}. A
 *       {@code Boolean} payload overrides the player's {@code playing}.</li>
 *   <li>2 &mdash; progress: forwards it to {@link #listener}; while playing,
 *       either prepares the next track close to the end (gapless play) or
 *       starts the next track when the fade window is reached.</li>
 *   <li>3 &mdash; completion: saves the progress, then handles the sleep
 *       timer, moves on to the next track or shows an error toast.</li>
 *   <li>4 &mdash; removal: resets the fader flags.</li>
 * </ul>
 */
public final class PlayerHandler extends Handler {

    /**
     * Assigned from outside; every use checks it for null first, including the sleep-timer path,
     * which is reached only after that check.
     */
    public PlayerQueueManager listener;
    public boolean playing;
    /**
     * Posted on handler, the executor's handler, not on this one, so the ticker does not run on
     * the main looper.
     */
    public final TaskRunner progressRunnable = new TaskRunner(17, this);
    public final PlayerController controller;
    public final Handler handler;

    public PlayerHandler(PlayerController controller, Handler handler) {
        super(Looper.getMainLooper());
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean inCompany = AppLog.inCompany;
        switch (msg.what) {
            case 4: {
                Music removed = (Music) msg.obj;
                VolumeFader fader = controller.fader;
                // Clearing all three flags lets the gapless and fade checks of message 2 fire
                // again for the next track.
                fader.playing = false;
                fader.stopping = false;
                fader.resumed = false;
                return;
            }
            case 3: {
                // Stores progress 0 for the current song, then message 1 refreshes the playing
                // state before the listener reacts.
                controller.saveProgress(0);
                sendEmptyMessage(1);
                PlayerQueueManager listener = this.listener;
                if (listener != null) {
                    CompleteInfo info = (CompleteInfo) msg.obj;
                    if (info.error == 0) {
                        // Only a normal end (error 0) clears the listener's pending resume.
                        listener.clearResumePending();
                    }
                    // The sleep timer takes precedence over both the next-track and the error
                    // path.
                    if (listener.sleepTimerEnabled) {
                        handleSleepTimerComplete(info);
                        return;
                    } else if (info.error == 0) {
                        TaskRunnable task = new TaskRunnable(listener, 1, info);
                        // With volume fading on, the next track is delayed 1000 ms under the
                        // TAG_PLAY_NEXT tag, which the controller's clearPending calls can drop;
                        // otherwise it runs at once on the main thread.
                        if (info.fadingIn) {
                            DelayedTaskRunner.schedule("TAG_PLAY_NEXT", task, 1000L);
                            return;
                        } else {
                            task.run();
                            return;
                        }
                    } else {
                        Music music = info.music;
                        // No toast for an untitled track; codes 2 and 1 pick their own strings,
                        // and any other non-zero code gets the generic one.
                        if (!TextUtils.isEmpty(music.title)) {
                            int error = info.error;
                            Context context = listener.appContext;
                            String title = music.title;
                            if (error == 2) {
                                ViewUtils.showToast(context, context.getString(R.string.invalid_music_format, title));
                            } else if (error == 1) {
                                ViewUtils.showToast(context, context.getString(R.string.invalid_music_not_exists, title));
                            } else {
                                ViewUtils.showToast(context, context.getString(R.string.invalid_music, title));
                            }
                        }
                        // The next track is tried after 2000 ms only if playback was pending when
                        // the track failed; otherwise nothing follows.
                        if (info.isPlayingWhenComplete) {
                            DelayedTaskRunner.schedule("TAG_PLAY_NEXT", new TaskRunnable3(0, listener, info, music), 2000L);
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            case 2: {
                PlayerQueueManager listener = this.listener;
                if (listener != null) {
                    // obj carries the sessionId that sendProgress attaches; any other payload
                    // counts as 0.
                    int tag = msg.obj instanceof Integer ? (Integer) msg.obj : 0;
                    listener.onProgressChanged(msg.arg1, msg.arg2, tag);
                }
                if (this.playing) {
                    VolumeFader fader = controller.fader;
                    int position = msg.arg1;
                    int duration = msg.arg2;
                    if (fader.gaplessPlay) {
                        int remaining = duration - position;
                        // Example: duration 180000 and position 178500 leave 1500, so the next
                        // track is prepared once; resumed blocks repeats until message 4 clears
                        // it. Tracks of 2000 or less never qualify.
                        if (!fader.resumed && duration > 2000 && remaining < 2000) {
                            fader.resumed = true;
                            PlayerQueueManager manager = PlayerQueueManager.getInstance();
                            AppHub playlist = manager.playlist;
                            PlayMode mode = (PlayMode) playlist.state;
                            ShuffleQueue queue = (ShuffleQueue) playlist.payload;
                            Music next = null;
                            int current = queue.currentIndex;
                            int last = queue.size() - 1;
                            int next2;
                            // A positive repeat count or mode 1 wraps past the end to 0; mode 2
                            // returns 0 at the last item or in a one-item queue; any other mode
                            // stays on the current index. Example: size 5, current 4, mode 1 gives
                            // 0.
                            if (mode.repeatCounter.count > 0 || (next2 = mode.repeat) == 1) {
                                next2 = (++current > last) ? 0 : current;
                            } else if (next2 == 2) {
                                next2 = (last == 0 || current == last) ? 0 : current + 1;
                            } else {
                                next2 = current;
                            }
                            if (!ViewUtils.isOutOfBounds(next2, queue)) {
                                next = queue.get(next2);
                            }
                            if (next != null && next.isValid()) {
                                PlayerController playController = manager.playbackController;
                                // Preparation goes through a kind 1 PlayerCommand, which takes the
                                // lock on the executor rather than on the main thread.
                                playController.executor.execute(new PlayerCommand(playController, next, 1));
                            }
                        }
                        return;
                    }
                    // Fade switching needs fading enabled and no switch or stop already in
                    // progress.
                    if (!fader.fadeEnabled || fader.playing || fader.stopping) {
                        return;
                    }
                    int fadeDuration = fader.fadeDuration;
                    if (duration > fadeDuration) {
                        int fadeThreshold = duration - fadeDuration;
                        // The window runs from duration minus fadeDuration to 2000 after it.
                        // Example: duration 200000 and fadeDuration 5000 trigger for positions
                        // 195000 to 197000. Setting playing keeps later ticks from firing again.
                        if (position >= fadeThreshold && position <= fadeThreshold + 2000) {
                            fader.playing = true;
                            PlayerQueueManager manager = PlayerQueueManager.getInstance();
                            DeferredTask deferredTask = new DeferredTask(28, fader);
                            // With the sleep timer on, the flag is set but no next track starts;
                            // the completion path of message 3 handles the timer instead.
                            if (!manager.sleepTimerEnabled) {
                                QueueEntry forward = manager.playlist.moveForward(true);
                                PlayerController playController = manager.playbackController;
                                if (forward.changed) {
                                    playController.playMusic(manager.getCurrentSong(), deferredTask);
                                    manager.broadcastChanges(forward);
                                } else {
                                    // No valid forward entry: playMusic with null only marks the
                                    // player unused.
                                    playController.playMusic(null, (DeferredTask) null);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                // A Boolean payload wins; otherwise playing is the playing state, and nothing
                // happens when it matches the current value.
                boolean isPlaying = msg.obj instanceof Boolean ? (Boolean) msg.obj : controller.player.playing;
                if (playing != isPlaying) {
                    playing = isPlaying;
                    if (isPlaying) {
                        Handler h = handler;
                        TaskRunner r = progressRunnable;
                        // Removing before posting keeps at most one ticker queued.
                        h.removeCallbacks(r);
                        h.post(r);
                    } else {
                        handler.removeCallbacks(progressRunnable);
                    }
                    PlayerQueueManager listener2 = this.listener;
                    if (listener2 != null) {
                        listener2.setPlaying(isPlaying);
                        return;
                    }
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Clears the timer flag and advances the playlist unless the track was interrupted, in which
     * case QueueEntry.NONE keeps the position. It reloads the current song with flags 8 or 12
     * and finally tells SleepTimer the timer expired. Operation 0 from preferences counts as fade.
     */
    private void handleSleepTimerComplete(CompleteInfo info) {
        PlayerQueueManager listener = this.listener;
        listener.sleepTimerEnabled = false;
        int fadeAction = MusicPreferences.getInstance2().getAfterTimerOperation();
        boolean fade = fadeAction == 0;
        boolean keepQUueUntilResume = info.interrupted;
        QueueEntry next;
        if (keepQUueUntilResume) {
            next = QueueEntry.NONE;
        } else {
            next = listener.playlist.moveForward(true);
        }
        int playModeType = ((PlayMode) listener.playlist.state).repeat;
        boolean changeModlaylist = playModeType == 0 || playModeType == 3;
        PlayerController playController = listener.playbackController;
        if (next.changed) {
            // Example: operation 1 in mode 1 gives 8, bit 8 alone, so the song stays stopped;
            // operation 0 or mode 0 or 3 gives 12, adding bit 4 to force a reload.
            playController.play(!fade && !changeModlaylist ? 8 : 12, listener.getCurrentSong());
            if (fade) {
                listener.broadcastChanges(next);
            }
            if (fade || changeModlaylist) {
                PlayerController current = listener.playbackController;
                // A progress of 0 against the new duration is reported so the listener shows the
                // track from its start.
                listener.onProgressChanged(0, current.player.duration, current.sessionId);
            }
        } else {
            // No valid next entry: the current song is still reloaded and left stopped with flags
            // 12.
            playController.play(12, listener.getCurrentSong());
            if (fade) {
                listener.broadcastChanges(QueueEntry.of(true, false));
            }
            if (fade || changeModlaylist) {
                PlayerController current = listener.playbackController;
                listener.onProgressChanged(0, current.player.duration, current.sessionId);
            }
        }
        SleepTimer.getInstance().onTimerExpired();
    }
}
