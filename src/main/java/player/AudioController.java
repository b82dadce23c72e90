/*
 * Gives the rest of the app one lazily created object through which it drives playback and the
 * play queue, and through which it learns of changes. Most commands are handed to
 * PlayerQueueManager. Most commands that touch the queue or listeners re-post themselves to the
 * main thread when called from another thread, so listener callbacks and widget updates happen
 * there. Changes come back from two sources, the OnlineListener registered with PlayerQueueManager
 * and the local BassPlayer through PlaybackListener. Both are fanned out to the registered
 * MusicStateListeners, the widget helper, the media session and system broadcasts. The local
 * PlayerQueue and BassPlayer are moved directly only by playMusicWithMode, crossFade,
 * restoreCurrent, reloadPlaying and the completion handler, which report the outcome through
 * handleResult.
 */
package player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import audio.mp3.music.player.R;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.AppActivityTracker;
import com.lb.library.CollectionUtils;

import app.util4.ActivityResultUtils;
import app.util4.BitUtil;
import app.util4.FileUtil;
import util.MainThreadExecutor;
import util.MusicUtil;
import util.Logger;
import app.util4.ToastUtil;
import app.util4.EffectLoadCallback;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.player3.BassPlayer;
import app.player3.CompleteInfo;
import app.player3.PlaybackListener;

import app.fade.FadeController;

import app.task.KeyedMainHandler;
import app.task.ThreadPools;

import audio.effects.AudioVisualizer;

import app.color.MusicPreferences;
import app.color.MusicSetUtil;

import app.playmode2.PlayMode;
import app.playmode2.PlayModes;

import app.task.PlayerQueueManager;

import app.ui.base.MusicStateListener;
import app.base.OnlineListener;

import audiogain.BalanceOperation;

import app.widget2.AppWidgetsHelper;
import app.widget2.MediaSessionManager;

/**
 * Receives its own BassPlayer's callbacks (play state, progress, song start, completion) as a
 * PlaybackListener. Obtain it only through getInstance, since the constructor is private.
 */
public class AudioController implements PlaybackListener {

    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * built object, not a half-initialised one.
     */
    private static volatile AudioController instance;
    private final Context context;
    /**
     * Raw list holding MusicStateListener objects. Every notify method iterates it on the main
     * thread. A listener must not add or remove itself from inside a callback, because the
     * for-each loop over a LinkedList would then throw ConcurrentModificationException.
     */
    private final List listeners = new LinkedList();
    /**
     * Scheduled by handleResult whenever a result reports a queue change.
     */
    private final QueueSaver stateCache;
    /**
     * Told of every song start in onMusicChanged, together with the player's duration at that
     * moment.
     */
    private final PlayCountTracker eventDispatcher;
    /**
     * Built from the local queue's initial play mode. It later receives palette, dark mode,
     * progress, song and queue updates from the notify methods.
     */
    private final AppWidgetsHelper widgetUpdater;
    /**
     * Local queue, moved directly by crossFade, playMusicWithMode and the completion handler.
     * restoreCurrent reads its next song.
     */
    final PlayerQueue queue;
    final BassPlayer player;
    /**
     * While true, crossFade does nothing and the next completion takes the sleep-timer branch of
     * onPlayModeChanged, which resets it to false.
     */
    private boolean sleepTimerOn;
    boolean playPending;
    boolean playReady;
    /**
     * Read only by the delayed error retry, where true selects moveToPrevious instead of
     * moveToNext. clearSkipBack resets it.
     */
    private boolean skipBackPending;
    /**
     * One shared Runnable instance, so playDelayed, pause and pauseWithoutSlide can cancel a
     * pending delayed play by identity. A new lambda on each call could not be removed later.
     */
    private final Runnable playTask = this::play;

    /**
     * Order matters: the queue is built before the widget helper, which reads its play mode. The
     * player gets this object as listener before any playback can start. The context is the
     * Application from AppActivityTracker, so the singleton keeps no Activity alive.
     */
    private AudioController() {
        PlayerQueue playerQueue = new PlayerQueue(new DefaultQueueListener());
        this.queue = playerQueue;
        BassPlayer bassPlayer = new BassPlayer();
        this.player = bassPlayer;
        bassPlayer.setListener(this);
        this.context = AppActivityTracker.getInstance().getApplication();
        this.stateCache = new QueueSaver();
        this.eventDispatcher = new PlayCountTracker();
        this.widgetUpdater = new AppWidgetsHelper(this.context, playerQueue.getPlayMode());
        // The songs play in PlayerQueueManager, which the calls here hand on to; its changes reach
        // the listeners of this class through this listener.
        PlayerQueueManager.getInstance().addListener(new OnlineListener() {
            @Override
            public void onSongChanged(app.equalizer2.Music song) {
                notifyMusicChanged(Music.from(song));
            }

            @Override
            public void onQueueUpdated() {
                notifyQueueChanged();
            }

            @Override
            public void onQueueChanged() {
                notifyModeChanged();
            }

            @Override
            public void onPositionChanged(int position) {
                // The duration is read from the manager's own playback controller, not from the
                // local BassPlayer. Going through onProgress moves the work to the main thread
                // when needed.
                onProgress(position, PlayerQueueManager.getInstance().playbackController.player.duration);
            }

            @Override
            public void onPlayStateChanged(boolean playing) {
                onPlayingChanged(playing);
            }

            @Override
            public void onThemeChanged(app.theme.ThemeProvider theme) {
                for (MusicStateListener musicStateListener : (List<MusicStateListener>) listeners) {
                    musicStateListener.onThemeChanged(theme);
                }
            }

            @Override
            public void onEvent(Object event) {
                // Known event types are wrapped in holder objects and sent through dispatchEvent.
                // QueueUpdateEvent triggers a queue refresh instead. Any other event is ignored.
                if (event instanceof event.SongUpdateEvent) {
                    dispatchEvent(new app.model.MusicHolder(Music.from(((event.SongUpdateEvent) event).music)));
                } else if (event instanceof event.SwipeEvent) {
                    // the settings' switches, under the names the older screens listen for
                    dispatchEvent(new app.model.ModeHolder(((event.SwipeEvent) event).enabled));
                } else if (event instanceof events.FolderEvent) {
                    dispatchEvent(new app.model.BooleanHolder(((events.FolderEvent) event).hidden));
                } else if (event instanceof app.event.ShowDirectoryEvent) {
                    // The value sent comes from the "show_directory" preference (default true),
                    // not from the event object.
                    dispatchEvent(new app.model.FlagHolder(MusicPreferences.getInstance().getBoolean("show_directory", true)));
                } else if (event instanceof events.QueueUpdateEvent) {
                    notifyQueueChanged();
                }
            }
        });
    }

