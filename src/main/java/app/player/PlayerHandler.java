/*
 * Handles player events on one looper and routes them to PlayerManager. Message 1 refreshes the
 * play state, the once-a-second progress timer, the notification and a play-state broadcast.
 * Message 3 forwards positions, and 4 handles track completion and picks the next track or clears
 * the queue. Messages 5 and 6 report flags, and 7 marks an item as loading or loaded. Every branch
 * that needs PlayerManager does nothing while listener is null.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.measurement.ge_2;
import com.google.android.gms.internal.play_billing.l1_2;

import java.util.ArrayList;
import java.util.Timer;

import actions.ActionRunnable;
import media.MediaItem;
import app.events.MainThreadBus;
import app.support.AppHelper;
import app.holder.BooleanHolder;
import app.holder.IntHolder;
import app.holder.ResetEvent;
import app.holder.SelectedItem;
import app.order.OrderMode;
import app.playback.HideFileConfig;
import app.playback.HideVideoTask;
import app.playback.PlayerManager;
import app.playback.QueueResult;
import app.playback.SleepTimer;
import app.hidevideo.VideoPreferences;
import app.player2.AppSettings;
import app.core2.AppLog;

public final class PlayerHandler extends Handler {
    /**
     * Cached play state; message 6 reads it instead of querying the player.
     */
    public boolean playing;
    /**
     * Non-null exactly while a progress timer is scheduled, which keeps a second timer from
     * starting.
     */
    public Timer progressTimer;
    public PlayerManager listener;
    public PlayerHost player;

    public PlayerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        PlayerHost host = this.player;
        boolean inCompany = AppLog.inCompany;
        int what = msg.what;
        if (what != 3) {
            if (what == 1) {
                Object o1 = msg.obj;
                if (o1 instanceof Boolean) {
                    this.playing = (Boolean) o1;
                } else {
                    // A Boolean in the message wins; otherwise the state is read from the host.
                    this.playing = host.isPlayingNow();
                }

                boolean isPlaying = this.playing;
                Timer t = this.progressTimer;
                if (isPlaying) {
                    if (t == null) {
                        this.progressTimer = new Timer();
                        Timer timer = this.progressTimer;
                        ProgressTimerTask task = new ProgressTimerTask(this);
                        // First tick at once, then every 1000 ms.
                        timer.schedule(task, 0L, 1000L);
                    }
                } else if (t != null) {
                    t.cancel();
                    // A cancelled Timer cannot be reused, so the field is cleared and a new one is
                    // created on the next play.
                    this.progressTimer = null;
                }

                PlayerManager pm = this.listener;
                if (pm != null) {
                    boolean newState = this.playing;
                    pm.updateNotification(true);

                    MainThreadBus bus = MainThreadBus.getInstance();
                    BooleanHolder stateEvent = new BooleanHolder();
                    stateEvent.enabled = newState;
                    bus.post(stateEvent);
                    MediaItem track = pm.getCurrentTrack();
                    Context ctx = pm.application;
                    // The broadcast is sent only for an available track.
                    if (track.isValid()) {
                        Intent intent = new Intent("com.android.music.playstatechanged");
                        intent.putExtra("id", track.id);
                        intent.putExtra("track", track.title);
                        intent.putExtra("duration", track.duration);
                        intent.putExtra("package", ctx.getPackageName());
                        intent.putExtra("playing", newState);
                        ctx.sendBroadcast(intent);
                    }
                }
            } else if (what == 4) {
                // Queued, so the play-state refresh runs after this completion handling.
                this.sendEmptyMessage(1);

                PlayerManager pm1 = this.listener;
                if (pm1 != null) {
                    PlayerHost playerHost = pm1.playerController;
                    // Saving the position as the duration makes TrackLoadTask restart this track
                    // from 0 next time.
                    pm1.saveTrackPosition(pm1.getCurrentTrack().duration);
                    pm1.resetPendingNext();
                    // An active sleep timer stops playback at track end: it is cleared and nothing
                    // further is played.
                    if (pm1.sleepTimerOn) {
                        pm1.sleepTimerOn = false;
                        SleepTimer sleepTimer = SleepTimer.getInstance();
                        sleepTimer.cancelTimer();
                    } else {
                        autoNext:
                        {
                            boolean isVideoOnly = false;
                            // When this flag ends true, the branch below is skipped and the
                            // clear-queue path runs.
                            if (pm1.getCurrentTrack().isValid() && pm1.getPlayState().state == 0) {
                                isVideoOnly = true;
                            } else {
                                OrderMode orderMode = (OrderMode) pm1.videoQueue.c;

                                int orderType = l1_2.k(orderMode);
                                if (orderType == 4) {
                                    isVideoOnly = true;
                                }
                            }

                            OrderMode orderMode1 = (OrderMode) pm1.currentQueue.c;
                            int orderType1 = l1_2.k(orderMode1);

                            // When l1_2.k returns 1 and auto play next is off, or the queue's b
                            // equals the last index of its a list, the break jumps to the
                            // clear-queue path.
                            if (orderType1 == 1 && (!AppSettings.getInstance().preferences.getBoolean("setting_auto_play_next", true) ||
                                    pm1.currentQueue.b == ((ArrayList) pm1.currentQueue.a).size() - 1)) {
                                break autoNext;
                            }

                            if (!isVideoOnly) {
                                QueueResult next = pm1.currentQueue.c(true);

                                // When the queue yields a next item, the end is reported with 1
                                // and the change is applied. Otherwise the end is reported with 0
                                // and the current track rewinds to 0.
                                if (next.succeed) {
                                    playerHost.startTrack(pm1.getCurrentTrack(), 1);
                                    pm1.applyQueueChange(next);
                                    return;
                                }

                                playerHost.startTrack(pm1.getCurrentTrack(), 0);
                                playerHost.seek(0, false);
                                pm1.applyQueueChange(QueueResult.create(true, false));
                                return;
                            }
                        }

                        MainThreadBus.getInstance().post(new ResetEvent());
                        pm1.resetPendingNext();
                        pm1.cancelSleepTimer();
                        ge_2 queue = pm1.currentQueue;
                        ArrayList items = (ArrayList) queue.a;
                        QueueResult cleared;
                        // An empty queue gives QueueResult.EMPTY and skips the observer call and
                        // the reset.
                        if (items.isEmpty()) {
                            cleared = QueueResult.EMPTY;
                        } else {
                            ((VideoPreferences) queue.d).resetCounter();
                            items.clear();
                            queue.b = 0;
                            ((OrderMode) queue.c).reset();
                            cleared = QueueResult.create(true, true);
                        }
                        // The host is reset even when the queue was already empty.
                        playerHost.stop(true, null);
                        pm1.applyQueueChange(cleared);
                    }
                }
            } else if (what == 5) {
                PlayerManager pm1 = this.listener;
                if (pm1 != null) {
                    Object flagsObj = msg.obj;
                    PlaybackFlags pcs = (PlaybackFlags) flagsObj;
                    // Message 5 carries the PlaybackFlags built by TrackLoadTask on a prepare
                    // error.
                    pm1.onPlaybackCompleted(pcs);
                    int pos1 = host.getPosition();
                    this.listener.onProgressChanged(new IntHolder(pos1));
                }

                // Sent even when listener is null.
                this.sendEmptyMessage(1);
            } else if (what == 6) {
                PlayerManager pm1 = this.listener;
                if (pm1 != null) {
                    boolean isPlaying1 = this.playing;
                    int aspect = msg.arg1;
                    PlaybackFlags flags = new PlaybackFlags();
                    // Message 6 builds its flags from the cached play state and arg1.
                    flags.enabled = isPlaying1;
                    flags.mode = aspect;
                    pm1.onPlaybackCompleted(flags);
                    int pos2 = host.getPosition();
                    this.listener.onProgressChanged(new IntHolder(pos2));
                }

                this.sendEmptyMessage(1);
            } else {
                boolean isLoading;
                if (what == 7) {
                    MediaItem track = (MediaItem)msg.obj;
                    // arg1 0 means loading, and any other value means loaded.
                    if (msg.arg1 == 0) {
                        isLoading = true;
                    } else {
                        isLoading = false;
                    }

                    PlayerManager pm = this.listener;
                    if (pm != null) {
                        SelectedItem selectedItem = new SelectedItem(track, isLoading);
                        MainThreadBus.getInstance().post(selectedItem);
                        if (!isLoading) {
                            // Only a loaded item gets a play time, and a video item also has
                            // HideVideoTask run on the shared executor and is recorded as the
                            // current item.
                            track.playTime = System.currentTimeMillis();
                            HideFileConfig ts = pm.trackHolder;
                            if (track.isVideo()) {
                                AppHelper.getIoExecutor().execute(new HideVideoTask(track, 1));
                                ts.currentItem = track;
                            }
                        }

                        if (!isLoading) {
                            int pos1 = host.getPosition();
                            this.listener.onProgressChanged(new IntHolder(pos1));
                        }
                    }
                } else if (what == 2) {
                    PlayerManager pm = this.listener;
                    if (pm != null) {
                        ActionRunnable action = new ActionRunnable(11);
                        MainThreadBus.getInstance().post(action);
                    }
                } else if (what == 8) {
                    PlayerManager pm = this.listener;
                    if (pm != null) {
                        // The track is read but not otherwise used.
                        MediaItem track = (MediaItem)msg.obj;
                    }
                }
            }
        } else {
            PlayerManager pm = this.listener;
            if (pm != null) {
                // Message 3 comes from SeekTask and ProgressTimerTask.
                IntHolder position = (IntHolder)msg.obj;
                pm.onProgressChanged(position);
            }
        }

    }
}
