/*
 * Coordinates playback for two queues, one for music and one for video, with one shared PlayerHost
 * that wraps the media player, a main-looper handler, a two-thread TaskExecutor and a lock, and it
 * also manages a floating video window. Queue edits run only on the main thread; a call from
 * another thread reposts itself through TaggedHolder and returns at once. Each edit produces a
 * QueueResult that goes to applyQueueChange, which schedules the delayed queue save, posts bus
 * events, refreshes the notification and broadcasts track metadata. Player settings are written
 * into the shared TrackHolder under its monitor and then applied asynchronously by a
 * PlaybackCommand on the executor. saveTrackPosition and onProgressChanged share
 * HideFileConfig.currentItem to decide when a track's statistics are recorded.
 */
package app.playback;

import app.task.MultiBroadcastReceiver;
import app.task.ServiceTask;
import app.task.StartupTask;
import app.task.TaskRunnable3;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import audio.mp3.music.player.R;

import app.events.MainThreadBus;

import com.google.android.gms.internal.measurement.ge_2;
import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.mediaplayer.service.VideoPlayService;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.music.view.SeekBar;

import app.music.list.DeferredTask2;
import app.music.list.TaskRunnable;
import app.thread.TaskExecutor;
import app.ui.floatwindow.CompatUtils;
import app.ui.floatwindow.FloatPlayerView;
import app.ui.floatwindow.FloatWindow;
import app.ui.floatwindow.FloatWindowTouchListener;
import media.MediaItem;
import media.VideoSet;
import operation.QueueOperation;
import app.order.OrderMode;
import app.player.PlayerController;
import app.player.PlaybackCommand;
import app.player.PlaybackFlags;
import app.player.PlayerHandler;
import app.player.PlayerHost;
import app.player.TrackHolder;
import playerevent.AbRepeatHolder;
import app.holder.FloatHolder;
import app.holder.IntHolder;
import app.holder.ObjectHolder;
import playerevent.PlayModeChangedEvent;
import playerevent.RepeatHolder;
import app.player2.AppSettings;
import app.settings.MusicPreferences;
import data.model.ConfigHolder;
import data.model.IntPair;
import app.hidevideo.VideoPreferences;
import effects.EqualizerSettings;
import effects.MultiRoleHandler;
import app.platform.Clock;
import util.StringUtils;
import store.SparseStore;
import app.task3.RunnableTask;
import app.support.AppHelper;
import app.support.DelayedTaskRunner;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide singleton obtained through getInstance; the constructor builds and wires the whole
 * player graph, so creating a second instance would produce a second independent player.
 */
public final class PlayerManager {
    /**
     * Created lazily by getInstance; everything else reaches the manager through this field.
     */
    public static volatile PlayerManager instance;
    public final Application application;
    public final PlayerHost playerController;
    /**
     * Holds currentItem, which saveTrackPosition sets and onProgressChanged clears once the play
     * threshold is reached.
     */
    public final HideFileConfig trackHolder;
    public String queryText;
    /**
     * Cleared by cancelSleepTimer and by onPlaybackCompleted; while it is set, the next completion
     * ends the sleep timer instead of advancing the queue.
     */
    public boolean sleepTimerOn;
    /**
     * Set by playPrevious and cleared by resetPendingNext on every other track change.
     */
    public boolean pendingNext;
    public final ge_2 musicQueue;
    public final ge_2 videoQueue;
    /**
     * Starts on videoQueue; getQueueType compares it by identity with musicQueue, so it must
     * always point at one of the two final queues.
     */
    public ge_2 currentQueue;
    /**
     * Removed from TaggedHolder's callbacks in pause so that a copy already posted does not run
     * after playback is paused.
     */
    public final PlaybackTask serviceListener;
    /**
     * Scheduled by applyQueueChange under the tag "QueueSaver" with a 1500 ms delay whenever the
     * queue contents change.
     */
    public final StartupTask queueSaver;
    public FloatWindow floatWindow;
    /**
     * A-B repeat bounds in milliseconds; setAbRepeat(false) resets both to 0, while enabling keeps
     * whatever points were set before.
     */
    public int repeatPointA;
    public int repeatPointB;
    public boolean abRepeatOn;

