/*
 * Provides one application-wide controller that drives a VideoBassPlayer from two MediaQueue
 * instances and receives the player's callbacks. Transport and queue calls first change the
 * current queue, then load the queue's current item into the player, and pass the returned
 * QueueResult to handleResult. handleResult schedules a QueueSaver write when the list changed,
 * and refreshes the notification, bus listeners and system broadcasts when the item changed.
 * Player callbacks post bus events, feed PlayRecordHelper with progress and recent-play data, and
 * choose between retrying, advancing or stopping on error and completion. Several queue-changing
 * methods re-post themselves to the main thread, so those queue changes run on the looper thread.
 */
package app.player;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import audio.mp3.music.player.R;

import app.audio.AudioTrackSelector;
import app.audio.DisplayTarget;
import app.audio.PlayerDisplay;
import app.audio.PlayerEventListener;
import app.audio.PlaybackError;
import app.audio.VideoBassPlayer;
import app.events.MainThreadBus;
import app.player.MediaQueue.ItemCallback;
import app.player.MediaQueue.QueueResult;
import app.playmode.PlayMode;
import app.playmode.PlayModes;
import app.task.KeyedMainHandler;
import app.video.ui.VideoSettings;
import playback.MediaItemHolder;
import playback.PlayModeFilter;
import playback.events.AbRepeatEvent;
import playback.events.BufferInfo;
import playback.events.MediaDisplayEvent;
import playback.events.MusicPreparedEvent;
import playback.events.PlayErrorEvent;
import playback.events.PlayStateEvent;
import playback.events.PlaybackCompleteEvent;
import playback.events.PlayerStatus;
import playback.events.QueueModeEvent;
import playback.events.RepeatChangedEvent;
import playback.events.SpeedChangedEvent;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.floating.VideoFloatingHelper;
import com.prisario.mediaplayer.service.VideoPlayService;
import com.lb.library.AppActivityTracker;

import util.MainThreadExecutor;
import util.Logger;
import app.util4.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.media.MediaItemStore;

/**
 * Application-scoped controller for 시청(video) playback: queue management,
 * transport control, player event handling and related state.
 * <p>
 * Two queues exist; setting a new list always switches to the alternate
 * queue (mode 1), which is also the initial queue.
 */
public class VideoController implements PlayerEventListener {

    /**
     * Volatile so the instance built inside the synchronized block is fully visible to threads
     * that read it without locking.
     */
    private static volatile VideoController instance;

    private final VideoBassPlayer mediaPlayer;
    private final MediaQueue playQueue;
    private final MediaQueue altQueue;
    private final QueueSaver queueSaver;
    /**
     * Points at either playQueue or altQueue; getQueueMode compares it by identity, and only
     * switchQueue reassigns it.
     */
    private MediaQueue currentQueue;
    private Application context;

    private PlayRecordHelper playRecordHelper;
    /**
     * Set only by enableSleepTimer; while set, onError and onCompletion hand over to
     * SleepTimer.onFinished instead of retrying or advancing.
     */
    private boolean sleepTimerOn;
    /**
     * Set by playPrevious so that the delayed retry in onError moves backward instead of forward;
     * every other item change clears it.
     */
    private boolean pendingPrevious;
    private String sourceTag;
    /**
     * Kept as a single instance so that scheduleDelayedPlay and pause can remove an earlier post
     * of the same runnable.
     */
    private Runnable playRunnable;

    /**
     * Inclusive bounds checked by isInAbRepeat; both are reset to 0 when A-B repeat is turned off.
     */
    private int abRepeatStart;
    private int abRepeatEnd;
    private boolean abRepeatEnabled;
    /**
     * Created lazily by setFloatingShown and set to null only by releaseFloating; isFloatingShown
     * reads its presence.
     */
    private VideoFloatingHelper floatingHelper;