    /**
     * The queue change that PlayerQueueManager reports, under the name the callbacks here read.
     */
    private static PlayerQueue.QueueResult resultOf(Object entry) {
        // The argument must be an app.task.QueueEntry, or the cast throws ClassCastException. An
        // unchanged entry becomes QueueResult.EMPTY. Otherwise its currentChanged and listChanged
        // flags are passed to QueueResult.of in that order.
        app.task.QueueEntry queueEntry = (app.task.QueueEntry) entry;
        return queueEntry.changed ? PlayerQueue.QueueResult.of(queueEntry.currentChanged, queueEntry.listChanged) : PlayerQueue.QueueResult.EMPTY;
    }

    /**
     * Runs an older consumer on a queued song; a newer song is handed over as an older copy and
     * takes back what the consumer set.
     */
    private static app.task.PairConsumer handOn(PlayerQueue.MusicPairConsumer consumer) {
        // Music.from may return the queued object itself. Then the consumer's edits land directly,
        // and the copyTo step is skipped. When it returns a different object, copyTo writes the
        // consumer's edits back into the queued song, so the queue sees them either way.
        return (song, other) -> {
            Music music = Music.from(song);
            consumer.accept(music, other);
            if (music != song) {
                music.copyTo(song);
            }
        };
    }

    /**
     * Replaces the manager's whole queue with the given list. It is reached from
     * setMusicListOrSet.
     */
    private void applyOrder(List list) {
        if (Logger.debug) {
            Log.d("AudioController", "order");
        }
        PlayerQueueManager.getInstance().replaceAll(list);
    }

    /**
     * A null set means the all-songs set. The database is read on the calling thread. For that
     * reason setMusicSet, setMusicList, playSet and setMusicListOrSet call this from background
     * executors.
     */
    final List getMusicList(MusicSet musicSet) {
        if (musicSet == null) {
            musicSet = MusicSetUtil.createAllSongsSet(this.context);
        }
        return MusicDatabase.getInstance().getMusics(musicSet);
    }

    /**
     * The check only avoids a write when the flag is already false.
     */
    private void clearSkipBack() {
        if (this.skipBackPending) {
            this.skipBackPending = false;
        }
    }

    /**
     * Acts only when the local queue is empty. It then loads the all-songs list on the calling
     * thread and starts at index 0 through setMusicFromList.
     */
    private void ensureQueue() {
        if (this.queue.size() == 0) {
            setMusicFromList(getMusicList(null), 0);
        }
    }

    /**
     * Double-checked locking: the unsynchronised first read keeps later calls lock-free. The
     * second read, inside the lock, stops two threads racing past the first check from building
     * two instances.
     */
    public static AudioController getInstance() {
        if (instance == null) {
            synchronized (AudioController.class) {
                if (instance == null) {
                    instance = new AudioController();
                }
            }
        }
        return instance;
    }

    /**
     * Hands the list to the manager's applyQueueOrder. playSet is the caller, and it always runs
     * this on the main thread.
     */
    private void shuffleMusic(List list) {
        if (Logger.debug) {
            Log.d("AudioController", "shuffle");
        }
        PlayerQueueManager.getInstance().applyQueueOrder(list);
    }

    /**
     * Does nothing unless the result succeeded and changed something. A queue change schedules a
     * save and refreshes listeners. A data change reloads the current song, updates the
     * notification only while MusicPlayService is running, and then notifies listeners and
     * broadcasts the metadata. The completion paths build results as of(true, false) and
     * of(isDataChanged(), false), passing the data-change flag first.
     */
    final void handleResult(PlayerQueue.QueueResult result) {
        if (Logger.debug) {
            Log.i("AudioController", result.toString());
        }
        if (result.isSucceed() && (result.isQueueChanged() || result.isDataChanged())) {
            if (result.isQueueChanged()) {
                this.stateCache.schedule();
                notifyQueueChanged();
            }
            if (result.isDataChanged()) {
                Music currentMusic = getCurrentMusic();
                if (MusicPlayService.isRunning()) {
                    updateNotification(currentMusic);
                }
                notifyMusicChanged(currentMusic);
                sendMetaChanged(currentMusic);
            }
        }
    }

    /**
     * Reads the saved progress array from preferences and hands it, with a new MusicSet, to a
     * LoadSetTask on the IO executor. Everything after that happens inside that task.
     */
    private void restoreState() {
        int[] musicProgress = MusicPreferences.getInstance().getMusicProgress();
        MusicSet set = new MusicSet(-9);
        ThreadPools.getIoExecutor().execute(new LoadSetTask(this, set, musicProgress));
    }

    /**
     * Uses the com.android.music broadcast action and extra names, so receivers outside the app
     * can read the song's id, title, album, artist and duration. The package name tells them which
     * app sent it.
     */
    private void sendMetaChanged(Music music) {
        Intent intent = new Intent("com.android.music.metachanged");
        intent.putExtra("id", music.getId());
        intent.putExtra("track", music.getTitle());
        intent.putExtra("album", music.getAlbum());
        intent.putExtra("artist", music.getArtist());
        intent.putExtra("duration", music.getDuration());
        intent.putExtra("package", this.context.getPackageName());
        this.context.sendBroadcast(intent);
    }