    /**
     * Double-checked lazy creation under the class monitor; the first call runs the constructor,
     * which reads PlaybackSettings, AppSettings, SoundSettings and ActivityTracker.
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * The order matters: the handler and host point at each other, and handler.listener can
     * be set only after playerController holds the finished host. TrackHolder starts with
     * sessionId -1, speed -1, retryCount 0, the default play state and an empty SparseStore.
     */
    public PlayerManager() {
        this.queryText = "";
        this.serviceListener = new PlaybackTask(this, 2);
        // The saved play modes default to 1 for music and 2 for video and are converted through
        // l1_2.h before each queue is built.
        this.musicQueue = new ge_2(l1_2.h(MusicPreferences.getInstance2().getIntPref("preference_play_mode", 1)));
        this.videoQueue = new ge_2(l1_2.h(AppSettings.getInstance().preferences.getInt("video_list_preference_play_mode", 2)));
        this.currentQueue = this.videoQueue;
        PlayerHost host = new PlayerHost();
        host.pendingStart = false;
        host.loaded = false;
        TrackHolder holder = new TrackHolder();
        holder.sessionId = -1;
        // With balance disabled both channels start at 1.0; otherwise the saved left and right
        // volumes from SoundSettings are used.
        if (((EqualizerSettings) MultiRoleHandler.getInstance().primary).prefs.getBoolean("sound_balance_enabled", false)) {
            holder.leftVolume = MultiRoleHandler.getInstance().getLeftVolume();
            holder.rightVolume = MultiRoleHandler.getInstance().getRightVolume();
        } else {
            holder.leftVolume = 1.0F;
            holder.rightVolume = 1.0F;
        }
        holder.playState = Clock.createDefault();
        holder.retryCount = 0;
        // A negative speed means unset; getPlaybackSpeed turns it into 1.0, so a new manager
        // reports normal speed.
        holder.speed = -1.0F;
        SparseStore store = new SparseStore(0);
        store.entries = new SparseArray<>();
        holder.store = store;
        host.trackHolder = holder;
        // Bound to the main looper, so the handler's messages always run on the UI thread, which
        // is the thread the queue methods expect.
        PlayerHandler handler = new PlayerHandler(Looper.getMainLooper());
        handler.player = host;
        host.handler = handler;
        host.controller = new PlayerController(handler, holder);
        host.executor = new TaskExecutor(2);
        host.lock = new ReentrantLock();
        FadeAnimator fader = new FadeAnimator();
        fader.player = host;
        host.animator = fader;
        // Volume fading is off unless the "preference_volume_fade" preference is true.
        fader.animated = MusicPreferences.getInstance2().getBooleanPref("preference_volume_fade", false);
        this.playerController = host;
        ((PlayerHandler) this.playerController.handler).listener = this;
        this.application = ActivityTracker.getInstance().getApplication();
        this.trackHolder = new HideFileConfig();
        this.queryText = "";
        this.queueSaver = new StartupTask(6);
    }

    /**
     * Never returns null: when currentQueue.b() returns nothing, a new placeholder is built each
     * call with id -1, duration 0, sequence 1 and the name "Music" or "Video" chosen by
     * getQueueType. updateNotification checks for the id -1.
     */
    public final MediaItem getCurrentTrack() {
        MediaItem track = (MediaItem) this.currentQueue.b();
        if (track == null) {
            int type = getQueueType();
            MediaItem item = new MediaItem();
            item.id = -1;
            item.title = type == 0 ? "Music" : "Video";
            item.size = 1L;
            item.duration = 0;
            item.mediaType = type;
            return item;
        }
        return track;
    }

    /**
     * Falls back to Clock.createDefault() so callers can read .state without a null check.
     */
    public final Clock getPlayState() {
        Clock state = ((TrackHolder) this.playerController.trackHolder).getPlayState();
        return state == null ? Clock.createDefault() : state;
    }

    /**
     * Reads under the TrackHolder monitor, the same lock setPlaybackSpeed writes under; the -1
     * sentinel and any other negative value give 1.0.
     */
    public final float getPlaybackSpeed() {
        TrackHolder holder = (TrackHolder) this.playerController.trackHolder;
        float speed;
        synchronized (holder) {
            speed = holder.speed;
        }
        if (speed < 0.0F) {
            return 1.0F;
        }
        return speed;
    }

    /**
     * The speed is stored first so the PlaybackCommand queued on the executor reads the new value.
     * The FloatHolder event is posted right away, so listeners can hear it before the player has
     * applied the speed.
     */
    public final void setPlaybackSpeed(float speed) {
        PlayerHost host = this.playerController;
        TrackHolder holder = (TrackHolder) host.trackHolder;
        synchronized (holder) {
            holder.speed = speed;
        }
        ((TaskExecutor) host.executor).execute(new PlaybackCommand(host, 6));
        MainThreadBus poster = MainThreadBus.getInstance();
        FloatHolder event = new FloatHolder();
        event.value = speed;
        poster.post(event);
    }