    private VideoController() {
        this.playRunnable = new Runnable() {
            @Override
            public void run() {
                play();
            }
        };
        this.sourceTag = "";
        // The two queues start with play modes from two different sources: the configured mode and
        // the stored mode.
        this.playQueue = new MediaQueue(PlayModes.getConfiguredPlayMode());
        this.altQueue = new MediaQueue(PlayModes.getStoredPlayMode());
        this.currentQueue = this.altQueue;
        this.mediaPlayer = new VideoBassPlayer();
        // Registering here makes this controller the receiver of every PlayerEventListener
        // callback from the player.
        this.mediaPlayer.setPlayerListener(this);
        // The Application must already be known to AppActivityTracker when getInstance is first
        // called, because every toast and broadcast uses this context.
        this.context = AppActivityTracker.getInstance().getApplication();
        this.playRecordHelper = new PlayRecordHelper();
        this.sourceTag = "";
        this.queueSaver = new QueueSaver();
    }

    public static VideoController getInstance() {
        if (instance == null) {
            synchronized (VideoController.class) {
                if (instance == null) {
                    instance = new VideoController();
                }
            }
        }
        return instance;
    }

    // ================================================================
    // QUEUE MODE
    // ================================================================

    /**
     * Returns the current queue mode: 0 for the primary queue,
     * 1 for the alternate queue.
     */
    public int getQueueMode() {
        return currentQueue == playQueue ? 0 : 1;
    }

    /**
     * In mode 1 loadSetItems returns an empty list, so an empty alternate queue stays empty;
     * callers therefore check itemCount again afterwards.
     */
    private void ensureQueueLoaded() {
        if (currentQueue.itemCount() == 0) {
            setPlayList(loadSetItems(null), 0);
        }
    }

    // ================================================================
    // QUEUE MANAGEMENT
    // ================================================================

    private void resetPendingPrevious() {
        if (pendingPrevious) {
            pendingPrevious = false;
        }
    }

    /**
     * The outgoing queue is stopped before the switch; choosing mode 0 always hides the display,
     * even when that queue is already current.
     */
    private void switchQueue(int mode) {
        if (mode != getQueueMode()) {
            if (mode == 0) {
                currentQueue.stop();
                currentQueue = playQueue;
                setDisplay(DisplayTarget.createHidden());
            } else {
                currentQueue.stop();
                currentQueue = altQueue;
            }
        } else if (mode == 0) {
            setDisplay(DisplayTarget.createHidden());
        }
    }

    public int getTotalCount() {
        return currentQueue.count();
    }

    public MediaItem getCurrentItem() {
        MediaItem item = (MediaItem) currentQueue.current();
        // An empty queue yields a placeholder item for the current mode, so callers can read
        // fields without a null check.
        return item == null ? MediaItem.createForType(getQueueMode()) : item;
    }

    public void setSourceTag(String tag) {
        sourceTag = tag;
    }

    public PlayMode getCurrentMode() {
        return currentQueue.mode();
    }

    public String getSourceTag() {
        return sourceTag;
    }