    private void sendPlayStateChanged(Music music, boolean playing) {
        Intent intent = new Intent("com.android.music.playstatechanged");
        intent.putExtra("id", music.getId());
        intent.putExtra("track", music.getTitle());
        intent.putExtra("album", music.getAlbum());
        intent.putExtra("artist", music.getArtist());
        intent.putExtra("duration", music.getDuration());
        intent.putExtra("package", this.context.getPackageName());
        intent.putExtra("playing", playing);
        this.context.sendBroadcast(intent);
    }

    /**
     * The same pattern recurs in the notify methods. On the main thread the work is done at once.
     * Otherwise the method posts itself to the main thread with the same arguments and returns.
     * Here listeners hear of a play-list change and the widget palette follows the current mode.
     */
    private void notifyModeChanged() {
        if (ThreadPools.isMainThread()) {
            for (MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.onPlayListChanged();
            }
            this.widgetUpdater.setPalette(getAudioMode());
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyModeChanged();
                }
            });
        }
    }

    /**
     * The music argument is used only for the debug log. The notification is refreshed by sending
     * an action to MusicPlayService.
     */
    private void updateNotification(Music music) {
        if (Logger.debug) {
            Log.e("NotificationImageTarget", "onMusicChanged:" + music.getTitle());
        }
        MusicPlayService.sendAction(this.context, "ACTION_UPDATE_NOTIFICATION");
    }

    /**
     * Any delayed play is removed first, so a playDelayed issued earlier cannot start playback
     * again after this pause.
     */
    public void pause() {
        if (Logger.debug) {
            Log.d("AudioController", "pause");
        }
        MainThreadExecutor.getInstance().remove(this.playTask);
        PlayerQueueManager.getInstance().restartPlayback();
    }

    /**
     * Cancels a pending delayed play for the same reason as pause.
     */
    public void pauseWithoutSlide() {
        if (Logger.debug) {
            Log.d("AudioController", "pauseWithOutSlide");
        }
        MainThreadExecutor.getInstance().remove(this.playTask);
        PlayerQueueManager.getInstance().stopPlaybackService();
    }

    public void play() {
        if (Logger.debug) {
            Log.d("AudioController", "play");
        }
        PlayerQueueManager.getInstance().playCurrent();
    }

    /**
     * Removing before posting keeps at most one delayed play pending, and each call restarts the
     * delay. Example: playDelayed(3000) followed 1000 ms later by playDelayed(500) plays once,
     * about 1500 ms after the first call.
     */
    public void playDelayed(long delayMs) {
        MainThreadExecutor.getInstance().remove(this.playTask);
        MainThreadExecutor.getInstance().postDelayed(this.playTask, delayMs);
    }

    /**
     * Decides from the manager's isPlaying state, not from the local player.
     */
    public void playOrPause() {
        if (Logger.debug) {
            Log.d("AudioController", "playOrPause");
        }
        if (isPlaying()) {
            pause();
            return;
        }
        play();
    }

    /**
     * Any object reaches every listener's onDataChanged2 on the main thread. The parameter is
     * final so the re-posted Runnable can capture it.
     */
    public void dispatchEvent(final Object obj) {
        if (ThreadPools.isMainThread()) {
            for (final MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.onDataChanged2(obj);
            }
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                dispatchEvent(obj);
            }
        });
    }

    /**
     * Preloads the local queue's next song into the local player. Nothing happens when there is no
     * next song or it is not valid.
     */
    public void restoreCurrent() {
        Music nextMusic = this.queue.getNextMusic();
        if (nextMusic != null && nextMusic.isValid()) {
            this.player.setNextMusic(nextMusic);
        }
    }

    public void previous() {
        if (Logger.debug) {
            Log.d("AudioController", "previous");
        }
        PlayerQueueManager.getInstance().shuffleAndPlay();
    }

    /**
     * Unlike removeMusic, this does not switch threads. The position is handed straight to the
     * manager.
     */
    public void removeMusicAt(int position) {
        if (Logger.debug) {
            Log.d("AudioController", "removeMusic:position=" + position);
        }
        PlayerQueueManager.getInstance().removeAt(position);
    }

    /**
     * The position is found by matching the song against the manager's current queue as returned
     * by getPlayList. That lookup, and the removal, run on the main thread.
     */
    public void removeMusic(final Music music) {
        if (Logger.debug) {
            Log.d("AudioController", "removeMusic:music=" + music.getGenres());
        }
        if (!ThreadPools.isMainThread()) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    removeMusic(music);
                }
            });
        } else {
            removeMusicAt(TimeFormatter.indexOfMusic(getPlayList(true), music));
        }
    }

    /**
     * Off the main thread, the call is re-posted with the same list object, so the caller should
     * not change the list afterwards.
     */
    public void removeMusics(final List list) {
        if (Logger.debug) {
            Log.d("AudioController", "removeMusic:musics=" + CollectionUtils.sizeOf(list));
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueueManager.getInstance().removeSongs(list);
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    removeMusics(list);
                }
            });
        }
    }

    /**
     * Duplicates, judged by equals through contains, are ignored, so a listener registered twice
     * is still called once.
     */
    public void addListener(MusicStateListener musicStateListener) {
        if (!this.listeners.contains(musicStateListener)) {
            this.listeners.add(musicStateListener);
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeListener(MusicStateListener musicStateListener) {
        this.listeners.remove(musicStateListener);
    }

    public void appendMusic(Music music) {
        if (Logger.debug) {
            Log.d("AudioController", "appendMusic1");
        }
        PlayerQueueManager.getInstance().appendSongs(CollectionUtils.singletonList(music));
    }

    /**
     * A single folder path is wrapped in a one-element list and routed through
     * removeMusicsInFolders.
     */
    public void removeFolder(String folderPath) {
        removeMusicsInFolders(CollectionUtils.singletonList(folderPath));
    }

    public void appendMusics(List list) {
        if (Logger.debug) {
            Log.d("AudioController", "appendMusic2");
        }
        PlayerQueueManager.getInstance().appendSongs(list);
    }

    /**
     * The manager receives a new ArrayList holding the same paths, not the caller's list.
     */
    public void removeMusicsInFolders(final List list) {
        if (Logger.debug) {
            Log.d("AudioController", "removeMusicInFolders");
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueueManager.getInstance().deleteSongs(new ArrayList(list));
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    removeMusicsInFolders(list);
                }
            });
        }
    }

    /**
     * The single song is wrapped in a new ArrayList, as appendMusicsToNext does with its list.
     */
    public void appendToNext(Music music) {
        if (Logger.debug) {
            Log.d("AudioController", "appendMusicToNext");
        }
        PlayerQueueManager.getInstance().insertSongsAfterCurrent(new ArrayList(CollectionUtils.singletonList(music)));
    }

    /**
     * Handled like removeMusics, but through the manager's removeSongsSilently and with a new
     * ArrayList copy of the list.
     */
    public void removeMatchingMusics(final List list) {
        if (Logger.debug) {
            Log.d("AudioController", "removeMusic:musics=" + CollectionUtils.sizeOf(list));
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueueManager.getInstance().removeSongsSilently(new ArrayList(list));
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    removeMatchingMusics(list);
                }
            });
        }
    }

    public void appendMusicsToNext(List list) {
        if (Logger.debug) {
            Log.d("AudioController", "appendMusicToNext");
        }
        PlayerQueueManager.getInstance().insertSongsAfterCurrent(new ArrayList(list));
    }

    public void cancelPending() {
        PlayerQueueManager.getInstance().cancelPendingStates();
    }

    /**
     * The check and reload run on the player's own thread, in order with its other work. The
     * position is read before playNext and restored after it. Example: a song playing at 42000 ms
     * is reloaded and then sought back to 42000 ms.
     */
    public void reloadPlaying() {
        this.player.runOnPlayerThread(() -> {
            if (isPlaying()) {
                BassPlayer bassPlayer = this.player;
                // The playing song is loaded again and put back at the same position.
                int position = bassPlayer.getProgressPosition();
                bassPlayer.playNext(bassPlayer.getPlayingMusic(), 5);
                bassPlayer.seekTo(position, false);
            }
        });
    }

    public void cycleAudioMode() {
        if (Logger.debug) {
            Log.d("AudioController", "setAudioMode");
        }
        PlayerQueueManager.getInstance().toggleShuffle();
    }

    /**
     * Runs the manager's queueSaver through DelayedTaskRunner after 2000 ms, under the key
     * "QueueSaver".
     */
    public void clearQueueCache() {
        app.support.DelayedTaskRunner.schedule("QueueSaver", PlayerQueueManager.getInstance().queueSaver, 2000L);
    }

    /**
     * The manager's raw result entry is turned into a QueueResult through resultOf before the
     * caller's callback sees it.
     */
    public void filterMusic(final List list, final ActivityResultUtils.ResultCallback resultCallback) {
        if (Logger.debug) {
            Log.d("AudioController", "checkMusic");
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueueManager.getInstance().filterQueue(new ArrayList(list), new app.core2.ActionCallback() {
                @Override
                public void accept(Object entry) {
                    resultCallback.accept(resultOf(entry));
                }
            });
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    filterMusic(list, resultCallback);
                }
            });
        }
    }

    public void seekTo(int positionMs, boolean save) {
        if (Logger.debug) {
            Log.d("AudioController", "seek :" + positionMs);
        }
        PlayerQueueManager.getInstance().seekTo(positionMs, save);
    }

    /**
     * Only the lower end is clamped; an upper limit is left to seekTo. Example: at 3000 ms with
     * offset -5000, the sum -2000 becomes 0.
     */
    public void seekBy(int offsetMs, boolean save) {
        int progressPosition = getPosition() + offsetMs;
        if (progressPosition < 0) {
            progressPosition = 0;
        }
        if (Logger.debug) {
            Log.d("AudioController", "seekBy :" + progressPosition);
        }
        seekTo(progressPosition, save);
    }

    public void clearQueue() {
        if (Logger.debug) {
            Log.d("AudioController", "clearMusic");
        }
        PlayerQueueManager.getInstance().stopPlayback();
    }

    /**
     * With the replay-song preference on, the flags are rewritten through BitUtil before use. A
     * copy from copyWithTempId is queued and played, not the caller's object. When the selection
     * changes the current data, the skip-back flag is cleared and pending states are cancelled
     * before the player starts. handleResult comes last, so listeners see the new current song.
     */
    public void playMusicWithMode(Music music, int flags) {
        if (Logger.debug) {
            Log.d("AudioController", "appendMusic1");
        }
        if (MusicPreferences.getInstance().isReplaySong()) {
            if (BitUtil.hasFlag(flags, 2)) {
                flags = BitUtil.combineFlags(BitUtil.clearFlags(flags, 2), 4, 1);
            } else {
                flags = BitUtil.combineFlags(flags, 4);
            }
        }
        Music selected = music.copyWithTempId();
        PlayerQueue.QueueResult selectMusic = this.queue.selectMusic(selected);
        if (selectMusic.isDataChanged()) {
            clearSkipBack();
            cancelPending();
        }
        this.player.playNext(selected, flags);
        handleResult(selectMusic);
    }

    /**
     * Does nothing while sleepTimerOn is set. After a successful move in the local queue, the new
     * current song is played with the runnable and the result is reported. Otherwise playMusic
     * receives nulls and nothing is reported.
     */
    public void crossFade(Runnable runnable) {
        if (Logger.debug) {
            Log.e("AudioController", "crossFadeToNextMedia:");
        }
        if (this.sleepTimerOn) {
            return;
        }
        PlayerQueue.QueueResult moveToNext = this.queue.moveToNext(true);
        if (moveToNext.isSucceed()) {
            this.player.playMusic(getCurrentMusic(), runnable);
            handleResult(moveToNext);
            return;
        }
        this.player.playMusic(null, null);
    }

    /**
     * Converts the given mode into a mode.PlayMode built from its order and loop values.
     */
    public void setAudioMode(PlayMode playMode) {
        if (Logger.debug) {
            Log.d("AudioController", "setAudioMode");
        }
        PlayerQueueManager.getInstance().setPlayMode(new mode.PlayMode(playMode.getOrder(), playMode.getLoop()));
    }

    /**
     * The manager's flag is cleared before finishTimer, and only when it was set, so a second call
     * does nothing.
     */
    public void cancelSleepTimer() {
        if (PlayerQueueManager.getInstance().sleepTimerEnabled) {
            PlayerQueueManager.getInstance().sleepTimerEnabled = false;
            SleepTimerManager.getInstance().finishTimer();
        }
    }

    /**
     * The set is loaded on the IO executor. setMusicFromList then reaches setMusicInternal, which
     * moves back to the main thread.
     */
    public void setMusicSet(final MusicSet musicSet, final int index) {
        if (Logger.debug) {
            Log.d("AudioController", "setMusic3");
        }
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                setMusicFromList(getMusicList(musicSet), index);
            }
        });
    }

    /**
     * The checks run in order. A placeholder song gets the unsupported toast. Any other song that
     * is not real gets the empty-list toast. Only a real song reaches toggleLike, whose result is
     * returned.
     */
    public boolean toggleFavorite(final Music music) {
        if (TimeFormatter.isPlaceholderMusic(music)) {
            ToastUtil.showToast(this.context, R.string.music_unsupported);
            return false;
        } else if (!TimeFormatter.isRealMusic(music)) {
            ToastUtil.showToast(this.context, R.string.list_is_empty);
            return false;
        } else {
            return PlayerQueueManager.getInstance().toggleLike(music);
        }
    }

    /**
     * A null list means the set is loaded in the background first. setMusicAt then gets a non-null
     * list, and setMusicInternal makes the hop to the main thread.
     */
    public void setMusicList(MusicSet musicSet, List list, Music music, int flags) {
        if (Logger.debug) {
            Log.d("AudioController", "setMusic5");
        }
        if (list == null) {
            BackgroundTask.execute(new Runnable() {
                @Override
                public final void run() {
                    AudioController.this.setMusicAt(getMusicList(musicSet), music, flags);
                }
            });
        } else {
            setMusicAt(list, music, flags);
        }
    }

    /**
     * The lock-screen setting reads the manager's current isPlaying, not the argument. The
     * visualizer, the listeners and the widget's dark mode follow the argument.
     */
    @Override
    public void onPlayingChanged(final boolean playing) {
        if (ThreadPools.isMainThread()) {
            AudioVisualizer.setVisible(playing);
            for (MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.onPlayStateChanged(playing);
            }
            ScreenReceiverManager.getInstance().setLockActivityEnabled(getInstance().isPlaying());
            this.widgetUpdater.setDarkMode(playing);
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                onPlayingChanged(playing);
            }
        });
    }

    /**
     * Whether the current song differs from the wanted state is captured before the loop, because
     * the loop changes playStatus. Each queued song whose favourite state differs is set to 1 or
     * 0. The song-changed callback fires only when the current song differed. The queue is saved
     * either way.
     */
    public void setAllFavorite(boolean favorite) {
        List queue = PlayerQueueManager.getInstance().getQueue(true);
        boolean currentChanged = getCurrentMusic().isStatusActive() != favorite;
        for (Object obj : queue) {
            app.equalizer2.Music music = (app.equalizer2.Music) obj;
            if (music.isFavorite() != favorite) {
                music.playStatus = favorite ? 1 : 0;
            }
        }
        if (currentChanged) {
            PlayerQueueManager.getInstance().onSongChanged(PlayerQueueManager.getInstance().getCurrentSong());
        }
        PlayerQueueManager.getInstance().saveQueue();
    }

    /**
     * Uses the fixed flag 2 through setMusicWithMode.
     */
    public void setMusicFromList(List list, int index) {
        setMusicWithMode(list, index, 2);
    }

    /**
     * Listeners get only the position. The media session gets the position, and the widget gets
     * both position and duration.
     */
    @Override
    public void onProgress(final int position, final int duration) {
        if (ThreadPools.isMainThread()) {
            for (MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.onIndexChanged(position);
            }
            MediaSessionManager.getInstance().setPosition(position);
            this.widgetUpdater.onProgressChanged(position, duration);
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    onProgress(position, duration);
                }
            });
        }
    }

    /**
     * Passes no callback to setMusicInternal.
     */
    public void setMusicWithMode(List list, int index, int flags) {
        setMusicInternal(list, index, flags, null);
    }

    /**
     * Three branches. A pending sleep timer takes priority, then normal completion, then an error.
     * Only the first two can clear skipBackPending, and only when there was no error.
     */
    @Override
    public void onPlayModeChanged(final CompleteInfo completeInfo) {
        if (Logger.debug) {
            Log.e("AudioController", "onCompleted:" + completeInfo.toString());
        }
        if (!completeInfo.hasError()) {
            clearSkipBack();
        }
        if (this.sleepTimerOn) {
            this.sleepTimerOn = false;
            // z is true when the after-timer operation preference is 0. z2 is true when the loop
            // mode is 0 or 3. Together they choose the flags and whether a result and a progress
            // reset are sent.
            final boolean z = MusicPreferences.getInstance().getAfterTimerOperation() == 0;
            // When the completion asks to keep playing, the queue is not moved. The EMPTY result
            // then falls through to the branch that replays the current song.
            PlayerQueue.QueueResult moveToNext = completeInfo.isKeepPlaying() ? PlayerQueue.QueueResult.EMPTY : this.queue.moveToNext(true);
            final boolean z2 = getAudioMode().getLoop() == 0 || getAudioMode().getLoop() == 3;
            if (moveToNext.isSucceed()) {
                boolean z3 = true;
                // Example: z false and z2 false gives flags 8, no handleResult and no progress
                // reset. If either is true, the flags are 12 and progress is reset to 0. The
                // result is reported only when z holds.
                this.player.playNext(getCurrentMusic(), (z || z2) ? 12 : 8);
                if (z) {
                    handleResult(moveToNext);
                }
                if (z || z2) {
                    z3 = false;
                }
                // z3 ends up false exactly when z or z2 holds. So the progress reset runs under
                // the same condition that chose flags 12 above.
                if (!z3) {
                    onProgress(0, this.player.getDuration());
                }
            } else {
                // When the queue could not move, the current song is replayed. The current song is
                // reported as changed only when z holds.
                this.player.playNext(getCurrentMusic(), 12);
                if (z) {
                    handleResult(PlayerQueue.QueueResult.of(true, false));
                }
                if (z || z2) {
                    onProgress(0, this.player.getDuration());
                }
            }
            // Runs after either path, so the timer is finished once per sleep-timer completion.
            SleepTimerManager.getInstance().finishTimer();
        } else if (!completeInfo.hasError()) {
            // A successful move plays the new current song with flags 5 and reports it. Otherwise
            // the current song is replayed with flags 12, reported as of(true, false), and the
            // progress display is reset to 0.
            Runnable crossfadeRunnable = () -> {
                PlayerQueue.QueueResult moveToNext2 = completeInfo.isKeepPlaying() ? PlayerQueue.QueueResult.EMPTY : this.queue.moveToNext(true);
                if (moveToNext2.isSucceed()) {
                    this.player.playNext(getCurrentMusic(), 5);
                    handleResult(moveToNext2);
                    return;
                }
                this.player.playNext(getCurrentMusic(), 12);
                handleResult(PlayerQueue.QueueResult.of(true, false));
                onProgress(0, this.player.getDuration());
            };
            if (completeInfo.isLoop()) {
                // In loop mode the advance is delayed by 1000 ms under the key TAG_PLAY_NEXT, the
                // same key the error retry uses. Otherwise it runs at once.
                KeyedMainHandler.postReplacing("TAG_PLAY_NEXT", crossfadeRunnable, 1000L);
            } else {
                crossfadeRunnable.run();
            }
        } else {
            final Music errorMusic = completeInfo.getMusic();
            // No toast is shown for a song with an empty title. Otherwise one of three messages is
            // chosen by the error code.
            if (!TextUtils.isEmpty(errorMusic.getTitle())) {
                if (completeInfo.getError() == 2) {
                    ToastUtil.showToastText(this.context, this.context.getString(R.string.invalid_music_format, errorMusic.getTitle()));
                } else if (completeInfo.getError() == 1) {
                    ToastUtil.showToastText(this.context, this.context.getString(R.string.invalid_music_not_exists, errorMusic.getTitle()));
                } else {
                    ToastUtil.showToastText(this.context, this.context.getString(R.string.invalid_music, errorMusic.getTitle()));
                }
            }
            // A retry is scheduled only if the song was playing when it failed. It runs 2000 ms
            // later under TAG_PLAY_NEXT.
            if (completeInfo.isPlayingWhenComplete()) {
                KeyedMainHandler.postReplacing("TAG_PLAY_NEXT", new Runnable() {
                    @Override
                    public void run() {
                        PlayerQueue.QueueResult moveToPrevious;
                        // Error code 3 retries the same song with flags 5 without moving the
                        // queue.
                        if (completeInfo.getError() == 3) {
                            player.playNext(getCurrentMusic(), 5);
                            return;
                        }
                        if (skipBackPending) {
                            moveToPrevious = queue.moveToPrevious();
                        } else {
                            moveToPrevious = queue.moveToNext(true);
                        }
                        if (Logger.debug) {
                            Log.e("AudioController", "onError:" + moveToPrevious.toString());
                        }
                        Music currentMusic = getCurrentMusic();
                        // If the queue could not move, or landed back on the failed song, that
                        // song is played with flags 12. Only its data-change flag is reported.
                        // Otherwise the new current song is played with flags 5 and the full
                        // result is reported.
                        if (!moveToPrevious.isSucceed() || MusicUtil.isEqual(currentMusic, errorMusic)) {
                            player.playNext(currentMusic, 12);
                            handleResult(PlayerQueue.QueueResult.of(moveToPrevious.isDataChanged(), false));
                            return;
                        }
                        player.playNext(currentMusic, 5);
                        handleResult(moveToPrevious);
                    }
                }, 2000L);
            }
        }
    }

    public AppWidgetsHelper getWidgetUpdater() {
        return this.widgetUpdater;
    }

    /**
     * Off the main thread the call re-posts itself with all four arguments. On the main thread the
     * manager plays the given index of the list with the given flags.
     */
    public void setMusicInternal(final List list, final int index, final int flags, final EffectLoadCallback effectLoadCallback) {
        if (Logger.debug) {
            Log.d("AudioController", "setMusic index :" + index);
        }
        if (!ThreadPools.isMainThread()) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    setMusicInternal(list, index, flags, effectLoadCallback);
                }
            });
            return;
        }
        PlayerQueueManager.getInstance().playWithFlags(index, flags, list);
    }

    @Override
    public void onMusicChanged(Music music) {
        // The duration is read from the local player at the moment the song starts.
        this.eventDispatcher.onStart(music, this.player.getDuration());
    }

    public PlayMode getAudioMode() {
        // The manager's playlist state must be a mode.PlayMode, or the cast throws
        // ClassCastException. Its shuffle and repeat values become the returned PlayMode.
        mode.PlayMode playMode = (mode.PlayMode) PlayerQueueManager.getInstance().playlist.state;
        return PlayMode.create(playMode.shuffle, playMode.repeat);
    }

    public void setMusicListAndCurrent(List list, Music music) {
        setMusicAt(list, music, 2);
    }

    public Music getCurrentMusic() {
        // Never returns null. When Music.from yields null, a default Music is returned, so callers
        // such as handleResult and isCurrentUnsupported can use the result directly.
        Music music = Music.from(((app.task.ShuffleQueue) PlayerQueueManager.getInstance().playlist.payload).currentTrack);
        return music == null ? Music.createDefault() : music;
    }

    /**
     * Re-posts only when off the main thread with a null list. With a null list the index is found
     * in the manager's current queue. Otherwise it is found in the given list, and
     * setMusicInternal does any thread hop.
     */
    public void setMusicAt(final List list, final Music music, final int flags) {
        if (Logger.debug) {
            Log.d("AudioController", "setMusic2");
        }
        if (!ThreadPools.isMainThread() && list == null) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    setMusicAt(list, music, flags);
                }
            });
        } else {
            setMusicInternal(list, list == null ? TimeFormatter.indexOfMusic(getPlayList(true), music) : TimeFormatter.indexOfMusic(list, music), flags, null);
        }
    }

    /**
     * Returns a new ArrayList on each call, so adding to or removing from it leaves the queue
     * unchanged. The elements are whatever Music.from returns for each queued song.
     */
    public List getPlayList(boolean direct) {
        List list = new ArrayList();
        for (Object song : PlayerQueueManager.getInstance().getQueue(direct)) {
            list.add(Music.from((app.equalizer2.Music) song));
        }
        return list;
    }

    public void setVolume(float f, boolean save) {
        app.playback2.PlayerController controller = PlayerQueueManager.getInstance().playbackController;
        controller.executor.execute(new app.playback2.VolumeTask(controller, f, 0));
        if (save) {
            MusicPreferences.getInstance().setPlayPitch(f);
        }
        dispatchEvent(new MusicListUtil.PlaybackState(MusicListUtil.speedToProgress(f), MusicListUtil.pitchToProgress(getVolume()), 1));
    }

    public int getPlayIndex() {
        return PlayerQueueManager.getInstance().getPosition();
    }

    public void enableSleepTimer() {
        // Sets the manager flag that cancelSleepTimer checks and clears.
        PlayerQueueManager.getInstance().sleepTimerEnabled = true;
    }

    public int getPosition() {
        // Progress from the manager's playback controller. seekBy adds its offset to this value.
        return PlayerQueueManager.getInstance().playbackController.getProgress();
    }

    public void setSpeed(float f, boolean save) {
        app.playback2.PlayerController controller = PlayerQueueManager.getInstance().playbackController;
        controller.executor.execute(new app.playback2.VolumeTask(controller, f, 1));
        if (save) {
            MusicPreferences.getInstance().setPlaySpeed(f);
        }
        dispatchEvent(new MusicListUtil.PlaybackState(MusicListUtil.speedToProgress(getSpeed()), MusicListUtil.pitchToProgress(f), 2));
    }

    public FadeController getPlayerState() {
        return this.player.getMediaController();
    }

    public void setBalance(float left, float right) {
        setBalanceAndSave(left, right, false);
    }

    public List getListeners() {
        return this.listeners;
    }

    public void setBalanceAndSave(float left, float right, boolean save) {
        PlayerQueueManager.getInstance().setPlaybackParams(left, right);
    }

    public float getSpeed() {
        return PlayerQueueManager.getInstance().playbackController.player.pitch;
    }

    public void setEffect(EffectLoadCallback effectLoadCallback, boolean z) {
        app.playback2.PlayerController controller = PlayerQueueManager.getInstance().playbackController;
        // The callback's matches method is adapted to a Matcher2 and run as a PlayerCommand on the
        // controller's executor.
        controller.executor.execute(new app.playback2.PlayerCommand(controller, (app.core2.Matcher2) effectLoadCallback::matches, 0));
    }

    public int getPlayCount() {
        return PlayerQueueManager.getInstance().getQueueSize();
    }

    public void playSet(final MusicSet musicSet, List list) {
        // sizeOf treats the list as empty here. With neither a list nor a set, nothing happens.
        if (CollectionUtils.sizeOf(list) == 0) {
            if (musicSet != null) {
                BackgroundTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        List musicList = getMusicList(musicSet);
                        // An empty result for a set whose id is not -1 falls back to the all-songs
                        // list. Example: an empty set with id 5 plays all songs shuffled, while an
                        // empty set with id -1 passes its empty list on.
                        if (CollectionUtils.sizeOf(musicList) == 0 && musicSet.getId() != -1) {
                            musicList = getMusicList(MusicSetUtil.createAllSongsSet(context));
                        }
                        final List list2 = musicList;
                        // The load runs in the background, but shuffleMusic is always called on
                        // the main thread.
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                shuffleMusic(list2);
                            }
                        });
                    }
                });
                return;
            }
            return;
        }
        shuffleMusic(list);
    }

    public float getVolume() {
        return PlayerQueueManager.getInstance().playbackController.player.speed;
    }

    public void stop() {
        stopWithExit(false);
    }

    public boolean isPlaying() {
        return PlayerQueueManager.getInstance().isPlaying();
    }

    public void stopWithExit(boolean z) {
        if (Logger.debug) {
            Log.d("AudioController", "stop");
        }
        // AudioHelper is released before the manager clears the queue and stops.
        AudioHelper.getInstance().releaseAll();
        PlayerQueueManager.getInstance().clearQueueAndStop();
    }

    public boolean isCurrentUnsupported() {
        // getCurrentMusic never returns null, so the placeholder test always has a song to check.
        return TimeFormatter.isPlaceholderMusic(getCurrentMusic());
    }

    public void swapMusic(int fromIndex, int toIndex) {
        if (Logger.debug) {
            Log.d("AudioController", "swapMusic");
        }
        PlayerQueueManager.getInstance().swapSongs(fromIndex, toIndex);
        // The widget's queue view is updated right after the swap, with the index and count read
        // afterwards.
        this.widgetUpdater.onQueueChanged(getPlayIndex(), getPlayCount(), true);
    }

    public void refreshMusic(Music music) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusic");
        }
        // Each song matched in the queue has its info copied from the given song, through handOn's
        // convert-and-write-back step.
        updateMusicWith(music, (target, source) -> ((Music) target).copyInfoFrom((Music) source), null);
    }

    public void next() {
        if (Logger.debug) {
            Log.d("AudioController", "next");
        }
        PlayerQueueManager.getInstance().reloadQueue();
    }

    /**
     * On the main thread the manager receives handOn(consumer). It also receives a wrapper that
     * turns its raw entry into a QueueResult for the callback, or null when no callback was given.
     */
    public void updateMusicWith(final Music music, final PlayerQueue.MusicPairConsumer musicPairConsumer, final EffectLoadCallback effectLoadCallback) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusic2");
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueueManager.getInstance().removeAllOf(music, handOn(musicPairConsumer),
                    effectLoadCallback == null ? null : entry -> effectLoadCallback.matches(resultOf(entry)));
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                updateMusicWith(music, musicPairConsumer, effectLoadCallback);
            }
        });
    }

    public void refreshMusics(List list) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusic3");
        }
        updateMusicsWith(list, (target, source) -> ((Music) target).copyInfoFrom((Music) source), null);
    }

    /**
     * Like updateMusicWith, but for a list of songs and through the manager's removeBy.
     */
    public void updateMusicsWith(final List list, final PlayerQueue.MusicPairConsumer musicPairConsumer, final EffectLoadCallback effectLoadCallback) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusic3");
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueueManager.getInstance().removeBy(list, handOn(musicPairConsumer),
                    effectLoadCallback == null ? null : entry -> effectLoadCallback.matches(resultOf(entry)));
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                updateMusicsWith(list, musicPairConsumer, effectLoadCallback);
            }
        });
    }

    public void updateMusicsByFilter(PlayerQueue.MusicIndexFilter musicIndexFilter, EffectLoadCallback effectLoadCallback) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusic2");
        }
        if (ThreadPools.isMainThread()) {
            // A one-element array holds the flag because the lambda cannot assign a local
            // variable. The current song is compared by identity with each queued object.
            Object current = PlayerQueueManager.getInstance().getCurrentSong();
            boolean[] currentChanged = new boolean[1];
            PlayerQueueManager.getInstance().removeMatching(song -> {
                Music music = Music.from(song);
                // Every song is tested with index -1. The filter's result is both returned to the
                // manager and used to mark the current song as changed. Example: queue A, B, C
                // with B current; a filter changing only B gives of(true, false), while one
                // changing only A gives of(false, false).
                boolean changed = musicIndexFilter.test(music, -1);
                if (music != song) {
                    music.copyTo(song);
                }
                currentChanged[0] |= changed && song == current;
                return changed;
            });
            if (effectLoadCallback != null) {
                effectLoadCallback.matches(PlayerQueue.QueueResult.of(currentChanged[0], false));
            }
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                updateMusicsByFilter(musicIndexFilter, effectLoadCallback);
            }
        });
    }

    public void notifyMusicChanged(final Music music) {
        if (ThreadPools.isMainThread()) {
            for (MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.onMusicChanged(music);
            }
            this.widgetUpdater.onMusicChanged(music);
            // The widget gets the current index and count with false here, whereas
            // notifyQueueChanged passes true.
            this.widgetUpdater.onQueueChanged(getPlayIndex(), getPlayCount(), false);
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                notifyMusicChanged(music);
            }
        });
    }

    public void updateAlbum(int musicId, String albumArt) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusicAlbum");
        }
        // A bare Music carrying only the id and the new art is matched against the queue. The
        // consumer copies just the album art into each matching song.
        Music music = new Music(musicId);
        music.setAlbumArt(albumArt);
        updateMusicWith(music, (target, source) -> ((Music) target).setAlbumArt(((Music) source).getAlbumArt()),
                new EffectLoadCallback() {
            @Override
            public final boolean matches(Object obj) {
                PlayerQueue.QueueResult queueResult = (PlayerQueue.QueueResult) obj;
                // Listeners are refreshed here only when the result reports no queue change. The
                // callback always returns true.
                if (!queueResult.isQueueChanged()) {
                    notifyQueueChanged();
                }
                return true;
            }
        });
    }

    public void notifyQueueChanged() {
        if (ThreadPools.isMainThread()) {
            for (MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.refreshData();
            }
            this.widgetUpdater.onQueueChanged(getPlayIndex(), getPlayCount(), true);
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                notifyQueueChanged();
            }
        });
    }

    public void updateSetAlbum(List list, final String albumArt) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusicSetAlbum");
        }
        // The consumer ignores its second argument and writes the same art into every matched
        // song.
        updateMusicsWith(list, (music, music2) -> ((Music) music).setAlbumArt(albumArt), new EffectLoadCallback() {
            @Override
            public final boolean matches(Object obj) {
                PlayerQueue.QueueResult queueResult = (PlayerQueue.QueueResult) obj;
                if (!queueResult.isQueueChanged()) {
                    notifyQueueChanged();
                }
                return true;
            }
        });
    }

    public void refreshNotification() {
        // Updates only the widget's queue view, without checking the thread and without calling
        // listeners.
        this.widgetUpdater.onQueueChanged(getPlayIndex(), getPlayCount(), true);
    }

    public void setMusicListOrSet(final MusicSet musicSet, List list) {
        // A null list with a set means the set is loaded in the background and applyOrder is
        // posted to the main thread. With neither, nothing happens. A given list is applied on the
        // caller's thread.
        if (list == null) {
            if (musicSet != null) {
                BackgroundTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        final List musicList = getMusicList(musicSet);
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                applyOrder(musicList);
                            }
                        });
                    }
                });
                return;
            }
            return;
        }
        applyOrder(list);
    }
}
