/*
 * Coordinates the play queue with the player, listeners, home-screen widgets, the notification,
 * the lyric bar and system broadcasts. Queue state lives in one AppHub whose payload is a
 * ShuffleQueue and whose state is the current PlayMode. Mutating methods change that queue and get
 * back a QueueEntry saying whether the list or the current song changed. When the current song
 * moved, they restart the player through PlayerController.play and then pass the entry to
 * broadcastChanges, which fans out to saveQueue and onSongChanged. Most public mutators must run
 * on the main thread; called from elsewhere they repost themselves through TaggedHolder and return
 * at once, so their effects are not visible to the caller on return.
 */
package app.task;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import audio.mp3.music.player.R;

import actions.ActionRunnable;
import app.ads.CallbackDispatcher;
import volume.VolumeUpdate;
import app.base.OnlineListener;
import app.core.AppHub;
import app.core2.ActionCallback;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.Matcher2;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import slots.SongSlot;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import event.SongUpdateEvent;
import util.DrawableUtils;
import app.state.Counter;
import app.lyric.LyricRequest;
import app.lyric.statusbar.LyricBarManager;
import app.lyric.statusbar.LyricWindow;
import mode.PlayMode;
import app.music.data.DurationCache;
import app.music.data.MusicStore;
import app.playback2.AudioPlayer;
import app.playback2.PlaybackControlTask;
import app.playback2.PlayerCommand;
import app.playback2.PlayerController;
import app.playback2.SeekTask;
import app.playback2.VolumeTask;
import app.playback3.VolumeFader;
import app.settings.MusicPreferences;
import app.support.AppHelper;
import app.support.DelayedTaskRunner;
import app.task5.DeferredTask;
import common.AppUtils;
import app.widget.MediaSessionManager2;
import app.widget.WidgetState;
import app.widget.WidgetUpdater;
import app.widget2.WidgetRemoteViews;
import com.prisario.music.service.MusicPlayService;
import equalizer.VisualizerManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class PlayerQueueManager {
    /**
     * Lazily created by getInstance; every other part of the class reaches shared state through
     * this one object.
     */
    public static volatile PlayerQueueManager instance;
    /**
     * Holds the queue: payload is always cast to ShuffleQueue and state to PlayMode throughout the
     * class.
     */
    public final AppHub playlist;
    public final PlayerController playbackController;
    /**
     * Tracks the song being counted; onProgressChanged reads its generation, prepared flag and threshold
     * so each session bumps a play count at most once.
     */
    public final TrackSession playCounter;
    /**
     * Posted with a delay by broadcastChanges under the key "QueueSaver" whenever the list
     * changes.
     */
    public final StartupTask queueSaver;
    public final WidgetUpdater widgetUpdater;
    public final Application appContext;
    /**
     * Raw list of OnlineListener objects, kept free of duplicates by addListener; it is only
     * iterated on the main thread, because every notifier reposts itself there first.
     */
    public final LinkedList listeners = new LinkedList();
    /**
     * Set by shuffleAndPlay when the current song moved and reset by clearResumePending; a song
     * that fails to play meanwhile is skipped backwards (TaskRunnable3 kind 0).
     */
    public boolean resumePending;
    /**
     * Remembers that playCurrent was asked for while serviceReady was false; cancelPendingStates
     * clears it.
     */
    public boolean pendingPlay;
    /**
     * Removed from TaggedHolder callbacks whenever playback is halted through stopPlaybackService
     * or restartPlayback.
     */
    public final PlaybackTask observer = new PlaybackTask(PlayerQueueManager.this, 1);
    /**
     * Gate for playCurrent: while this is false, play requests are only recorded in pendingPlay.
     */
    public boolean serviceReady;
    /**
     * When true, the next cancelPendingStates also cancels SleepTimer and shows a toast, so any
     * song change turns the sleep timer off.
     */
    public boolean sleepTimerEnabled;

    /**
     * Sources of the loadState ids that tell queued copies of one song apart: appended copies
     * count down from -1, copies inserted after the current song count up from 1.
     */
    public static int appendCounter;
    public static int insertCounter;

    /**
     * Builds the queue holder first because WidgetUpdater needs its PlayMode. The ShuffleQueue is
     * synced to the saved mode's shuffle flag, so its ordering matches before any songs arrive.
     * The saved play-mode preference defaults to 1 when absent.
     */
    public PlayerQueueManager() {
        new ActionRunnable(2);
        AppHub matchingAll = new AppHub();
        ShuffleQueue musics = new ShuffleQueue();
        matchingAll.payload = musics;
        PlayMode playMode = com.bumptech.glide.e.playModeAt(MusicPreferences.getInstance2().getIntPref("preference_play_mode", 1));
        matchingAll.state = playMode;
        musics.setShuffle(playMode.isShuffle());
        this.playlist = matchingAll;
        playbackController = new PlayerController();
        // Back-reference so the controller's callbacks can reach this manager.
        playbackController.handler.listener = this;
        appContext = ActivityTracker.getInstance().getApplication();
        queueSaver = new StartupTask(0);
        TrackSession trackTimer = new TrackSession();
        // A fraction of the track length: with the default 0.3, a song counts as played once 30%
        // of its duration has passed.
        trackTimer.threshold = MusicPreferences.getInstance2().getFloatPref("play_count_threshold", 0.3f);
        playCounter = trackTimer;
        PlayMode playMode2 = (PlayMode) playlist.state;
        WidgetUpdater widgetProgressUpdater = new WidgetUpdater(appContext, playMode2);
        widgetUpdater = widgetProgressUpdater;
    }

    /**
     * Double-checked creation under the class lock; restoreProgress runs once, on the thread that
     * builds the instance, right after it is assigned.
     */
    public static PlayerQueueManager getInstance() {
        if (instance == null) {
            synchronized (PlayerQueueManager.class) {
                if (instance == null) {
                    instance = new PlayerQueueManager();
                    instance.restoreProgress();
                }
            }
        }
        return instance;
    }

    /**
     * Halts playback. It clears pending states, marks the player not playing at once so isPlaying
     * reports false immediately, and leaves the rest to PlaybackControlTask with code 3 on the
     * controller's executor.
     */
    public void stopPlaybackService() {
        boolean EDITION = AppLog.inCompany;
        TaggedHolder.getInstance().removeCallbacks2(observer);
        cancelPendingStates();
        PlayerController controller = playbackController;
        DelayedTaskRunner.clearPending();
        controller.queue.prepareCurrent();
        controller.player.playing = false;
        controller.executor.execute(new PlaybackControlTask(controller, 3));
    }

    /**
     * Fills an empty queue with the whole library, starting at index 0 with flag 2. Off the main
     * thread playWithFlags only posts the work, so the queue can still be empty when this returns.
     */
    public void ensureQueueLoaded() {
        if (((ShuffleQueue) playlist.payload).size() == 0) {
            playWithFlags(0, 2, loadSongs(null));
        }
    }

    /**
     * Same sequence as stopPlaybackService but with PlaybackControlTask code 2 and false;
     * togglePlayPause takes this path whenever isPlaying is true.
     */
    public void restartPlayback() {
        boolean EDITION = AppLog.inCompany;
        TaggedHolder.getInstance().removeCallbacks2(observer);
        cancelPendingStates();
        PlayerController controller = playbackController;
        DelayedTaskRunner.clearPending();
        controller.queue.prepareCurrent();
        controller.player.playing = false;
        controller.executor.execute(new PlaybackControlTask(controller, 2, false));
    }

    /**
     * Starts or resumes the current song. There are three early exits: the service is not ready
     * (remembered in pendingPlay), the queue is still empty after ensureQueueLoaded, or the
     * current song has an empty coverUrl. If the controller holds a different song, play(1, song)
     * loads it; otherwise the same song resumes in place.
     */
    public void playCurrent() {
        Application context = appContext;
        PlayerController controller = playbackController;
        boolean EDITION = AppLog.inCompany;
        if (!serviceReady) {
            pendingPlay = true;
            return;
        }
        // Runs before loading so that an earlier deferred play request and the sleep timer do not
        // outlive this fresh start.
        cancelPendingStates();
        ensureQueueLoaded();
        if (((ShuffleQueue) playlist.payload).size() == 0) {
            ViewUtils.showToastFromResId(context, R.string.list_is_empty);
            return;
        }
        Music currentSong = getCurrentSong();
        if (TextUtils.isEmpty(currentSong.filePath)) {
            ViewUtils.showToast(context, context.getString(R.string.invalid_music, currentSong.title));
            return;
        }
        // Equality against the controller's song decides between loading a new source and resuming
        // the one already held.
        if (controller.queue.current() == null || !currentSong.equals(controller.queue.current())) {
            int command = 1;
            controller.play(command, currentSong);
        } else {
            Music currentStreamTrack = controller.queue.current();
            if (currentStreamTrack != null && !TextUtils.isEmpty(currentStreamTrack.filePath)) {
                // The resume path asks playCounter.select for a session id and stores it on the
                // controller, but only for songs with a non-empty coverUrl.
                TrackSession playCount = getInstance().playCounter;
                int id = playCount.select(currentStreamTrack, true, false);
                controller.sessionId = id;
            }
            controller.player.playing = true;
            SongSlot queue = controller.queue;
            // Prepares only when the queue reports the song not ready, so an already prepared
            // source is not set up again.
            if (!queue.isSongReady()) {
                queue.prepareCurrent();
            }
            controller.executor.execute(new PlaybackControlTask(controller, 1, false));
        }
    }

    public void togglePlayPause() {
        boolean EDITION = AppLog.inCompany;
        if (isPlaying()) {
            restartPlayback();
        } else {
            playCurrent();
        }
    }

    /**
     * Delivers an event to every listener on the main thread; from other threads it posts a
     * TaskRunnable of kind 0 that carries the event there instead.
     */
    public void notifyListeners(Object event) {
        if (AppHelper.isMainThread()) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                OnlineListener listener = (OnlineListener) iterator.next();
                listener.onEvent(event);
            }
        } else {
            TaggedHolder.getInstance().post2(new TaskRunnable(PlayerQueueManager.this, 0, event));
        }
    }

    /**
     * Goes back with movePrevious and always calls play(5, song), even when the current song did not
     * change; only a real change is broadcast.
     */
    public void shuffleAndPlay() {
        boolean EDITION = AppLog.inCompany;
        ensureQueueLoaded();
        // The returned entry's currentChanged drives both the state reset and the broadcast below.
        QueueEntry entry = playlist.movePrevious();
        if (entry.currentChanged) {
            resumePending = true;
            cancelPendingStates();
        }
        Music song = getCurrentSong();
        playbackController.play(5, song);
        if (entry.currentChanged) {
            broadcastChanges(entry);
        }
    }

    /**
     * A null set means the all-songs playlist built by AppHelper; querySongs is called with
     * false either way.
     */
    public ArrayList loadSongs(MusicSet playlist) {
        if (playlist == null) {
            playlist = app.settings.AppHelper.createAllSongsPlaylist(appContext);
        }
        return MusicStore.getInstance().querySongs(playlist, false);
    }

    /**
     * Removes the queue item at index. If it was the current item, play restarts on the new
     * current song and keeps the playing state: flag 1 if playing, 8 if paused.
     */
    public void removeAt(int index) {
        boolean EDITION = AppLog.inCompany;
        AppHub matchingAll = playlist;
        QueueEntry entry = matchingAll.removeMatching(new IntKeyMatcher(index));
        if (entry.currentChanged) {
            clearResumePending();
            cancelPendingStates();
            Music song = getCurrentSong();
            int flags = isPlaying() ? 1 : 8;
            playbackController.play(flags, song);
            // The empty check comes after play, so removing the last item first plays whatever
            // getCurrentSong returns and then clearQueueAndStop runs.
            if (((ShuffleQueue) matchingAll.payload).size() == 0) {
                clearQueueAndStop();
            }
        }
        // broadcastChanges already calls saveQueue when listChanged is true, so the extra call
        // below covers the other case and listeners hear about the update either way.
        broadcastChanges(entry);
        if (!entry.listChanged) {
            saveQueue();
        }
    }

    /**
     * Removes every queue item found in songs. Membership is checked through a HashSet, so Music
     * equals and hashCode decide what matches. The rest mirrors removeAt, without the empty-queue
     * stop.
     */
    public void removeSongs(List songs) {
        boolean EDITION = AppLog.inCompany;
        if (AppHelper.isMainThread()) {
            HashSet musicIds = new HashSet(songs);
            QueueEntry entry = playlist.removeMatching(new CallbackDispatcher(1, musicIds));
            if (entry.currentChanged) {
                clearResumePending();
                cancelPendingStates();
                Music song = getCurrentSong();
                int flags = isPlaying() ? 1 : 8;
                playbackController.play(flags, song);
            }
            broadcastChanges(entry);
            if (!entry.listChanged) {
                saveQueue();
            }
        } else {
            TaggedHolder.getInstance().post2(new TaskRunnable(PlayerQueueManager.this, 2, songs));
        }
    }

    /**
     * Looks up the song's index in the live queue and delegates to removeAt; off the main thread
     * it reposts as TaskRunnable kind 5.
     */
    public void removeSong(Music song) {
        boolean EDITION = AppLog.inCompany;
        if (AppHelper.isMainThread()) {
            int index = MusicUtils.indexOfSong((ShuffleQueue) playlist.payload, song);
            removeAt(index);
        } else {
            TaggedHolder.getInstance().post2(new TaskRunnable(PlayerQueueManager.this, 5, song));
        }
    }

    public void removeListener(OnlineListener listener) {
        listeners.remove(listener);
    }

    /**
     * Same flow as removeSongs, but with TrackMatcher mode 0 as the filter; off the main thread it
     * reposts as ListTask mode 0.
     */
    public void deleteSongs(ArrayList songList) {
        boolean EDITION = AppLog.inCompany;
        if (AppHelper.isMainThread()) {
            TrackMatcher matchById = new TrackMatcher(0, songList);
            QueueEntry entry = playlist.removeMatching(matchById);
            if (entry.currentChanged) {
                clearResumePending();
                cancelPendingStates();
                Music song = getCurrentSong();
                int flags = isPlaying() ? 1 : 8;
                playbackController.play(flags, song);
            }
            broadcastChanges(entry);
            if (!entry.listChanged) {
                saveQueue();
            }
        } else {
            TaggedHolder.getInstance().post2(new ListTask(PlayerQueueManager.this, songList, 0));
        }
    }

    /**
     * Identical to deleteSongs except that the matcher and the repost both use mode 1. Like
     * deleteSongs, it still restarts play and notifies listeners when the current song is removed.
     */
    public void removeSongsSilently(ArrayList songList) {
        boolean EDITION = AppLog.inCompany;
        if (AppHelper.isMainThread()) {
            TrackMatcher matchById = new TrackMatcher(1, songList);
            QueueEntry entry = playlist.removeMatching(matchById);
            if (entry.currentChanged) {
                clearResumePending();
                cancelPendingStates();
                Music song = getCurrentSong();
                int flags = isPlaying() ? 1 : 8;
                playbackController.play(flags, song);
            }
            broadcastChanges(entry);
            if (!entry.listChanged) {
                saveQueue();
            }
        } else {
            TaggedHolder.getInstance().post2(new ListTask(PlayerQueueManager.this, songList, 1));
        }
    }

    public void clearResumePending() {
        if (resumePending) {
            resumePending = false;
        }
    }

    /**
     * Seeks to positionMs. With save true it also opens a fresh counting session and marks the
     * player playing, so a seek can resume playback. positionMs is handed to
     * controller.queue.setIndex before SeekTask runs on the executor.
     */
    public void seekTo(int positionMs, boolean save) {
        boolean EDITION = AppLog.inCompany;
        PlayerController controller = playbackController;
        AudioPlayer playback = controller.player;
        if (save) {
            Music currentSong = controller.queue.current();
            if (currentSong != null && !TextUtils.isEmpty(currentSong.filePath)) {
                TrackSession playCount = getInstance().playCounter;
                int id = playCount.select(currentSong, true, false);
                controller.sessionId = id;
            }
            playback.playing = true;
        }
        controller.queue.setIndex(positionMs);
        VolumeFader crossfader = controller.fader;
        int playbackDuration = playback.duration;
        // With fading on, this records whether the target lies inside the final fade window, so
        // no fade starts there. With duration 200000 and fadeDuration 5000, any seek at or past
        // 195000 sets stopping true, and an earlier seek clears it.
        if (crossfader.fadeEnabled) {
            crossfader.stopping = positionMs >= playbackDuration - crossfader.fadeDuration;
        }
        controller.executor.execute(new SeekTask(controller, positionMs, save));
    }

    /**
     * Relative seek clamped at zero only; the upper end is left to seekTo and the player. For
     * example, progress 3000 with delta -5000 seeks to 0.
     */
    public void seekBy(int delta) {
        int progress = playbackController.getProgress() + delta;
        if (progress < 0) {
            progress = 0;
        }
        boolean EDITION = AppLog.inCompany;
        seekTo(progress, false);
    }

    /**
     * Saves the mode, shows a toast, applies the mode to the queue and refreshes widgets. A
     * shuffle change takes priority in the toast; otherwise loopMode 0, 1 and any other value give
     * loop_single, loop_all and loop_off.
     */
    public void setPlayMode(PlayMode mode) {
        boolean EDITION = AppLog.inCompany;
        MusicPreferences.getInstance2().putIntPref(com.bumptech.glide.e.playModeIndex(mode), "preference_play_mode");
        AppHub matchingAll = playlist;
        PlayMode state = (PlayMode) matchingAll.state;
        int messageResId;
        if (state.shuffle != mode.shuffle) {
            messageResId = mode.isShuffle() ? R.string.shuffle_on : R.string.shuffle_off;
        } else {
            int loopMode = mode.repeat;
            if (loopMode == 0) {
                messageResId = R.string.loop_single;
            } else if (loopMode == 1) {
                messageResId = R.string.loop_all;
            } else {
                messageResId = R.string.loop_off;
            }
        }
        ViewUtils.showToastFromResId(appContext, messageResId);
        // setPlayMode returns the entry that tells broadcastChanges whether the order or the
        // current song moved.
        broadcastChanges(matchingAll.setPlayMode(mode));
        updateWidgets();
    }

    /**
     * Plays from index with the given flags. With songs null the queue is kept and only the
     * current index moves; otherwise songs are added at index through addItems. A placeholder
     * current song makes the queue be cleared before adding.
     */
    public void playWithFlags(int index, int flags, List songs) {
        boolean EDITION = AppLog.inCompany;
        if (!AppHelper.isMainThread()) {
            TaggedHolder.getInstance().post2(new PlayWithFlagsTask(PlayerQueueManager.this, songs, index, flags));
        } else {
            boolean replaySong = MusicPreferences.getInstance2().getBooleanPref("preference_replay_song", false);
            if (replaySong) {
                // With replay enabled, flag 2 is swapped for 4 | 1; otherwise 4 is added
                if (ViewUtils.hasFlag(flags, 2)) {
                    // For example, flags 3 becomes 1 after clearing 2 and then 5 after adding 4
                    // and 1, while flags 8 becomes 12.
                    int cleared = ViewUtils.clearFlags(new int[]{2}, flags);
                    flags = ViewUtils.orFlags(new int[]{4, 1}, cleared);
                } else {
                    flags = ViewUtils.orFlags(new int[]{4}, flags);
                }
            }
            AppHub matchingAll = playlist;
            QueueEntry entry;
            if (songs == null) {
                AppHub.assertNotWorkThread();
                ShuffleQueue queue = (ShuffleQueue) matchingAll.payload;
                queue.setCurrent(index);
                // Only the current song is reported as changed, because the list itself stays the
                // same.
                entry = QueueEntry.of(true, false);
            } else {
                Music currentSong = getCurrentSong();
                if (MusicUtils.isPlaceholder(currentSong)) {
                    matchingAll.clearAll();
                }
                entry = matchingAll.addItems(index, songs, false);
            }
            if (entry.currentChanged) {
                clearResumePending();
                cancelPendingStates();
                Music song = getCurrentSong();
                playbackController.play(flags, song);
            }
            broadcastChanges(entry);
        }
    }

    /**
     * Finds song in the given list, or in the live queue when songs is null, and plays that index.
     * Only the null-list case is forced onto the main thread, because it reads the live queue; a
     * non-null list goes to playWithFlags, which reposts itself if needed.
     */
    public void playSongs(List songs, Music song, int sourceMask) {
        boolean EDITION = AppLog.inCompany;
        if (!AppHelper.isMainThread() && songs == null) {
            TaggedHolder.getInstance().post2(new DispatchTask(PlayerQueueManager.this, songs, song, sourceMask, 0));
        } else {
            int index = songs == null ? MusicUtils.indexOfSong((ShuffleQueue) playlist.payload, song) : MusicUtils.indexOfSong(songs, song);
            playWithFlags(index, sourceMask, songs);
        }
    }

    /**
     * Without a ready list, DispatchTask mode 1 loads songs for source in the background. With a
     * ready list, playback goes straight through playSongs and source is not used.
     */
    public void playFromSource(MusicSet source, ArrayList currentQueue, Music song, int sourceMask) {
        boolean EDITION = AppLog.inCompany;
        if (currentQueue == null) {
            Runnable task = new DispatchTask(PlayerQueueManager.this, source, song, sourceMask, 1);
            DrawableUtils.runInBackground(task);
        } else {
            playSongs(currentQueue, song, sourceMask);
        }
    }

    /**
     * The command runs on the player executor, while the preference and the event are written at
     * once, so listeners can hear the new pitch before the player applies it. The event pairs the
     * pitch's logarithmic progress with the current speed's symmetric progress.
     */
    public void setPitch(float factor) {
        PlayerController controller = playbackController;
        controller.executor.execute(new VolumeTask(controller, factor, 0));
        MusicPreferences.getInstance2().putFloatPref("preference_play_pitch", factor);
        Object event = new Anchor(1, AppUtils.toLogarithmicProgress(factor), AppUtils.toSymmetricProgress(controller.player.speed));
        notifyListeners(event);
    }

    /**
     * Mirror of setPitch: code 1 on VolumeTask, event type 2, and the pitch read from the
     * player fills the other half of the event.
     */
    public void setSpeed(float speed) {
        PlayerController controller = playbackController;
        controller.executor.execute(new VolumeTask(controller, speed, 1));
        MusicPreferences.getInstance2().putFloatPref("preference_play_speed", speed);
        Object event = new Anchor(2, AppUtils.toLogarithmicProgress(controller.player.pitch), AppUtils.toSymmetricProgress(speed));
        notifyListeners(event);
    }

    /**
     * Sets the left and right channel gains; both reach the player in one PlayerCommand. No
     * preference is stored and no listener is notified here.
     */
    public void setPlaybackParams(float left, float right) {
        VolumeUpdate params = new VolumeUpdate(left, right);
        PlayerController controller = playbackController;
        controller.executor.execute(new PlayerCommand(controller, params, 0));
    }

    /**
     * Null or empty input does nothing. With valid cached durations the queue is replaced at once.
     * Otherwise a copy of the list and the current DurationCache generation go to a
     * BackgroundTask, so later edits to newOrder do not reach the task.
     */
    public void applyQueueOrder(List newOrder) {
        if (ViewUtils.sizeOf(newOrder) == 0) {
            return;
        }
        if (DurationCache.valid) {
            HashMap cached = DurationCache.getDurations(newOrder);
            setQueue(newOrder, cached);
        } else {
            ArrayList copy = new ArrayList(newOrder);
            int snapshot = DurationCache.generation.get();
            Runnable task = new BackgroundTask(PlayerQueueManager.this, snapshot, copy, 0);
            DrawableUtils.runInBackground(task);
        }
    }

    /**
     * A non-empty list is applied directly. An empty list falls back to loading sourcePlaylist in
     * the background with DeferredTask mode 1; with no source either, nothing happens.
     */
    public void arrangeQueue(MusicSet sourcePlaylist, ArrayList queue) {
        if (ViewUtils.sizeOf(queue) == 0) {
            if (sourcePlaylist != null) {
                Runnable worker = new DeferredTask(PlayerQueueManager.this, sourcePlaylist, false, 1);
                DrawableUtils.runInBackground(worker);
            }
        } else {
            applyQueueOrder(queue);
        }
    }

    /**
     * Replaces the queue contents with newTracks under a fresh PlayMode(0, 1) and always restarts
     * the current song: play(5) when replay is enabled, play(1) otherwise.
     */
    public void setQueue(List newTracks, HashMap remappedQueue) {
        boolean EDITION = AppLog.inCompany;
        AppHub matchingAll = playlist;
        PlayMode oldMode = (PlayMode) matchingAll.state;
        PlayMode newMode = new PlayMode(0, 1);
        matchingAll.state = newMode;
        int size = ViewUtils.sizeOf(newTracks);
        ShuffleQueue targetQueue = (ShuffleQueue) matchingAll.payload;
        if (size == 0) {
            targetQueue.setShuffle(newMode.isShuffle());
            targetQueue.setCurrent(0);
        } else {
            // Passing the live queue itself would mean reading from the list being replaced, so it
            // is copied first.
            if (newTracks == targetQueue) {
                newTracks = new ArrayList(targetQueue);
            }
            targetQueue.shuffled = true;
            targetQueue.orderCounter = 0;
            Iterator iterator = newTracks.iterator();
            while (iterator.hasNext()) {
                Music song = (Music) iterator.next();
                // Songs get order values 1..n in input order; three songs get 1, 2 and 3, and
                // orderCounter ends at 3.
                song.coverWidth = ++targetQueue.orderCounter;
            }
            // reshuffle receives -1, the last order and the remapped durations; its result becomes
            // the new queue content.
            targetQueue.replaceTracks(targetQueue.reshuffle(newTracks, -1, targetQueue.lastId(), remappedQueue));
        }
        // Always reports both the list and the current song as changed, so pending states are
        // cleared and every view refreshes.
        QueueEntry entry = QueueEntry.of(true, true);
        if (entry.currentChanged) {
            clearResumePending();
            cancelPendingStates();
        }
        boolean replaySong = MusicPreferences.getInstance2().getBooleanPref("preference_replay_song", false);
        PlayerController controller = playbackController;
        if (replaySong) {
            Music currentSong = getCurrentSong();
            controller.play(5, currentSong);
        } else {
            controller.play(1, getCurrentSong());
        }
        // The mode preference and widgets are touched only when the forced mode differs from the
        // previous one.
        if (!ViewUtils.objectsEqual(oldMode, newMode)) {
            MusicPreferences.getInstance2().putIntPref(com.bumptech.glide.e.playModeIndex(newMode), "preference_play_mode");
            updateWidgets();
        }
        broadcastChanges(entry);
    }

    /**
     * Duplicates are ignored, so each listener is called once per event.
     */
    public void addListener(OnlineListener onlineListener) {
        if (!listeners.contains(onlineListener)) {
            listeners.add(onlineListener);
        }
    }

    /**
     * Clears pending states and the focus manager's flags that would resume playback (a recent
     * loss, a transient loss, a pending gain), and abandons audio focus. It then marks the player
     * not playing and queues a PlayerCommand that pauses and then runs ServiceActionTask mode 0.
     */
    public void clearQueueAndStop() {
        boolean EDITION = AppLog.inCompany;
        cancelPendingStates();
        AudioFocusManager focusManager = AudioFocusManager.getInstance();
        focusManager.focusLost = false;
        if (focusManager.transientLoss) {
            focusManager.transientLoss = false;
        }
        if (focusManager.pendingFocusGain) {
            focusManager.pendingFocusGain = false;
        }
        focusManager.releaseFocus();
        ServiceActionTask task = new ServiceActionTask(PlayerQueueManager.this, 0);
        PlayerController controller = playbackController;
        controller.player.playing = false;
        controller.executor.execute(new PlayerCommand(controller, task));
    }

    /**
     * Appends copies of the songs at the end. Each copy gets its own loadState (the queue copy id
     * that isSameSong compares) from the pre-decremented appendCounter, so a song appended twice
     * yields two queue items that count as different songs.
     */
    public void appendSongs(List copiedSongs) {
        boolean EDITION = AppLog.inCompany;
        ArrayList storedSongs = new ArrayList(copiedSongs.size());
        for (Music song : (List<Music>) copiedSongs) {
            Music trackCopy = new Music();
            song.copyTo(trackCopy);
            trackCopy.loadState = --appendCounter;
            storedSongs.add(trackCopy);
        }
        int size = storedSongs.size();
        Application application = appContext;
        ViewUtils.showToast(application, MusicUtils.getEnqueueMessage(application, size));
        AppHub matchingAll = playlist;
        ShuffleQueue targetQueue = (ShuffleQueue) matchingAll.payload;
        AppHub.assertNotWorkThread();
        QueueEntry entry;
        if (!storedSongs.isEmpty()) {
            // Only an empty queue gets a new current song; adding to a non-empty queue leaves
            // playback alone. The toast above is shown even when nothing was added.
            boolean wasEmpty = targetQueue.isEmpty();
            targetQueue.addAll(storedSongs);
            if (wasEmpty) {
                targetQueue.setCurrent(0);
            }
            entry = QueueEntry.of(wasEmpty, true);
        } else {
            entry = QueueEntry.of(false, false);
        }
        if (entry.currentChanged) {
            clearResumePending();
            cancelPendingStates();
            Music song = getCurrentSong();
            // Flag 12 is used by both append and insert when the songs land in an empty queue.
            playbackController.play(12, song);
        }
        broadcastChanges(entry);
    }

    /**
     * Swaps two queue positions and keeps the current marker on the same song: with current 2,
     * swap(2, 4) moves it to 4 and swap(1, 2) moves it to 1. Equal or out-of-range indexes yield
     * QueueEntry.NONE, but the widget index is refreshed either way.
     */
    public void swapSongs(int fromIndex, int toIndex) {
        boolean EDITION = AppLog.inCompany;
        AppHub matchingAll = playlist;
        ShuffleQueue targetQueue = (ShuffleQueue) matchingAll.payload;
        AppHub.assertNotWorkThread();
        QueueEntry entry;
        if (fromIndex != toIndex && !ViewUtils.isOutOfBounds(fromIndex, targetQueue) && !ViewUtils.isOutOfBounds(toIndex, targetQueue)) {
            Music moved = targetQueue.get(fromIndex);
            int movedOrder = targetQueue.shuffled ? moved.coverHeight : moved.coverWidth;
            Collections.swap(targetQueue, fromIndex, toIndex);
            // The queue's set gives a song the order number of the song it replaces, so the moved
            // song holds the other's number before the other takes its place; the other song takes
            // the moved song's old number here.
            Music other = targetQueue.get(fromIndex);
            if (targetQueue.shuffled) {
                other.coverHeight = movedOrder;
            } else {
                other.coverWidth = movedOrder;
            }
            Counter historyManager = ((PlayMode) matchingAll.state).repeatCounter;
            if (historyManager.count > 0) {
                historyManager.count = 0;
            }
            int currentIndex = targetQueue.currentIndex;
            if (currentIndex == fromIndex) {
                targetQueue.setCurrent(toIndex);
            } else if (currentIndex == toIndex) {
                targetQueue.setCurrent(fromIndex);
            }
            entry = QueueEntry.of(false, false);
        } else {
            entry = QueueEntry.NONE;
        }
        broadcastChanges(entry);
        int position = getPosition();
        int queueSize = getQueueSize();
        widgetUpdater.setIndex(position, queueSize, true);
    }

    /**
     * Inserts copies right after the current song, each with a loadState from the pre-incremented
     * insertCounter. In an empty queue the copies become the whole queue and the first one
     * becomes current.
     */
    public void insertSongsAfterCurrent(ArrayList songs) {
        boolean EDITION = AppLog.inCompany;
        ArrayList songsList = new ArrayList(songs.size());
        int size = songs.size();
        int i = 0;
        while (i < size) {
            Object next = songs.get(i);
            i++;
            Music song = (Music) next;
            Music trackCopy = new Music();
            song.copyTo(trackCopy);
            trackCopy.loadState = ++insertCounter;
            songsList.add(trackCopy);
        }
        int listSize = songsList.size();
        Application context = appContext;
        ViewUtils.showToast(context, MusicUtils.getEnqueueMessage(context, listSize));
        AppHub matchingAll = playlist;
        AppHub.assertNotWorkThread();
        ShuffleQueue queue = (ShuffleQueue) matchingAll.payload;
        QueueEntry entry;
        if (queue.isEmpty()) {
            queue.addAll(songsList);
            queue.setCurrent(0);
            ((PlayMode) matchingAll.state).onSongsAdded(queue, songsList);
            entry = QueueEntry.of(true, true);
        } else {
            // At the last position a plain append is used. Otherwise, for example with size 5 and
            // current 2, the copies go in at 3 and the old items 3 and 4 follow them.
            // PlayMode.onSongsAdded is told in both branches.
            if (queue.currentIndex == queue.size() - 1) {
                queue.addAll(songsList);
            } else {
                queue.addAll(queue.currentIndex + 1, songsList);
            }
            ((PlayMode) matchingAll.state).onSongsAdded(queue, songsList);
            entry = QueueEntry.of(false, true);
        }
        if (entry.currentChanged) {
            clearResumePending();
            cancelPendingStates();
            Music song = getCurrentSong();
            playbackController.play(12, song);
        }
        broadcastChanges(entry);
    }

    /**
     * Scans the queue with filter; currentChanged ends true exactly when the item at the current
     * index matches, and the queue contents are not modified here. Off the main thread it reposts
     * as TaskRunnable kind 4.
     */
    public void removeMatching(Filter filter) {
        boolean EDITION = AppLog.inCompany;
        if (AppHelper.isMainThread()) {
            AppHub.assertNotWorkThread();
            ShuffleQueue queue = (ShuffleQueue) playlist.payload;
            int currentIndex = queue.currentIndex;
            boolean currentChanged = false;
            for (int i = 0; i < queue.size(); i++) {
                if (filter.test(queue.get(i)) && !currentChanged) {
                    currentChanged = currentIndex == i;
                }
            }
            if (currentChanged) {
                queue.setCurrent(currentIndex);
            }
            broadcastChanges(QueueEntry.of(currentChanged, false));
        } else {
            TaggedHolder.getInstance().post2(new TaskRunnable(PlayerQueueManager.this, 4, filter));
        }
    }

    /**
     * Called before nearly every song change. It clears a deferred play request and cancels all
     * delayed tasks; if the sleep timer was on, it turns the timer off and shows a toast.
     */
    public void cancelPendingStates() {
        if (pendingPlay) {
            pendingPlay = false;
        }
        DelayedTaskRunner.clearPending();
        if (sleepTimerEnabled) {
            sleepTimerEnabled = false;
            SleepTimer.getInstance().cancel();
            ViewUtils.showToastFromResId(appContext, R.string.sleep_close);
        }
    }

    /**
     * Runs removeBy with ThrowHelper mode 1 as the consumer and no callback.
     */
    public void playAll(List songs) {
        boolean EDITION = AppLog.inCompany;
        removeBy(songs, new ThrowHelper(1), null);
    }

    /**
     * The new mode is saved, announced by its shuffle flag, applied to the queue and pushed to
     * widgets, as setPlayMode does.
     */
    public void toggleShuffle() {
        boolean EDITION = AppLog.inCompany;
        PlayMode mode = com.bumptech.glide.e.toggleShuffleMode();
        MusicPreferences.getInstance2().putIntPref(com.bumptech.glide.e.playModeIndex(mode), "preference_play_mode");
        int messageResId = mode.isShuffle() ? R.string.shuffle_on : R.string.shuffle_off;
        ViewUtils.showToastFromResId(appContext, messageResId);
        AppHub matchingAll = playlist;
        broadcastChanges(matchingAll.setPlayMode(mode));
        updateWidgets();
    }

    /**
     * For every queue item equal to an item in songs, consumer.accept gets the queue item and the
     * matching input; n queue items and m songs cost n×m equality checks. currentChanged is true
     * when songs contains the current track, and the list is never reported as changed.
     * callback.matches receives the resulting entry.
     */
    public void removeBy(List songs, PairConsumer consumer, Matcher2 callback) {
        boolean EDITION = AppLog.inCompany;
        if (AppHelper.isMainThread()) {
            ShuffleQueue queue = (ShuffleQueue) playlist.payload;
            AppHub.assertNotWorkThread();
            QueueEntry entry;
            if (songs != null && !songs.isEmpty() && !queue.isEmpty()) {
                Music current = queue.currentTrack;
                boolean currentChanged = current != null && songs.contains(current);
                for (int queueIndex = 0; queueIndex < queue.size(); queueIndex++) {
                    for (int songIndex = 0; songIndex < songs.size(); songIndex++) {
                        // The queue item's equals, as for currentChanged.
                        if (ViewUtils.objectsEqual(queue.get(queueIndex), songs.get(songIndex))) {
                            consumer.accept(queue.get(queueIndex), (Music) songs.get(songIndex));
                        }
                    }
                }
                if (currentChanged) {
                    queue.setCurrent(queue.currentIndex);
                }
                entry = QueueEntry.of(currentChanged, false);
            } else {
                entry = QueueEntry.NONE;
            }
            broadcastChanges(entry);
            if (callback != null) {
                callback.matches(entry);
            }
        } else {
            // Reposts through TaskRunnable2 mode 1; removeAllOf uses mode 0 for its repost.
            TaggedHolder.getInstance().post2(new TaskRunnable2(PlayerQueueManager.this, songs, consumer, callback, 1));
        }
    }

    /**
     * Keeps only the queue items present in songList and removes the rest. With a placeholder
     * current song nothing happens and callback gets QueueEntry.NONE.
     */
    public void filterQueue(ArrayList songList, ActionCallback callback) {
        boolean EDITION = AppLog.inCompany;
        if (AppHelper.isMainThread()) {
            Music currentSong = getCurrentSong();
            QueueEntry entry = QueueEntry.NONE;
            if (MusicUtils.isPlaceholder(currentSong)) {
                callback.accept(entry);
                return;
            }
            // The playing state is read before filtering, so the restart below keeps it.
            boolean isPlaying = isPlaying();
            AppHub matchingAll = playlist;
            AppHub.assertNotWorkThread();
            ShuffleQueue queue = (ShuffleQueue) matchingAll.payload;
            if (!queue.isEmpty() && songList.size() != 0) {
                Music current = queue.currentTrack;
                HashSet retained = new HashSet(songList);
                ArrayList removed = new ArrayList();
                Iterator iterator = queue.iterator();
                while (iterator.hasNext()) {
                    Object song = iterator.next();
                    if (!retained.contains((Music) song)) {
                        removed.add(song);
                        iterator.remove();
                    }
                }
                boolean listChanged = !removed.isEmpty();
                boolean currentChanged = false;
                if (listChanged) {
                    // After removal the current track's new index is looked up. If it survived but
                    // moved, for example from 4 to 2, only the index is fixed and currentChanged
                    // stays false. If it was removed, indexOf gives -1, that becomes the current
                    // index and currentChanged is true. A song queued twice keeps the playing copy.
                    int indexOf = queue.contains(current) ? MusicUtils.indexOfSong(queue, current) : -1;
                    if (queue.currentIndex != indexOf) {
                        currentChanged = indexOf == -1;
                        queue.setCurrent(indexOf);
                    }
                    Counter history = ((PlayMode) matchingAll.state).repeatCounter;
                    if (history.count > 0) {
                        history.count = 0;
                    }
                }
                entry = QueueEntry.of(currentChanged, listChanged);
            }
            if (entry.currentChanged) {
                ViewUtils.showToastFromResId(appContext, R.string.filter_playing_song_tips);
                Music song = getCurrentSong();
                int playType = isPlaying ? 1 : 8;
                // Flag 4 is added to 1 when playing or 8 when paused, giving 5 or 12.
                playbackController.play(playType | 4, song);
            }
            broadcastChanges(entry);
            callback.accept(entry);
        } else {
            TaggedHolder.getInstance().post2(new TaskRunnable3(2, this, songList, callback));
        }
    }

    /**
     * Finds every index where song.equals the queue item and passes each match to consumer
     * together with song. currentChanged is set when one of those indexes is the current one;
     * contains on boxed Integers compares by value, so currentIndex 3 matches a stored 3.
     */
    public void removeAllOf(Music song, PairConsumer consumer, Matcher2 callback) {
        boolean EDITION = AppLog.inCompany;
        if (AppHelper.isMainThread()) {
            ShuffleQueue queue = (ShuffleQueue) playlist.payload;
            AppHub.assertNotWorkThread();
            QueueEntry entry;
            if (song != null && !queue.isEmpty()) {
                ArrayList indicesToRemove = new ArrayList();
                for (int index = 0; index < queue.size(); index++) {
                    if (song.equals(queue.get(index))) {
                        indicesToRemove.add(Integer.valueOf(index));
                    }
                }
                boolean currentChanged = indicesToRemove.contains(queue.currentIndex);
                boolean hasMatches = !indicesToRemove.isEmpty();
                int size = indicesToRemove.size();
                int matchIndex = 0;
                while (matchIndex < size) {
                    Object position = indicesToRemove.get(matchIndex);
                    matchIndex++;
                    consumer.accept(queue.get((Integer) position), song);
                }
                if (currentChanged) {
                    queue.setCurrent(queue.currentIndex);
                }
                entry = QueueEntry.of(currentChanged, hasMatches);
            } else {
                entry = QueueEntry.NONE;
            }
            broadcastChanges(entry);
            if (callback != null) {
                callback.matches(entry);
            }
        } else {
            TaggedHolder.getInstance().post2(new TaskRunnable2(PlayerQueueManager.this, song, consumer, callback, 0));
        }
    }

    /**
     * Clears the whole queue, then calls play(8) with whatever getCurrentSong now returns, which
     * is a default Music when nothing is current.
     */
    public void stopPlayback() {
        boolean EDITION = AppLog.inCompany;
        clearResumePending();
        cancelPendingStates();
        AppHub matchingAll = playlist;
        QueueEntry entry = matchingAll.clearAll();
        if (entry.currentChanged) {
            Music song = getCurrentSong();
            playbackController.play(8, song);
        }
        broadcastChanges(entry);
    }

    /**
     * Flips the liked state of song and persists it on the IO executor with MultiTask mode 0.
     * Placeholders, null songs and ids -1 or -2 are refused with a toast and false.
     */
    public boolean toggleLike(Music song) {
        if (MusicUtils.isPlaceholder(song)) {
            ViewUtils.showToastFromResId(appContext, R.string.music_unsupported);
            return false;
        } else if (song == null || song.id == -1 || song.id == -2) {
            ViewUtils.showToastFromResId(appContext, R.string.list_is_empty);
            return false;
        } else {
            // The new state is the opposite of song.isFavorite(); playStatus becomes 1 for true and 0
            // for false before the background write.
            boolean nowFavorite = !song.isFavorite();
            if (!nowFavorite) {
                song.playStatus = 0;
            } else {
                song.playStatus = 1;
            }
            AppHelper.getIoExecutor().execute(new MultiTask(PlayerQueueManager.this, nowFavorite, song, 0));
            return true;
        }
    }

    /**
     * Sets playStatus to 0 on every queue item whose isFavorite() is true. It then refreshes
     * song-dependent views only if the current song was among them.
     */
    public void unlikeAll() {
        ArrayList queue = (ShuffleQueue) playlist.payload;
        boolean hadCurrent = getCurrentSong().isFavorite();
        int size = queue.size();
        int i = 0;
        while (i < size) {
            Object item = queue.get(i);
            i++;
            Music song = (Music) item;
            if (song.isFavorite()) {
                song.playStatus = 0;
            }
        }
        if (hadCurrent) {
            onSongChanged(getCurrentSong());
        }
        saveQueue();
    }

    /**
     * Never returns null: an empty current slot yields a fresh Music.createDefault(), so a new
     * object comes back on every call while nothing is current.
     */
    public Music getCurrentSong() {
        Music currentTrack = ((ShuffleQueue) playlist.payload).currentTrack;
        if (currentTrack == null) {
            currentTrack = Music.createDefault();
        }
        return currentTrack;
    }

    /**
     * With direct true the live queue comes back, so changes made to it bypass broadcastChanges;
     * with false the caller gets a copy.
     */
    public ArrayList getQueue(boolean direct) {
        AppHub matchingAll = playlist;
        if (direct) {
            return (ShuffleQueue) matchingAll.payload;
        }
        return new ArrayList((ShuffleQueue) matchingAll.payload);
    }

    public int getPosition() {
        return ((ShuffleQueue) playlist.payload).currentIndex;
    }

    public int getQueueSize() {
        return ((ShuffleQueue) playlist.payload).size();
    }

    /**
     * Acts only when entry.changed is set and at least one of listChanged or currentChanged is
     * set. A list change posts queueSaver 2000 ms later and notifies listeners at once. A current
     * change refreshes the notification while the service runs, updates listeners and widgets,
     * then sends the com.android.music.metachanged broadcast.
     */
    public void broadcastChanges(QueueEntry entry) {
        boolean EDITION = AppLog.inCompany;
        if (entry.changed && (entry.listChanged || entry.currentChanged)) {
            if (entry.listChanged) {
                StartupTask task = queueSaver;
                DelayedTaskRunner.schedule("QueueSaver", task, 2000L);
                saveQueue();
            }
            if (entry.currentChanged) {
                Music currentSong = getCurrentSong();
                if (MusicPlayService.running) {
                    updateNotification(currentSong);
                }
                onSongChanged(currentSong);
                Intent metaIntent = new Intent("com.android.music.metachanged");
                metaIntent.putExtra("id", currentSong.id);
                metaIntent.putExtra("track", currentSong.title);
                metaIntent.putExtra("album", currentSong.album);
                metaIntent.putExtra("artist", currentSong.artist);
                // duration is the track length in ms; onProgressChanged fills it in from
                // the player.
                metaIntent.putExtra("duration", currentSong.duration);
                Context context = appContext;
                metaIntent.putExtra("package", context.getPackageName());
                context.sendBroadcast(metaIntent);
            }
        }
    }

    public boolean isPlaying() {
        return playbackController.player.playing;
    }

    /**
     * Reads the saved queue index and position and hands them, with a MusicSet built from -9, to
     * TaskRunnable3 mode 1 on the IO executor.
     */
    public void restoreProgress() {
        // Stored as "<index>&<position>"
        String val = MusicPreferences.getInstance2().getStringPref("preference_music_progress", null);
        // For example, "3&12000" gives {3, 12000}, while a missing value or one without exactly
        // two parts keeps {-1, 0}. Non-numeric parts make parseInt throw on the calling thread.
        int[] status = {-1, 0};
        if (val != null) {
            String[] indexStatus = val.split("&");
            if (indexStatus.length == 2) {
                status[0] = Integer.parseInt(indexStatus[0]);
                status[1] = Integer.parseInt(indexStatus[1]);
            }
        }
        MusicSet playlist = new MusicSet(-9);
        AppHelper.getIoExecutor().execute(new TaskRunnable3(1, this, playlist, status));
    }

    /**
     * Fills the queue if it is empty, moves forward with moveForward(false), then always calls
     * play(5); only a real change is broadcast.
     */
    public void reloadQueue() {
        boolean EDITION = AppLog.inCompany;
        ensureQueueLoaded();
        AppHub matchingAll = playlist;
        QueueEntry entry = matchingAll.moveForward(false);
        if (entry.currentChanged) {
            clearResumePending();
            cancelPendingStates();
        }
        Music song = getCurrentSong();
        playbackController.play(5, song);
        if (entry.currentChanged) {
            broadcastChanges(entry);
        }
    }

    /**
     * Tells listeners the queue changed, then refreshes play-mode icons only when the updater's
     * mode object differs by reference from the queue's. Widgets marked needsFullUpdate are
     * rebuilt; the others get a partial update when setPlayModeIcons returns views.
     */
    public void updateWidgets() {
        if (AppHelper.isMainThread()) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                OnlineListener listenerRef = (OnlineListener) iterator.next();
                listenerRef.onQueueChanged();
            }
            PlayMode settings = (PlayMode) playlist.state;
            WidgetUpdater updater = widgetUpdater;
            if (updater.themeSettings != settings) {
                updater.themeSettings = settings;
                ArrayList widgets = updater.widgets;
                int size = widgets.size();
                int i = 0;
                while (i < size) {
                    Object item = widgets.get(i);
                    i++;
                    WidgetState widget = (WidgetState) item;
                    if (widget.needsFullUpdate) {
                        updater.updateWidget(widget);
                        continue;
                    }
                    if (widget.appWidgetIds.length > 0) {
                        RemoteViews result = widget.style.setPlayModeIcons(settings);
                        if (result != null) {
                            updater.appWidgetManager.partiallyUpdateAppWidget(widget.appWidgetIds, result);
                        }
                    }
                }
            }
        } else {
            // Reposts as ServiceActionTask mode 1.
            TaggedHolder.getInstance().post2(new ServiceActionTask(PlayerQueueManager.this, 1));
        }
    }

    /**
     * Pushes a new current song to listeners, widgets and the lyric bar. The widget updater keeps
     * its own copy of the song, so later edits to the queue's Music object do not affect the
     * comparisons below.
     */
    public void onSongChanged(Music song) {
        if (AppHelper.isMainThread()) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                OnlineListener listenerRef = (OnlineListener) iterator.next();
                listenerRef.onSongChanged(song);
            }
            WidgetUpdater updater = widgetUpdater;
            ArrayList widgets = updater.widgets;
            Music oldSong = updater.currentMusic;
            Music newSong = new Music();
            song.copyTo(newSong);
            updater.currentMusic = newSong;
            // Text views are redrawn when the title, the artist or the isPlaying flag differ from
            // the previous copy.
            if (!ViewUtils.objectsEqual(newSong.title, oldSong.title) || !ViewUtils.objectsEqual(updater.currentMusic.artist, oldSong.artist) || updater.currentMusic.isPlaying() != oldSong.isPlaying()) {
                Music latestSong = updater.currentMusic;
                int size = widgets.size();
                int i = 0;
                while (i < size) {
                    Object item = widgets.get(i);
                    i++;
                    WidgetState widget = (WidgetState) item;
                    if (widget.needsFullUpdate) {
                        updater.updateWidget(widget);
                        continue;
                    }
                    if (widget.appWidgetIds.length > 0) {
                        RemoteViews result = widget.style.setTrackText(latestSong);
                        updater.appWidgetManager.partiallyUpdateAppWidget(widget.appWidgetIds, result);
                    }
                }
            }
            Music songRef = updater.currentMusic;
            // Album art is reloaded when id, dateAdded or albumArt differ, and only for widgets
            // whose visible mask has bit 1. Songs that fail isValid get the loaded callback with a
            // null bitmap instead of a load.
            if (songRef.id != oldSong.id || songRef.dateAdded != oldSong.dateAdded || !ViewUtils.objectsEqual(songRef.albumArtPath, oldSong.albumArtPath)) {
                Music latestSong2 = updater.currentMusic;
                int size = widgets.size();
                int i = 0;
                while (i < size) {
                    Object item = widgets.get(i);
                    i++;
                    WidgetState widget = (WidgetState) item;
                    if (!ViewUtils.hasFlag(widget.style.getVisibleMask(), 1)) {
                        continue;
                    }
                    if (widget.needsFullUpdate) {
                        updater.updateWidget(widget);
                        continue;
                    }
                    if (widget.appWidgetIds.length > 0) {
                        if (latestSong2.isValid()) {
                            updater.loadAlbumBitmap(widget, latestSong2);
                            continue;
                        }
                        updater.onAlbumBitmapLoaded(widget, latestSong2, null);
                    }
                }
            }
            // A change of the duration redraws the progress bar with
            // the last known position.
            int duration = (int) updater.currentMusic.duration;
            if (duration != oldSong.duration) {
                updater.updateProgress(updater.progress, duration);
            }
            updater.setIndex(getPosition(), getQueueSize(), false);
            LyricBarManager lyricManager = LyricBarManager.getInstance();
            LyricRequest request = new LyricRequest(song);
            // A new LyricRequest replaces the old one only when the two differ. If the window is
            // attached, its text resets to position 0 and a lookup event is posted.
            if (!request.equals((LyricRequest) lyricManager.currentSong)) {
                lyricManager.currentSong = request;
                lyricManager.callback = null;
                if (((LyricWindow) lyricManager.views).isAttached()) {
                    lyricManager.updateText(0);
                    AppUtils.postEvent((LyricRequest) lyricManager.currentSong, lyricManager);
                }
            }
        } else {
            // Reposts as DeferredTask mode 3 carrying the song.
            TaggedHolder.getInstance().post2(new DeferredTask(PlayerQueueManager.this, song, false, 3));
        }
    }

    /**
     * Tells listeners the queue was updated and refreshes the widgets' index and size; off the
     * main thread it reposts as ServiceActionTask mode 2.
     */
    public void saveQueue() {
        if (AppHelper.isMainThread()) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                OnlineListener listenerRef = (OnlineListener) iterator.next();
                listenerRef.onQueueUpdated();
            }
            int queueIndex = getPosition();
            int queueSize = getQueueSize();
            widgetUpdater.setIndex(queueIndex, queueSize, true);
        } else {
            TaggedHolder.getInstance().post2(new ServiceActionTask(PlayerQueueManager.this, 2));
        }
    }

    public void updateNotification(Music song) {
        boolean EDITION = AppLog.inCompany;
        MusicPlayService.sendAction(appContext, "ACTION_UPDATE_NOTIFICATION");
    }

    /**
     * Called with every progress report from the player. Listeners, the media session and the
     * lyric bar always get the position. Play counting runs only when trackToken matches
     * playCounter.generation and the counter is prepared, so reports from another session are ignored
     * there.
     */
    public void onProgressChanged(int position, int duration, int trackToken) {
        if (AppHelper.isMainThread()) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                OnlineListener listenerRef = (OnlineListener) iterator.next();
                listenerRef.onPositionChanged(position);
            }
            TrackSession playCounter = this.playCounter;
            if (trackToken == playCounter.generation && playCounter.prepared) {
                Music current = playCounter.current;
                if (current != null) {
                    // Store the real duration once the player reports it
                    if (current.duration <= 0 && duration > 0 && playCounter.startTime > 0L) {
                        current.duration = duration;
                        getInstance().notifyListeners(new SongUpdateEvent(playCounter.current));
                        Music updated = playCounter.current;
                        long startTime = playCounter.startTime;
                        // The new duration is written in the background together with the session
                        // start time.
                        DrawableUtils.runInBackground(new PlaybackUpdateTask(updated, startTime, duration, 1));
                    }
                    // Counts once per session, using the song's stored duration or the reported
                    // one when that is unknown. With threshold 0.3 and duration 200000, positions
                    // below 60000 do nothing, and the first report at 60000 or later increments
                    // playCount and sets counted. A threshold of 0 or less counts on the first
                    // report.
                    if (!playCounter.counted) {
                        Music countedSong = playCounter.current;
                        int durationMs = (int) countedSong.duration;
                        if (durationMs <= 0) {
                            durationMs = duration;
                        }
                        if (durationMs > 0) {
                            float minProgress = playCounter.threshold;
                            if (!(minProgress > 0.0f) || !(position < durationMs * minProgress)) {
                                countedSong.playCount++;
                                int songId = countedSong.id;
                                if (songId > 0) {
                                    Boolean enabled = MusicUtils.enabled;
                                    // Only positive ids are written to storage, through ActionTask
                                    // mode 0 in the background.
                                    if (songId != -1 && songId != -2) {
                                        DrawableUtils.runInBackground(new ActionTask(0, countedSong));
                                    }
                                }
                                playCounter.counted = true;
                            }
                        }
                    }
                }
            }
            MediaSessionManager2 mediaSession = MediaSessionManager2.getInstance();
            mediaSession.position = position;
            // When updatePlaybackState reports false, the whole playback state is refreshed
            // instead.
            if (!mediaSession.updatePlaybackState((int) mediaSession.position, mediaSession.playbackState, false)) {
                mediaSession.refreshPlaybackState();
            }
            LyricBarManager lyricManager = LyricBarManager.getInstance();
            lyricManager.currentIndex = position;
            lyricManager.updateText(position);
            WidgetUpdater updater = widgetUpdater;
            // Widget progress is redrawn only after a move of more than 500 ms in either direction
            // from the last drawn value: going from 10000 to 10400 is skipped, while 10000 to
            // 10600 redraws.
            if (Math.abs(position - updater.progress) > 500) {
                updater.progress = position;
                updater.updateProgress(position, duration);
            }
        } else {
            TaggedHolder.getInstance().post2(new ProgressUpdateTask(PlayerQueueManager.this, position, duration, trackToken));
        }
    }

    /**
     * Spreads a play-state change to listeners, the playstatechanged broadcast, the notification,
     * the widgets' play/pause flipper and the lyric window.
     */
    public void setPlaying(boolean playing) {
        int nextMode = 0;
        if (AppHelper.isMainThread()) {
            VisualizerManager.released = playing;
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                OnlineListener listenerRef = (OnlineListener) iterator.next();
                listenerRef.onPlayStateChanged(playing);
            }
            // Reads isPlaying from the controller rather than from the argument, so it reflects
            // the player flag at this moment.
            AdSignalManager.getInstance().initialized = getInstance().isPlaying();
            Music localMusic = getCurrentSong();
            Intent playIntent = new Intent("com.android.music.playstatechanged");
            playIntent.putExtra("id", localMusic.id);
            playIntent.putExtra("track", localMusic.title);
            playIntent.putExtra("album", localMusic.album);
            playIntent.putExtra("artist", localMusic.artist);
            playIntent.putExtra("duration", localMusic.duration);
            Context context = appContext;
            playIntent.putExtra("package", context.getPackageName());
            playIntent.putExtra("playing", playing);
            context.sendBroadcast(playIntent);
            updateNotification(localMusic);
            WidgetUpdater updater = widgetUpdater;
            // Widgets are touched only when the stored state differs; views with mask bit 128 show
            // flipper child 1 for playing and 0 for paused.
            if (updater.playing != playing) {
                updater.playing = playing;
                ArrayList widgets = updater.widgets;
                int size = widgets.size();
                int i = 0;
                while (i < size) {
                    Object item = widgets.get(i);
                    i++;
                    WidgetState widget = (WidgetState) item;
                    if (widget.needsFullUpdate) {
                        updater.updateWidget(widget);
                        continue;
                    }
                    if (widget.appWidgetIds.length > 0) {
                        WidgetRemoteViews widgetRemoteViews = widget.style;
                        RemoteViews views;
                        if (ViewUtils.hasFlag(widgetRemoteViews.getVisibleMask(), 128)) {
                            views = widgetRemoteViews.createRemoteViews();
                            views.setDisplayedChild(R.id.widget_flipper_play_pause, playing ? 1 : 0);
                        } else {
                            views = null;
                        }
                        if (views != null) {
                            updater.appWidgetManager.partiallyUpdateAppWidget(widget.appWidgetIds, views);
                        }
                    }
                }
            }
            // Playing always switches the lyric window to mode 0, while pausing turns mode 0 into
            // 1 and leaves any other mode as it is. refreshText runs only if the mode actually
            // changed.
            LyricWindow window = (LyricWindow) LyricBarManager.getInstance().views;
            if (window.isAttached()) {
                int mode = window.displayMode;
                if (playing) {
                    if (mode == 0) {
                        nextMode = mode;
                    }
                } else if (mode == 0) {
                    nextMode = 1;
                } else {
                    nextMode = mode;
                }
                if (mode != nextMode) {
                    window.displayMode = nextMode;
                    window.refreshText();
                }
            }
        } else {
            // Reposts as ActionTask2 mode 0 carrying the new state.
            TaggedHolder.getInstance().post2(new ActionTask2(PlayerQueueManager.this, playing, 0));
        }
    }

    /**
     * Replaces the queue with songs under a fresh PlayMode(1, 1), makes index 0 current and starts
     * it with play(5). A null or empty list makes ensureQueueLoaded refill the queue from the full
     * library.
     */
    public void replaceAll(List songs) {
        boolean EDITION = AppLog.inCompany;
        AppHub matchingAll = playlist;
        PlayMode oldMode = (PlayMode) matchingAll.state;
        PlayMode prevState = new PlayMode(1, 1);
        ShuffleQueue shuffleQueue = (ShuffleQueue) matchingAll.payload;
        matchingAll.state = prevState;
        // 1 means the input is empty; the cleared queue then stays empty until ensureQueueLoaded
        // runs.
        int isEmpty = ViewUtils.sizeOf(songs) == 0 ? 1 : 0;
        shuffleQueue.clear();
        shuffleQueue.setShuffle(prevState.isShuffle());
        if (isEmpty == 0) {
            shuffleQueue.addAll(songs);
        }
        shuffleQueue.setCurrent(0);
        QueueEntry entry = QueueEntry.of(true, true);
        ensureQueueLoaded();
        if (entry.currentChanged) {
            clearResumePending();
            cancelPendingStates();
        }
        Music song = getCurrentSong();
        playbackController.play(5, song);
        if (!ViewUtils.objectsEqual(oldMode, prevState)) {
            MusicPreferences.getInstance2().putIntPref(com.bumptech.glide.e.playModeIndex(prevState), "preference_play_mode");
            updateWidgets();
        }
        broadcastChanges(entry);
    }
}