    /**
     * A null list replays the given index in the current queue; a non-empty list first switches to
     * the alternate queue; an empty list stays in the current queue.
     */
    public void setPlayListWithType(List items, int index, int playType) {
        if (Logger.debug) {
            Log.d("VideoController", "setMusic1");
        }
        if (isMainThread()) {
            if (items != null && !items.isEmpty()) {
                switchQueue(1);
            }
            QueueResult result;
            if (items == null) {
                result = currentQueue.playIndex(index);
            } else {
                result = currentQueue.playList(items, index);
            }
            if (result.isItemChanged()) {
                resetPendingPrevious();
                cancelSleepTimer();
                // The position is saved before the new source is set, so it is recorded against
                // the item the player still holds, not the incoming one.
                savePlayPosition(getCurrentPosition());
                mediaPlayer.setDataSourceAsync(getCurrentItem(), playType);
            }
            handleResult(result);
        } else {
            // Off the main thread the call is re-posted and returns at once; the queue changes
            // later on the looper.
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    setPlayListWithType(items, index, playType);
                }
            });
        }
    }

    public void setPlayListAndItemWithType(List list, MediaItem mediaItem, int playType) {
        if (Logger.debug) {
            Log.d("VideoController", "setMusic2");
        }
        int index = 0;
        if (list == null) {
            // A null list resolves the item against the current queue's items, with index 0 as the
            // fallback.
            index = PlayIndexHelper.resolveIndex(currentQueue.items(), mediaItem, 0);
        } else {
            index = PlayIndexHelper.resolveIndex(list, mediaItem, 0);
        }
        setPlayListWithType(list, index, playType);
    }

    public void setPlayList(List items, int index) {
        setPlayListWithType(items, index, 2);
    }

    public void setPlayListAndItem(List list, MediaItem mediaItem) {
        setPlayListAndItemWithType(list, mediaItem, 2);
    }

    public List getPlayList(boolean readOnly) {
        // A read-only caller gets the live queue list; any other caller gets an ArrayList copy
        // that it may change.
        return readOnly ? currentQueue.items() : new ArrayList(currentQueue.items());
    }

    public int getQueueSize() {
        return currentQueue.queueSize();
    }

    public PlayMode getQueueState() {
        // Always reports the alternate queue's mode, whichever queue is current; onError and
        // onCompletion depend on this.
        return altQueue.mode();
    }

    /**
     * The new mode is applied to the current queue, but PlayModes.savePlayMode persists it without
     * regard to which queue that is.
     */
    public void setQueueMode(PlayMode mode) {
        currentQueue.setMode(mode);
        PlayModes.savePlayMode(mode);
        notifyModeChanged();
    }

    // ================================================================
    // PLAYBACK TRANSPORT
    // ================================================================

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return mediaPlayer.hasMedia();
    }

    public void play() {
        if (Logger.debug) {
            Log.e("VideoController", "play :");
        }
        // Only the primary queue cancels the sleep timer on play.
        if (getQueueMode() == 0) {
            cancelSleepTimer();
        }
        ensureQueueLoaded();
        if (currentQueue.itemCount() == 0) {
            ToastUtil.show(context, R.string.list_is_empty);
            return;
        }
        MediaItem item = getCurrentItem();
        if (TextUtils.isEmpty(item.getPath())) {
            ToastUtil.show(context, R.string.invalid_music);
        } else if (mediaPlayer.hasMedia() && item.equals(mediaPlayer.getMediaItem())) {
            mediaPlayer.startWithAutoPlayAsync();
        } else {
            mediaPlayer.setDataSourceAsync(item, 1);
        }
    }

    public void pause() {
        if (Logger.debug) {
            Log.e("VideoController", "pause :");
        }
        // Removing the pending delayed play stops a scheduleDelayedPlay call from restarting
        // playback after the pause.
        MainThreadExecutor.getInstance().remove(playRunnable);
        if (getQueueMode() == 0) {
            cancelSleepTimer();
        }
        // The player's start call switches, so a paused player is left as it is.
        if (isPlaying()) {
            mediaPlayer.startCurrentItemAsync();
        }
    }

    public void pauseWithoutSlide() {
        if (Logger.debug) {
            Log.e("VideoController", "pauseWithOutSlide :");
        }
        // Unlike pause, this cancels the sleep timer in both queue modes.
        cancelSleepTimer();
        if (isPlaying()) {
            mediaPlayer.resumeController();
        }
    }

    public void playOrPause() {
        if (Logger.debug) {
            Log.e("VideoController", "playOrPause :");
        }
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void playNext() {
        if (Logger.debug) {
            Log.e("VideoController", "next :");
        }
        ensureQueueLoaded();
        // Passes false here, while onCompletion and the error retry pass true.
        QueueResult result = currentQueue.next(false);
        if (result.isItemChanged()) {
            resetPendingPrevious();
            cancelSleepTimer();
            savePlayPosition(getCurrentPosition());
            mediaPlayer.setDataSourceAsync(getCurrentItem(), 1);
            handleResult(result);
        } else if (!isPlaying()) {
            play();
        }
    }

    public void playPrevious() {
        ensureQueueLoaded();
        QueueResult result = currentQueue.previous();
        if (result.isItemChanged()) {
            // Set rather than cleared, so that a load failure of this item makes onError step
            // further back.
            pendingPrevious = true;
            cancelSleepTimer();
            savePlayPosition(getCurrentPosition());
            mediaPlayer.setDataSourceAsync(getCurrentItem(), 1);
            handleResult(result);
        } else if (!isPlaying()) {
            play();
        }
    }

    public void seek(int position, boolean fromUser) {
        if (Logger.debug) {
            Log.e("VideoController", "seek :" + position + " play:" + fromUser);
        }
        mediaPlayer.seekTo(position, fromUser);
    }

    public void stopPlayback() {
        resetPendingPrevious();
        cancelSleepTimer();
        QueueResult result = currentQueue.stop();
        // The queue is stopped first and the player afterwards, and then the queue's result is
        // reported so listeners see the change.
        mediaPlayer.stop(true, null);
        handleResult(result);
    }

    public void stopAndExit() {
        // The position is saved while the player still holds the item, before stop releases it.
        savePlayPosition(getCurrentPosition());
        cancelSleepTimer();
        PlaybackConfig.getInstance().setKeepAlive(false);
        // The exit action is sent only from the stop callback and only if the service is running.
        mediaPlayer.stop(false, new Runnable() {
            @Override
            public void run() {
                if (VideoPlayService.running) {
                    VideoPlayService.sendAction(context, "opraton_action_exit");
                }
            }
        });
    }

    // ================================================================
    // QUEUE ITEM OPERATIONS
    // ================================================================

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public QueueResult playAtIndex(int index) {
        QueueResult result = currentQueue.playAt(index);
        if (result.isItemChanged()) {
            resetPendingPrevious();
            cancelSleepTimer();
            // When the queue has become empty, the default display is restored and playback exits
            // instead of loading a source.
            if (currentQueue.itemCount() == 0) {
                setDisplay(DisplayTarget.createDefault());
                stopAndExit();
            } else {
                savePlayPosition(getCurrentPosition());
                // Passes type 1 when the player is currently playing and 0 otherwise.
                mediaPlayer.setDataSourceAsync(getCurrentItem(), isPlaying() ? 1 : 0);
            }
        }
        handleResult(result);
        return result;
    }

    public QueueResult playItem(MediaItem item) {
        return playAtIndex(PlayIndexHelper.indexOf(currentQueue.items(), item));
    }

    /**
     * Returns null when called off the main thread, because the real work is re-posted; only
     * main-thread callers get a result.
     */
    public QueueResult playListItems(List items) {
        if (isMainThread()) {
            QueueResult result = currentQueue.playItems(items);
            if (result.isItemChanged()) {
                resetPendingPrevious();
                cancelSleepTimer();
                if (currentQueue.itemCount() == 0) {
                    setDisplay(DisplayTarget.createDefault());
                    stopAndExit();
                } else {
                    savePlayPosition(getCurrentPosition());
                    mediaPlayer.setDataSourceAsync(getCurrentItem(), isPlaying() ? 1 : 0);
                }
            }
            handleResult(result);
            return result;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                playListItems(items);
            }
        });
        return null;
    }

    public void moveItem(int fromIndex, int toIndex) {
        handleResult(currentQueue.move(fromIndex, toIndex));
    }

    public void collectFavorites(final List items) {
        if (isMainThread()) {
            if (items != null) {
                // Favorite items from the current queue are appended to the caller's list, which
                // is therefore changed; with a null list nothing is gathered and null is passed
                // on.
                for (MediaItem item : (List<MediaItem>) currentQueue.items()) {
                    if (item.isFavorite()) {
                        items.add(item);
                    }
                }
            }
            QueueResult result = currentQueue.collect(items);
            handleResult(result);
            // When collect reports no list change, listeners are still told that the list changed.
            if (!result.isListChanged()) {
                notifyMusicListChanged();
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    collectFavorites(items);
                }
            });
        }
    }

    public void updateItem(final MediaItem item, final ItemCallback callback) {
        if (isMainThread()) {
            handleResult(currentQueue.updateItem(item, callback));
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    updateItem(item, callback);
                }
            });
        }
    }

    public void updateItems(final List items) {
        // Copies the new data into the queue's existing object through copyFrom, so entries held
        // by the queue keep their identity.
        ItemCallback<MediaItem> callback = new ItemCallback<MediaItem>() {
            @Override
            public void apply(MediaItem existing, MediaItem newItem) {
                copyItem(existing, newItem);
            }

            public void copyItem(MediaItem existing, MediaItem newItem) {
                existing.copyFrom(newItem);
            }
        };
        if (isMainThread()) {
            handleResult(currentQueue.updateItems(items, callback));
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    updateItems(items);
                }
            });
        }
    }

    public void updateItemsWith(final List items, final ItemCallback callback) {
        if (isMainThread()) {
            handleResult(currentQueue.updateItems(items, callback));
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    updateItemsWith(items, callback);
                }
            });
        }
    }

    // ================================================================
    // AUDIO SETTINGS
    // ================================================================

    public AudioTrackSelector getPlayMode() {
        return mediaPlayer.getTrackState();
    }

    public float getVolume() {
        float speed = mediaPlayer.getSpeed();
        return speed < 0.0f ? 1.0f : speed;
    }

    public void setSpeed(float speed) {
        mediaPlayer.setSpeed(speed);
        MainThreadBus.getInstance().post(SpeedChangedEvent.of(speed));
    }

    public int getRepeatMode() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public void setRepeatMode(int mode) {
        mediaPlayer.selectTrack(mode);
    }

    public void setAbRepeatEnd(int position) {
        abRepeatEnd = position;
        // The event carries the marker position and the B marker drawable; setAbRepeatStart sends
        // the A drawable instead.
        MainThreadBus.getInstance().post(RepeatChangedEvent.of(position, R.drawable.video_ic_repeat_b));
    }

    public void setAbRepeatStart(int position) {
        abRepeatStart = position;
        MainThreadBus.getInstance().post(RepeatChangedEvent.of(position, R.drawable.video_ic_repeat_a));
    }

    public int getAbRepeatStart() {
        return abRepeatStart;
    }

    public int getAbRepeatEnd() {
        return abRepeatEnd;
    }

    /**
     * Both bounds count as inside: start 1000 and end 5000 give true for 1000 and for 5000; after
     * disabling, both are 0, so only position 0 matches.
     */
    public boolean isInAbRepeat(int position) {
        return position >= abRepeatStart && position <= abRepeatEnd;
    }

    public boolean isAbRepeatEnabled() {
        return abRepeatEnabled;
    }

    public void setAbRepeatEnabled(boolean enabled) {
        if (!enabled) {
            abRepeatEnd = 0;
            abRepeatStart = 0;
        }
        abRepeatEnabled = enabled;
        MainThreadBus.getInstance().post(AbRepeatEvent.of(enabled));
    }

    public void setStereoVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    // ================================================================
    // DISPLAY MODE
    // ================================================================

    public void setDisplay(PlayerDisplay display) {
        if (Logger.debug) {
            Log.e("VideoController", "setDisplay :" + display);
        }
        // The display change is made asynchronously, and the notification is then refreshed with
        // force so it reflects the new surface.
        mediaPlayer.setDisplayAsync(display);
        updateNotification(true);
        // Only surface type 0 saves the current position when the display is set.
        if (display.getSurfaceType() == 0) {
            savePlayPosition(getCurrentPosition());
        }
        MainThreadBus.getInstance().post(MediaDisplayEvent.of(display));
    }

    public PlayerDisplay getDisplayState() {
        PlayerDisplay display = mediaPlayer.getDisplay();
        // A player with no display reports the default target, never null.
        return display == null ? DisplayTarget.createDefault() : display;
    }

    // ================================================================
    // SLEEP TIMER
    // ================================================================

    public void cancelSleepTimer() {
        // Acts only while the timer is on, so the closing toast appears once per enabled timer.
        if (sleepTimerOn) {
            sleepTimerOn = false;
            SleepTimer.getInstance().reset();
            ToastUtil.show(context, R.string.sleep_close);
        }
    }

    public void enableSleepTimer() {
        // Only sets the flag; the SleepTimer itself is not started here.
        sleepTimerOn = true;
    }

    public boolean isSleepTimerOn() {
        return sleepTimerOn;
    }

    // ================================================================
    // NOTIFICATIONS / NOTIFY HELPERS
    // ================================================================

    public void notifyMusicChanged(MediaItem item) {
        if (Logger.debug) {
            Log.v("VideoController", "notifyMusicChanged");
        }
        MainThreadBus.getInstance().post(MediaItemHolder.of(item));
    }

    public void notifyMusicListChanged() {
        if (Logger.debug) {
            Log.v("VideoController", "notifyMusicListChanged");
        }
        MainThreadBus.getInstance().post(PlayModeFilter.of(-1, -1));
    }

    private void notifyModeChanged() {
        if (Logger.debug) {
            Log.v("VideoController", "notifyModeChanged");
        }
        MainThreadBus.getInstance().post(QueueModeEvent.of(getCurrentMode()));
    }

    // ================================================================
    // NOTIFICATION UPDATE
    // ================================================================

    public void updateNotification(boolean force) {
        // In the alternate queue, surface types 0 and 1, or type 3 with an item whose status is
        // -1, make the service exit instead of refreshing; the primary queue always refreshes.
        if (force || VideoPlayService.running) {
            boolean shouldStop = false;
            if (getQueueMode() == 1) {
                int surfaceType = getDisplayState().getSurfaceType();
                if (surfaceType == 1 || surfaceType == 0) {
                    shouldStop = true;
                } else if (surfaceType == 3 && getCurrentItem().getStatus() == -1) {
                    shouldStop = true;
                }
            }
            if (shouldStop) {
                // When forced while the service is not running, an exit case sends nothing but an
                // update case still sends the update action.
                if (VideoPlayService.running) {
                    VideoPlayService.sendAction(context, "opraton_action_exit");
                }
            } else {
                VideoPlayService.sendAction(context, "ACTION_UPDATE_NOTIFICATION");
            }
        }
    }

    private void broadcastMetaChanged(MediaItem item) {
        // Only audio items produce the standard com.android.music broadcast; the id extra is the
        // item's status value.
        if (item.isAudio()) {
            Intent intent = new Intent("com.android.music.metachanged");
            intent.putExtra("id", item.getStatus());
            intent.putExtra("track", item.getTitle());
            intent.putExtra("duration", item.getSize());
            intent.putExtra("package", context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    private void broadcastPlayStateChanged(MediaItem item, boolean state) {
        if (item.isAudio()) {
            Intent intent = new Intent("com.android.music.playstatechanged");
            intent.putExtra("id", item.getStatus());
            intent.putExtra("track", item.getTitle());
            intent.putExtra("duration", item.getSize());
            intent.putExtra("package", context.getPackageName());
            intent.putExtra("playing", state);
            context.sendBroadcast(intent);
        }
    }

    private void handleResult(QueueResult result) {
        if (Logger.debug) {
            Log.v("VideoController", result.toString());
        }
        // Nothing is reported unless the result is marked changed and also reports a list or item
        // change; when both changed, both branches run.
        if (result.isChanged() && (result.isListChanged() || result.isItemChanged())) {
            if (result.isListChanged()) {
                // The save goes through QueueSaver, which replaces any save posted within the last
                // 1.5 seconds, so quick edits lead to one write.
                queueSaver.scheduleSave();
                notifyMusicListChanged();
            }
            if (result.isItemChanged()) {
                MediaItem item = getCurrentItem();
                updateNotification(false);
                notifyMusicChanged(item);
                broadcastMetaChanged(item);
            }
        }
    }

    private List loadSetItems(MediaSet mediaSet) {
        // Only the primary queue loads items from MediaItemStore; a null set becomes MediaSet(-1),
        // and the last argument is true for any negative id.
        if (getQueueMode() == 0) {
            if (mediaSet == null) {
                mediaSet = new MediaSet(-1);
            }
            return MediaItemStore.loadItems(0, mediaSet, mediaSet.getId() < 0);
        }
        return new ArrayList(0);
    }

    public boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    // ================================================================
    // PLAYER EVENT LISTENER (PlayerEventListener callbacks)
    // ================================================================

    @Override
    public void onMediaChanged(MediaItem item, boolean fromUser) {
        if (Logger.debug) {
            Log.e("VideoController", "onPrepared:" + item.getTitle() + " preparing:" + fromUser);
        }
        MainThreadBus.getInstance().post(MusicPreparedEvent.of(item, fromUser));
        // Only loads with fromUser false stamp the current time and record a recent play, which
        // also arms the play count.
        if (!fromUser) {
            item.setDateModified(System.currentTimeMillis());
            playRecordHelper.recordRecentPlay(item);
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        updateNotification(true);
        MainThreadBus.getInstance().post(PlayStateEvent.of(isPlaying));
        broadcastPlayStateChanged(getCurrentItem(), isPlaying);
    }

    @Override
    public void onBuffering(BufferInfo info) {
        MainThreadBus.getInstance().post(info);
    }

    @Override
    public void onProgress(PlayerStatus status) {
        MainThreadBus.getInstance().post(status);
        // Every progress tick gives the helper a chance to raise the play count once the threshold
        // is reached.
        playRecordHelper.onPlayProgress(status.getPosition());
        // Items already stamped return here; an item whose date-modified value is 0 or -1 is
        // stamped on its first tick and recorded once.
        if (getCurrentItem().getDateModified() != 0 && getCurrentItem().getDateModified() != -1) {
            return;
        }
        getCurrentItem().setDateModified(System.currentTimeMillis());
        playRecordHelper.recordRecentPlay(getCurrentItem());
    }

    @Override
    public void onError(PlaybackError error) {
        if (Logger.debug) {
            Log.e("VideoController", "onError :" + getCurrentItem().getTitle() + " errorState:" + error);
        }
        // A failed item has its saved position reset to 0.
        savePlayPosition(0);
        // With the sleep timer on, the error ends the timer and nothing is retried or advanced.
        if (sleepTimerOn) {
            sleepTimerOn = false;
            SleepTimer.getInstance().onFinished();
            return;
        }
        // Captured before the delay so the posted event names the item that failed, even if the
        // queue moves in the meantime.
        final MediaItem currentItem = getCurrentItem();
        if (error.getErrorCode() == 2 && error.isRetryable() && getDisplayState().getSurfaceType() == 1) {
            MainThreadExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.getInstance().post(new PlayErrorEvent(currentItem));
                }
            }, 500L);
        } else {
            // The toast is shown only while sourceReady is false; the retry below sets it to true
            // after a successful advance, which silences later toasts.
            if (error.isRetryable() && !TextUtils.isEmpty(currentItem.getTitle()) && !mediaPlayer.sourceReady) {
                Context context = this.context;
                ToastUtil.showMessage(context, context.getString(R.string.invalid_music, currentItem.getTitle()));
            }
            // Error code 4, or a video item when the alternate queue's mode count is 2, leaves the
            // queue where it is.
            if (error.getErrorCode() != 4 && (!currentItem.isVideo() || getQueueState().getCount() != 2)) {
                if (error.getErrorCode() == 3) {
                    // Code 3 sets the flag that isPlaybackErrored reports.
                    mediaPlayer.sourceChanging = true;
                }
                if (error.isRetryable()) {
                    // Posting under a fixed key replaces any pending retry, so a burst of errors
                    // leads to one advance after one second.
                    KeyedMainHandler.postReplacing("TAG_PLAY_NEXT", new Runnable() {
                        @Override
                        public void run() {
                            QueueResult result;
                            if (pendingPrevious) {
                                result = currentQueue.previous();
                            } else {
                                result = currentQueue.next(true);
                            }
                            if (result.isChanged() && result.isItemChanged()) {
                                mediaPlayer.setDataSourceAsync(getCurrentItem(), 1);
                                handleResult(result);
                                mediaPlayer.sourceReady = true;
                            }
                        }
                    }, 1000L);
                }
            }
        }
    }

    @Override
    public void onCompletion() {
        // The position is saved as the item's size value, so the item is recorded as played to its
        // end.
        savePlayPosition(getCurrentItem().getSize());
        resetPendingPrevious();
        if (sleepTimerOn) {
            sleepTimerOn = false;
            SleepTimer.getInstance().onFinished();
        } else {
            if (Logger.debug) {
                Log.e("VideoController", "onCompleted :" + getCurrentItem());
            }
            // Stops when the current item is a video on surface type 0, or when the alternate
            // queue's mode code is 4.
            boolean isAudioLoop = (getCurrentItem().isVideo() && getDisplayState().getSurfaceType() == 0) || PlayModes.toModeCode(getQueueState()) == 4;
            // With mode code 1, playback also stops when auto-play-next is off or the last item
            // has finished.
            if ((PlayModes.toModeCode(getCurrentMode()) == 1 && (!VideoSettings.getInstance().isAutoPlayNext() || currentQueue.isLast())) || isAudioLoop) {
                MainThreadBus.getInstance().post(new PlaybackCompleteEvent());
                stopPlayback();
            } else {
                QueueResult result = currentQueue.next(true);
                if (result.isChanged()) {
                    mediaPlayer.setDataSourceAsync(getCurrentItem(), 1);
                    handleResult(result);
                } else {
                    mediaPlayer.setDataSourceAsync(getCurrentItem(), 0);
                    mediaPlayer.seekTo(0, false);
                    handleResult(QueueResult.of(true, false));
                }
            }
        }
    }

    @Override
    public void onSourceReady(MediaItem item, boolean ready) {
    }

    // ================================================================
    // DELAYED PLAY
    // ================================================================

    public void scheduleDelayedPlay(long delay) {
        // Removing before posting leaves at most one pending delayed play, and a later delay
        // replaces an earlier one.
        MainThreadExecutor.getInstance().remove(playRunnable);
        MainThreadExecutor.getInstance().postDelayed(playRunnable, delay);
    }

    // ================================================================
    // PLAY RECORDING
    // ================================================================

    public void savePlayPosition(int position) {
        // Uses the item the player holds, not the queue's current item, so positions are recorded
        // against the outgoing item when a new source is about to load; a null item is ignored by
        // the helper.
        playRecordHelper.recordPlayCount(mediaPlayer.getMediaItem(), position);
    }

    // ================================================================
    // 시청(video)-SPECIFIC METHODS
    // ================================================================

    /**
     * Returns true once an error of code 3 has been reported by the player.
     */
    public boolean isPlaybackErrored() {
        return mediaPlayer.sourceChanging;
    }

    /**
     * 플로팅 재생 기능 (floating playback); creates the helper on first use.
     */
    public void setFloatingShown(boolean shown) {
        // Calling with false still creates and keeps the helper.
        if (floatingHelper == null) {
            floatingHelper = new VideoFloatingHelper();
        }
        floatingHelper.show(shown);
    }

    public void releaseFloating() {
        if (floatingHelper != null) {
            floatingHelper.hide();
            // Clearing the reference is the only way to make isFloatingShown return false.
            floatingHelper = null;
        }
    }

    public boolean isFloatingShown() {
        // Reports whether a helper exists, not what was last passed to setFloatingShown.
        return floatingHelper != null;
    }

    /**
     * 플로팅 재생 기능 (floating playback); does nothing without a floating window.
     */
    public void setFloatingPlaying(boolean playing) {
        if (floatingHelper != null) {
            floatingHelper.setFocusable(playing);
        }
    }

    /**
     * 플로팅 재생 기능 (floating playback); does nothing without a floating window.
     */
    public void dismissFloating() {
        if (floatingHelper != null) {
            floatingHelper.updateLayoutSize();
        }
    }
}