    /**
     * Returns 0 only when currentQueue is the music queue; every other case, including the
     * starting state, reports 1.
     */
    public final int getQueueType() {
        if (this.currentQueue == this.musicQueue) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns a new list holding the same item references, so the caller can iterate it while the
     * queue changes, but edits to an item are shared.
     */
    public final ArrayList getQueueCopy() {
        return new ArrayList<>((ArrayList) this.currentQueue.a);
    }

    /**
     * The start index comes from c_2.k with a fallback of 0, looked up in the given list or, when
     * items is null, in the current queue's list. A null items list then makes replaceQueue keep
     * the queue contents and only move to that index.
     */
    public final void playListAt(List items, MediaItem item, int mode) {
        boolean was = AppLog.inCompany;
        int index;
        if (items == null) {
            index = com.bumptech.glide.c_2.indexOrDefault((ArrayList) this.currentQueue.a, item, 0);
        } else {
            index = com.bumptech.glide.c_2.indexOrDefault(items, item, 0);
        }
        replaceQueue(index, mode, items);
    }

    /**
     * Runs only on the main thread; otherwise it reposts itself through TaskRunnable3. It records
     * every position whose element equals item and calls the callback once per match with the
     * stored element and the given item. The result reports currentChanged when the index in
     * queue.b is one of the matches and modified when anything matched. A null item or an empty
     * queue gives QueueResult.EMPTY.
     */
    public final void removeAllOccurrences(MediaItem item, PairCallback callback) {
        if (isMainThread()) {
            ge_2 queue = this.currentQueue;
            ArrayList dataList = (ArrayList) queue.a;
            QueueResult result;
            if (item != null && !dataList.isEmpty()) {
                ArrayList temp = new ArrayList<>();
                int i = 0;
                for (int index = 0; index < dataList.size(); index++) {
                    if (item.equals(dataList.get(index))) {
                        temp.add(Integer.valueOf(index));
                    }
                }
                // queue.a() runs before queue.b is read, the same order that getCurrentIndex and
                // removeItems use.
                queue.a();
                // queue.b is boxed to an Integer here, so contains compares it by value with the
                // stored indexes.
                boolean containsCurrent = temp.contains(queue.b);
                boolean modified = !temp.isEmpty();
                int size = temp.size();
                while (i < size) {
                    Object index = temp.get(i);
                    i++;
                    callback.onPairResult(dataList.get((Integer) index), item);
                }
                result = QueueResult.create(containsCurrent, modified);
            } else {
                result = QueueResult.EMPTY;
            }
            applyQueueChange(result);
            return;
        }
        TaggedHolder.getInstance().post2(new TaskRunnable3(13, this, item, callback));
    }

    /**
     * Swaps the two positions rather than shifting the items between them, and moves the index in
     * queue.b with its track. For example, with current 2, swapping 2 and 5 makes current 5. Equal
     * indexes or an index outside the list give EMPTY.
     */
    public final void moveQueueItem(int from, int to) {
        ge_2 queue = this.currentQueue;
        ArrayList items = (ArrayList) queue.a;
        QueueResult result;
        if (from != to && !ViewUtils.isOutOfBounds(from, items) && !ViewUtils.isOutOfBounds(to, items)) {
            Collections.swap(items, from, to);
            ((VideoPreferences) queue.d).resetCounter();
            int current = queue.b;
            if (current == from) {
                queue.b = to;
            } else if (current == to) {
                queue.b = from;
            }
            // Both flags are false, so applyQueueChange neither schedules a save nor posts events
            // for a swap.
            result = QueueResult.create(false, false);
        } else {
            result = QueueResult.EMPTY;
        }
        applyQueueChange(result);
    }

    public final void seekPlayer(int position, boolean fast) {
        boolean was = AppLog.inCompany;
        this.playerController.seekTo(position, fast);
    }

    /**
     * Disabling clears both bounds before the flag is posted; enabling leaves the earlier A and B
     * points in place.
     */
    public final void setAbRepeat(boolean enabled) {
        if (!enabled) {
            this.repeatPointB = 0;
            this.repeatPointA = 0;
        }
        this.abRepeatOn = enabled;
        MainThreadBus poster = MainThreadBus.getInstance();
        AbRepeatHolder event = new AbRepeatHolder();
        event.enabled = enabled;
        poster.post(event);
    }

    /**
     * Posts a RepeatHolder with the A icon so the UI can mark the position; setRepeatB does the
     * same with the B icon.
     */
    public final void setRepeatA(int ms) {
        this.repeatPointA = ms;
        MainThreadBus poster = MainThreadBus.getInstance();
        RepeatHolder event = new RepeatHolder();
        event.position = ms;
        event.iconRes = R.drawable.video_ic_repeat_a;
        poster.post(event);
    }

    public final void setRepeatB(int ms) {
        this.repeatPointB = ms;
        MainThreadBus poster = MainThreadBus.getInstance();
        RepeatHolder event = new RepeatHolder();
        event.position = ms;
        event.iconRes = R.drawable.video_ic_repeat_b;
        poster.post(event);
    }

    /**
     * The mode is stored on currentQueue.c and saved through l1_2.k under the video list key
     * whichever queue is active. PlayModeChangedEvent carries no data, so listeners read the mode
     * back from the queue.
     */
    public final void setPlayMode(OrderMode mode) {
        this.currentQueue.c = mode;
        AppSettings settings = AppSettings.getInstance();
        int value = l1_2.k(mode);
        StringUtils.putInt(settings.preferences, "video_list_preference_play_mode", value);
        boolean was = AppLog.inCompany;
        MainThreadBus poster = MainThreadBus.getInstance();
        Object currentMode = this.currentQueue.c;
        poster.post(new PlayModeChangedEvent());
    }

    /**
     * The state is written under the holder monitor before the executor command that applies it is
     * queued. The notification update is forced even when the service is not running. When
     * state.state is 0, the current position is saved before the ObjectHolder event is posted.
     */
    public final void setAudioEffect(Clock state) {
        boolean was = AppLog.inCompany;
        PlayerHost host = this.playerController;
        TrackHolder holder = (TrackHolder) host.trackHolder;
        synchronized (holder) {
            holder.playState = state;
        }
        ((TaskExecutor) host.executor).execute(new PlaybackCommand(host, 4));
        updateNotification(true);
        if (state.state == 0) {
            saveTrackPosition(this.playerController.getPosition());
        }
        MainThreadBus.getInstance().post(new ObjectHolder(state));
    }

    /**
     * The same store-then-apply pattern as setPlaybackSpeed; these values are not written back to
     * SoundSettings here.
     */
    public final void setStereoBalance(float left, float right) {
        PlayerHost host = this.playerController;
        TrackHolder holder = (TrackHolder) host.trackHolder;
        synchronized (holder) {
            holder.leftVolume = left;
            holder.rightVolume = right;
        }
        ((TaskExecutor) host.executor).execute(new PlaybackCommand(host, 5));
    }

    /**
     * Main thread only. Each id is removed on its own and the per-id flags are OR-ed together.
     * Removing an element at or before the index in queue.b decrements the index, unless it is the
     * current element, and marks the current element as changed. For example, in [A,B,C,D] with
     * current 2, removing A sets queue.b to 1 and reports currentChanged, so C is started again by
     * startTrack below.
     */
    public final QueueResult removeItems(List ids) {
        if (isMainThread()) {
            ge_2 queue = this.currentQueue;
            boolean currentChanged = false;
            boolean queueChanged = false;
            for (Object media : ids) {
                ArrayList items = (ArrayList) queue.a;
                QueueResult one;
                if (media != null && !items.isEmpty()) {
                    ((VideoPreferences) queue.d).resetCounter();
                    Iterator it = items.iterator();
                    boolean removedCurrent = false;
                    boolean removed = false;
                    int index = 0;
                    int removedCount = 0;
                    while (it.hasNext()) {
                        if (it.next().equals(media)) {
                            it.remove();
                            int current = queue.b;
                            int position = index - removedCount;
                            if (position <= current) {
                                if (position != current) {
                                    current--;
                                    queue.b = current;
                                }
                                queue.a();
                                removedCurrent = true;
                            }
                            removed = true;
                            removedCount++;
                        }
                        // The index advances on every element, including removed ones, so it
                        // counts positions in the list as it stood before this pass.
                        index++;
                    }
                    one = QueueResult.create(removedCurrent, removed);
                } else {
                    one = QueueResult.EMPTY;
                }
                if (one.dataChanged) {
                    currentChanged = true;
                }
                if (one.queueChanged) {
                    queueChanged = true;
                }
            }
            QueueResult result = QueueResult.create(currentChanged, queueChanged);
            if (result.dataChanged) {
                resetPendingNext();
                cancelSleepTimer();
                // When the queue is now empty, the default play state is applied and the player is
                // stopped. Otherwise the old position is saved and the new current track is
                // started, passing 1 when the player was playing and 0 otherwise.
                if (((ArrayList) this.currentQueue.a).size() == 0) {
                    setAudioEffect(Clock.createDefault());
                    resetPlayer();
                } else {
                    PlayerHost host = this.playerController;
                    saveTrackPosition(host.getPosition());
                    host.startTrack(getCurrentTrack(), host.isPlaying() ? 1 : 0);
                }
            }
            applyQueueChange(result);
            return result;
        }
        // Off the main thread the work is reposted through DeferredTask2 and null is returned, so
        // callers must handle a null result.
        TaggedHolder.getInstance().post2(new DeferredTask2(this, 13, ids));
        return null;
    }

    /**
     * Removes only the first match found by c_2.k, which falls back to -1; a negative or
     * out-of-range index gives EMPTY. Removing before the current index shifts it down by one.
     * Removing the current element leaves the index as it is, so the next element takes over. For
     * example, [A,B,C] with current 1 minus B gives [A,C] with current 1, which is C.
     */
    public final void removeItem(MediaItem item) {
        int index = com.bumptech.glide.c_2.indexOrDefault((ArrayList) this.currentQueue.a, item, -1);
        ge_2 queue = this.currentQueue;
        QueueResult result;
        if (index >= 0) {
            if (index < ((ArrayList) queue.a).size()) {
                ((VideoPreferences) queue.d).resetCounter();
                ((ArrayList) queue.a).remove(index);
                int current = queue.b;
                if (index < current) {
                    queue.b = current - 1;
                    result = QueueResult.create(false, true);
                } else if (index == current) {
                    result = QueueResult.create(true, true);
                } else {
                    result = QueueResult.create(false, true);
                }
            } else {
                result = QueueResult.EMPTY;
            }
        } else {
            result = QueueResult.EMPTY;
        }
        // The same follow-up as removeItems: reset the flags, then either stop on an empty queue
        // or start the new current track with the previous playing flag.
        if (result.dataChanged) {
            resetPendingNext();
            cancelSleepTimer();
            if (((ArrayList) this.currentQueue.a).size() == 0) {
                setAudioEffect(Clock.createDefault());
                resetPlayer();
            } else {
                PlayerHost host = this.playerController;
                saveTrackPosition(host.getPosition());
                host.startTrack(getCurrentTrack(), host.isPlaying() ? 1 : 0);
            }
        }
        applyQueueChange(result);
    }

    /**
     * Main thread only; otherwise it reposts through TaskRunnable. Every queue item flagged
     * selected is appended to the caller's list. retainAll then keeps only the queue items found
     * in that list, so tracks also receives elements as a side effect.
     */
    public final void removeTracks(List tracks) {
        if (isMainThread()) {
            if (tracks != null) {
                ArrayList items = (ArrayList) this.currentQueue.a;
                int size = items.size();
                int i = 0;
                while (i < size) {
                    Object o = items.get(i);
                    i++;
                    MediaItem track = (MediaItem) o;
                    if (track.selected) {
                        tracks.add(track);
                    }
                }
            }
            ge_2 queue = this.currentQueue;
            ArrayList dataList = (ArrayList) queue.a;
            QueueResult result;
            if (tracks == null) {
                result = QueueResult.EMPTY;
            } else {
                // The current element is read before retainAll so its new position can be found
                // afterwards. If it was dropped, indexOf returns -1 and Math.max moves the index
                // to 0.
                Object current = queue.b();
                if (dataList.retainAll(tracks)) {
                    int index = Math.max(0, dataList.indexOf(current));
                    // For example, [A,B,C] with current C at 2, keeping A and C gives index 1;
                    // queue.b changes and currentChanged is reported even though the same track is
                    // current. A dropped current element is reported too, even at index 0.
                    if (queue.b != index || dataList.indexOf(current) < 0) {
                        queue.b = index;
                        result = QueueResult.create(true, true);
                    } else {
                        result = QueueResult.create(false, true);
                    }
                } else {
                    result = QueueResult.create(false, false);
                }
            }
            applyQueueChange(result);
            // applyQueueChange posts the state event only when the contents changed, so it is
            // posted here for the other case, and listeners always get one.
            if (!result.queueChanged) {
                notifyStateChanged();
            }
            return;
        }
        TaggedHolder.getInstance().post2(new TaskRunnable(this, 15, tracks));
    }

    /**
     * Saves position 0 for the finished track first. A running sleep timer takes priority: it is
     * finished and nothing else happens. With mode 2, the enabled flag set and play state 1,
     * ServiceTask 4 is posted after 500 ms instead of moving on.
     */
    public final void onPlaybackCompleted(PlaybackFlags event) {
        boolean was = AppLog.inCompany;
        saveTrackPosition(0);
        if (this.sleepTimerOn) {
            this.sleepTimerOn = false;
            SleepTimer.getInstance().onSleepFinished();
            return;
        }
        MediaItem track = getCurrentTrack();
        if (event.mode == 2 && event.enabled && getPlayState().state == 1) {
            TaggedHolder.getInstance().postDelayed2(new ServiceTask(4), 500L);
            return;
        }
        boolean failed = event.enabled;
        PlayerHost host = this.playerController;
        // The invalid-track toast appears only when the enabled flag is set, the track has a name
        // and the host never reached loaded.
        if (failed && !TextUtils.isEmpty(track.title) && !host.loaded) {
            Object[] args = {track.title};
            Context context = this.application;
            ViewUtils.showToast(context, context.getString(R.string.invalid_music, args));
        }
        // Advancing is skipped for mode 4, and also when the track is skippable and the video
        // queue's order mode has size 2. Otherwise mode 3 marks the host to start on load, and an
        // enabled event schedules the next track one second later under "TAG_PLAY_NEXT".
        if (event.mode != 4 && (!track.isValid() || ((OrderMode) this.videoQueue.c).size != 2)) {
            if (event.mode == 3) {
                host.pendingStart = true;
            }
            if (event.enabled) {
                DelayedTaskRunner.schedule("TAG_PLAY_NEXT", new PlaybackTask(this, 1), 1000L);
            }
        }
    }

    /**
     * An empty queue is filled first so currentQueue.c(false) has something to step through. When
     * the current item changed, the new track is started with mode 1 and the change is applied.
     * Otherwise playback only resumes when it is not already running.
     */
    public final void playNext() {
        boolean b = AppLog.inCompany;
        fillEmptyQueue();
        QueueResult result = this.currentQueue.c(false);
        boolean changed = result.dataChanged;
        PlayerHost host = this.playerController;
        if (changed) {
            resetPendingNext();
            cancelSleepTimer();
            saveTrackPosition(host.getPosition());
            host.startTrack(getCurrentTrack(), 1);
            applyQueueChange(result);
            return;
        }
        if (!host.isPlaying()) {
            play();
        }
    }

    /**
     * The main looper's thread is the one that all queue edits require.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * When the active queue is empty, it is refilled from index 0 with start mode 2, using
     * l1_2.B(0, new VideoSet(-1), true) for the music queue and an empty list for the video queue.
     * replaceQueue reports currentChanged even for an empty list, so startTrack still runs.
     */
    public final void fillEmptyQueue() {
        if (((ArrayList) this.currentQueue.a).size() == 0) {
            replaceQueue(0, 2, getQueueType() == 0 ? l1_2.B(0, new VideoSet(-1), true) : new ArrayList<>(0));
        }
    }

    /**
     * Cancels any sleep timer and queues the default PlaybackCommand; unlike play, the queue and
     * current track are not checked.
     */
    public final void resumePlayback() {
        boolean b = AppLog.inCompany;
        cancelSleepTimer();
        PlayerHost host = this.playerController;
        ((TaskExecutor) host.executor).execute(new PlaybackCommand(host));
    }

    /**
     * Removes the posted serviceListener and drops the host's pending actions before queuing the
     * pause command. The sleep timer is cancelled only while the music queue is active.
     */
    public final void pause() {
        boolean b = AppLog.inCompany;
        TaggedHolder.getInstance().removeCallbacks2(this.serviceListener);
        if (getQueueType() == 0) {
            cancelSleepTimer();
        }
        PlayerHost host = this.playerController;
        host.clearPendingActions();
        ((TaskExecutor) host.executor).execute(new PlaybackCommand(host, 2, false));
    }

    public final void togglePlay() {
        boolean b = AppLog.inCompany;
        if (this.playerController.isPlaying()) {
            pause();
            return;
        }
        play();
    }

    /**
     * Steps in order: cancel the sleep timer for music, fill an empty queue, show a toast and stop
     * if the queue is still empty or the track has no path. If the host already holds this same
     * prepared item, it resumes with command 1 instead of loading it again; otherwise it starts
     * the track with mode 1.
     */
    public final void play() {
        boolean wasEmpty = AppLog.inCompany;
        if (getQueueType() == 0) {
            cancelSleepTimer();
        }
        fillEmptyQueue();
        int size = ((ArrayList) this.currentQueue.a).size();
        Application application = this.application;
        if (size == 0) {
            ViewUtils.showToastFromResId(application, R.string.list_is_empty);
            return;
        }
        MediaItem track = getCurrentTrack();
        if (TextUtils.isEmpty(track.path)) {
            ViewUtils.showToast(application, application.getString(R.string.invalid_music, track.title));
            return;
        }
        PlayerHost host = this.playerController;
        if (((TrackHolder) host.trackHolder).getCurrentItem() != null
                && ((PlayerController) host.controller).isPrepared()
                && track.equals(((TrackHolder) host.trackHolder).getCurrentItem())) {
            host.clearPendingActions();
            ((TaskExecutor) host.executor).execute(new PlaybackCommand(host, 1, false));
            return;
        }
        host.startTrack(track, 1);
    }

    /**
     * Mirrors playNext using currentQueue.d(), except that it sets pendingNext instead of clearing
     * it.
     */
    public final void playPrevious() {
        fillEmptyQueue();
        QueueResult result = this.currentQueue.d();
        boolean changed = result.dataChanged;
        PlayerHost host = this.playerController;
        if (changed) {
            this.pendingNext = true;
            cancelSleepTimer();
            saveTrackPosition(host.getPosition());
            host.startTrack(getCurrentTrack(), 1);
            applyQueueChange(result);
            return;
        }
        if (!host.isPlaying()) {
            play();
        }
    }

    /**
     * Returns 0 for an empty queue without calling queue.a(); otherwise queue.a() runs before the
     * index is read.
     */
    public final int getCurrentIndex() {
        ge_2 queue = this.currentQueue;
        if (((ArrayList) queue.a).isEmpty()) {
            return 0;
        }
        queue.a();
        return queue.b;
    }

    /**
     * Main thread only. A non-empty list that arrives while the music queue is active clears the
     * music queue and switches to the video queue, so non-empty lists always go to the video
     * queue. A null list keeps the contents, resets the shuffle history and order mode, and moves
     * to index. A non-null list replaces the contents and always reports currentChanged, with
     * queueChanged only when the lists differed.
     */
    public final void replaceQueue(int index, int startMode, List list) {
        boolean wasCurrentMainThread = AppLog.inCompany;
        if (isMainThread()) {
            if (list != null && !list.isEmpty() && 1 != getQueueType()) {
                ge_2 queue = this.currentQueue;
                ArrayList items = (ArrayList) queue.a;
                if (!items.isEmpty()) {
                    ((VideoPreferences) queue.d).resetCounter();
                    items.clear();
                    queue.b = 0;
                    ((OrderMode) queue.c).reset();
                    QueueResult.create(true, true);
                }
                this.currentQueue = this.videoQueue;
            }
            ge_2 queue = this.currentQueue;
            QueueResult result;
            if (list == null) {
                ((VideoPreferences) queue.d).resetCounter();
                ((OrderMode) queue.c).reset();
                queue.b = index;
                result = QueueResult.create(true, false);
            } else {
                ArrayList items = (ArrayList) queue.a;
                // items is the same list object as queue.a, so the comparison has to happen before
                // the clear below empties it.
                boolean changed = !ViewUtils.listsEqual(items, list);
                ((VideoPreferences) queue.d).resetCounter();
                ((ArrayList) queue.a).clear();
                queue.b = 0;
                ((OrderMode) queue.c).reset();
                // The QueueResult values built in this branch and at 643 are not used; only result
                // decides the follow-up.
                if (!list.isEmpty()) {
                    boolean wasEmpty = items.isEmpty();
                    items.addAll(list);
                    QueueResult.create(wasEmpty, true);
                } else {
                    QueueResult.create(false, false);
                }
                result = QueueResult.create(true, changed);
                // The index is set last because clearing and resetting the queue set queue.b to 0.
                queue.b = index;
            }
            if (result.dataChanged) {
                resetPendingNext();
                cancelSleepTimer();
                PlayerHost host = this.playerController;
                saveTrackPosition(host.getPosition());
                host.startTrack(getCurrentTrack(), startMode);
            }
            applyQueueChange(result);
            return;
        }
        // Captures the list, index and start mode in a ForegroundTask that repeats this call on
        // the main thread.
        TaggedHolder.getInstance().post2(new ForegroundTask(this, list, index, startMode));
    }

    /**
     * The list and a new QueueOperation(21) go to currentQueue.f, whose QueueResult goes directly
     * to applyQueueChange; off the main thread the call is reposted through DeferredTask2.
     */
    public final void applyQueueFilter(ArrayList result) {
        QueueOperation operation = new QueueOperation(21);
        if (isMainThread()) {
            applyQueueChange(this.currentQueue.f(result, operation));
            return;
        }
        TaggedHolder.getInstance().post2(new DeferredTask2(this, 14, result));
    }

    public final void resetPendingNext() {
        if (this.pendingNext) {
            this.pendingNext = false;
        }
    }

    /**
     * Acts only when the host holds a current item that passes isValid. The position is written
     * onto that item, HideVideoTask 2 runs on the I/O executor, and the item becomes
     * currentItem so onProgressChanged can record it later. A null or invalid item leaves
     * everything unchanged.
     */
    public final void saveTrackPosition(int position) {
        MediaItem track = ((TrackHolder) this.playerController.trackHolder).getCurrentItem();
        HideFileConfig holder = this.trackHolder;
        if (track != null && track.isValid()) {
            track.startTime = position;
            AppHelper.getIoExecutor().execute(new HideVideoTask(track, 2));
            holder.currentItem = track;
        }
    }

    /**
     * Does nothing unless result.succeed is set and at least one flag is set. A contents change
     * schedules the queue save 1.5 s later and posts the state event. A current change refreshes
     * the notification without forcing it, posts the current track in a ConfigHolder and, when the
     * track hasIdentity, sends the "com.android.music.metachanged" broadcast with its id, name,
     * duration and this package name.
     */
    public final void applyQueueChange(QueueResult result) {
        boolean wasMain = AppLog.inCompany;
        if (result.succeed) {
            boolean queueChanged = result.queueChanged;
            if (queueChanged || result.dataChanged) {
                if (queueChanged) {
                    StartupTask saver = this.queueSaver;
                    DelayedTaskRunner.schedule("QueueSaver", saver, 1500L);
                    notifyStateChanged();
                }
                if (result.dataChanged) {
                    MediaItem track = getCurrentTrack();
                    updateNotification(false);
                    MainThreadBus.getInstance().post(new ConfigHolder(track));
                    if (track.isValid()) {
                        Intent intent = new Intent("com.android.music.metachanged");
                        intent.putExtra("id", track.id);
                        intent.putExtra("track", track.title);
                        intent.putExtra("duration", track.duration);
                        Context context = this.application;
                        intent.putExtra("package", context.getPackageName());
                        context.sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * Re-posts the progress event first. The pending track is counted as played once position
     * reaches three quarters of its duration, using integer division: duration 200000 gives a
     * threshold of 150000. Statistics are recorded only for ids above 0.
     */
    public final void onProgressChanged(IntHolder event) {
        MainThreadBus.getInstance().post(event);
        int position = event.value;
        HideFileConfig holder = this.trackHolder;
        MediaItem pending = holder.currentItem;
        if (pending != null && pending.isValid()) {
            MediaItem track = holder.currentItem;
            // counts as played once three quarters of the track have passed
            if (position >= track.duration * 3 / 4) {
                holder.currentItem = null;
                if (track.id > 0) {
                    AppHelper.getIoExecutor().execute(new HideVideoTask(track, 0));
                }
            }
        }
        // The first progress report for a track whose lastPlayedTime is 0 or -1 stamps the current
        // time, runs HideVideoTask 1 and, when the track is valid, makes it the pending track.
        if (getCurrentTrack().playTime == 0L || getCurrentTrack().playTime == -1L) {
            getCurrentTrack().playTime = System.currentTimeMillis();
            MediaItem current = getCurrentTrack();
            if (current.isValid()) {
                AppHelper.getIoExecutor().execute(new HideVideoTask(current, 1));
                holder.currentItem = current;
                return;
            }
        }
    }

    /**
     * Only acts while the flag is set, so calling it repeatedly shows the toast just once.
     */
    public final void cancelSleepTimer() {
        if (this.sleepTimerOn) {
            this.sleepTimerOn = false;
            SleepTimer.getInstance().cancelTimer();
            ViewUtils.showToastFromResId(this.application, R.string.sleep_close);
        }
    }

    /**
     * Runs when forced or when VideoPlayService is running. Because && binds tighter than ||, the
     * video-queue check reads as state 1, or state 0, or (state 3 with the placeholder id -1). In
     * those cases the service is told to exit if it is running and no update is sent.
     */
    public final void updateNotification(boolean force) {
        if (force || VideoPlayService.running) {
            int type = getQueueType();
            Application application = this.application;
            if (type == 1) {
                int state = getPlayState().state;
                if (state == 1 || state == 0 || state == 3 && getCurrentTrack().id == -1) {
                    if (VideoPlayService.running) {
                        VideoPlayService.sendAction(application, "opraton_action_exit");
                    }
                    return;
                }
            }
            VideoPlayService.sendAction(application, "ACTION_UPDATE_NOTIFICATION");
            return;
        }
    }

    /**
     * The FloatWindow is created lazily, and its FloatPlayerView is inflated and wired only while
     * touchListener is null, so later calls reuse the view.
     */
    public final void showFloatWindow(boolean show) {
        if (this.floatWindow == null) {
            this.floatWindow = new FloatWindow();
        }
        FloatWindow floatWindow = this.floatWindow;
        floatWindow.isTipsVisible = false;
        ViewManager wm = floatWindow.windowManager;
        Application app = floatWindow.application;
        WindowManager.LayoutParams params = floatWindow.layoutParams;
        if (floatWindow.touchListener == null) {
            ContextThemeWrapper themed = new ContextThemeWrapper(app, R.style.AppTheme);
            FloatPlayerView view = new FloatPlayerView(themed);
            view.initializing = true;
            view.hideControlsTask = new RunnableTask(3, view);
            view.context = themed;
            View.inflate(themed, R.layout.video_layout_float_window, view);
            view.findViewById(R.id.float_previous).setOnClickListener(view);
            view.findViewById(R.id.float_next).setOnClickListener(view);
            view.findViewById(R.id.float_close).setOnClickListener(view);
            view.findViewById(R.id.float_full).setOnClickListener(view);
            view.previousButton = (AppCompatImageView) view.findViewById(R.id.float_previous);
            view.playButton = (AppCompatImageView) view.findViewById(R.id.float_play);
            view.nextButton = (AppCompatImageView) view.findViewById(R.id.float_next);
            LinearLayout centerLayout = (LinearLayout) view.findViewById(R.id.center_layout);
            view.titleView = (TextView) view.findViewById(R.id.float_title_text);
            view.loadingView = (ProgressBar) view.findViewById(R.id.loading_progress_bar);
            (view.playToggle = (ImageView) view.findViewById(R.id.float_play)).setOnClickListener(view);
            (view.textureView = (TextureView) view.findViewById(R.id.float_texture_view)).setSurfaceTextureListener(view);
            SeekBar progressBar = (SeekBar) view.findViewById(R.id.float_progressbar);
            view.progressBar = progressBar;
            // The seek bar maximum comes from the current track's duration when the view is built,
            // and it is not changed here on later calls.
            progressBar.setMax(getInstance().getCurrentTrack().duration);
            progressBar.setProgressDrawable(ViewUtils.makeProgressDrawable(-1, -14695313, 0));
            view.subtitleView = (SubtitleView) view.findViewById(R.id.float_subtitle_view);
            view.surfaceContainer = view.findViewById(R.id.float_controller);
            view.controlLayout = (FrameLayout) view.findViewById(R.id.bottom_layout);
            view.closeButton = (AppCompatImageView) view.findViewById(R.id.float_close);
            view.fullScreenButton = (AppCompatImageView) view.findViewById(R.id.float_full);
            view.albumImage = (AppCompatImageView) view.findViewById(R.id.float_move);
            AppCompatImageView rewind = view.rewindButton = (AppCompatImageView) view.findViewById(R.id.float_10_back);
            AppCompatImageView forward = view.forwardButton = (AppCompatImageView) view.findViewById(R.id.float_10_forward);
            rewind.setOnClickListener(view);
            forward.setOnClickListener(view);
            floatWindow.touchListener = view;
            FloatWindowTouchListener fwt = new FloatWindowTouchListener();
            fwt.lastPinchDistance = 0.0F;
            fwt.floatWindow = floatWindow;
            view.setGestureDetector(fwt);
        }
        // Runs on every call, including when the view already exists.
        floatWindow.touchListener.setShowByUser(show);
        // The view is added only when it has no parent. Play state (2, 8) is applied just before
        // adding it. It is added first and then moved to 6 dp and 60 dp with updateViewLayout, and
        // those coordinates are stored as the window margins. Failures from the window manager are
        // caught and ignored.
        if (floatWindow.touchListener.getParent() == null) {
            getInstance().setAudioEffect(new Clock(2, 8, null));
            try {
                wm.addView(floatWindow.touchListener, params);
                params.x = ViewUtils.dpToPx(app, 6.0F);
                int y = params.y = ViewUtils.dpToPx(app, 60.0F);
                floatWindow.marginX = params.x;
                floatWindow.marginY = y;
                wm.updateViewLayout(floatWindow.touchListener, params);
            } catch (Exception ex) {
                boolean b = AppLog.inCompany;
            }
        }
        View tipsView = floatWindow.tipsView;
        if (tipsView != null) {
            tipsView.setBackgroundResource(R.drawable.video_shape_float_gradient);
        }
        // A configuration-change receiver is created and registered on every call, in place of the
        // one an earlier call registered. From API 26 on, registration goes through
        // CompatUtils.registerExportedReceiver; older versions use the plain registerReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        if (floatWindow.configReceiver != null) {
            app.unregisterReceiver(floatWindow.configReceiver);
        }
        MultiBroadcastReceiver receiver = new MultiBroadcastReceiver(10, (Object) floatWindow);
        floatWindow.configReceiver = receiver;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CompatUtils.registerExportedReceiver(app, receiver, filter);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }

    /**
     * Resets heightScale, unregisters the receiver, removes the view if it is attached (ignoring
     * failures), and drops the FloatWindow so the next show builds a new view.
     */
    public final void hideFloatWindow() {
        FloatWindow window = this.floatWindow;
        if (window != null) {
            window.heightScale = 1.0F;
            MultiBroadcastReceiver receiver = window.configReceiver;
            if (receiver != null) {
                window.application.unregisterReceiver(receiver);
                window.configReceiver = null;
            }
            if (window.touchListener.getParent() != null) {
                try {
                    window.windowManager.removeView(window.touchListener);
                } catch (Exception ex) {
                    boolean b = AppLog.inCompany;
                }
            }
            this.floatWindow = null;
        }
    }

    /**
     * Returns 0 when there is no player, it is not prepared, or the query throws; getVideoWidth
     * follows the same rules.
     */
    public final int getVideoHeight() {
        PlayerController wrapper = (PlayerController) this.playerController.controller;
        if (wrapper.player != null && wrapper.isPrepared()) {
            try {
                return wrapper.player.getVideoHeight();
            } catch (Exception ex) {
                boolean b = AppLog.inCompany;
                return 0;
            }
        }
        return 0;
    }

    public final int getVideoWidth() {
        PlayerController wrapper = (PlayerController) this.playerController.controller;
        if (wrapper.player != null && wrapper.isPrepared()) {
            try {
                return wrapper.player.getVideoWidth();
            } catch (Exception ex) {
                boolean b = AppLog.inCompany;
                return 0;
            }
        }
        return 0;
    }

    /**
     * Saves the current position before stopping, clears the focus-pause flag so a later focus
     * gain does not resume playback, and hands PlaybackTask 0 to stop.
     */
    public final void resetPlayer() {
        PlayerHost host = this.playerController;
        saveTrackPosition(host.getPosition());
        cancelSleepTimer();
        AudioFocusManager.getInstance().pausedByFocus = false;
        host.stop(false, new PlaybackTask(this, 0));
    }

    /**
     * Resizes the window to computeWindowSize and keeps it on screen. For example, with a 2000 px
     * tall screen, y 1500 and height 600, y becomes 1400. If the window is so tall that y would
     * fall below 10, it is pinned to y 0 with the full screen height. x is pulled back so the
     * right edge fits, but never below 0.
     */
    public final void updateFloatWindowLayout() {
        FloatWindow window = this.floatWindow;
        if (window != null) {
            float[] floats = window.computeWindowSize();
            WindowManager.LayoutParams params = window.layoutParams;
            params.width = Math.round(floats[0]);
            params.height = Math.round(floats[1]);
            Application app = window.application;
            int screenHeight = ViewUtils.getScreenHeight(app);
            int screenWidth = ViewUtils.getScreenWidth(app);
            if (params.y + params.height >= screenHeight) {
                params.y = screenHeight - params.height;
                if (params.y < 10) {
                    params.y = 0;
                    params.height = screenHeight;
                }
            }
            if (params.x + params.width >= screenWidth) {
                params.x = Math.max(0, screenWidth - params.width);
            }
            window.windowManager.updateViewLayout(window.touchListener, params);
        }
    }

    /**
     * Posts IntPair(-1, -1) as the general state-changed signal used after queue edits.
     */
    public static void notifyStateChanged() {
        boolean was = AppLog.inCompany;
        MainThreadBus.getInstance().post(IntPair.of(-1, -1));
    }
}
