/*
 * Packs a deferred action as a type code plus two objects, so one Runnable class can be posted to
 * handlers, executors and UI threads. run casts target and payload to the types its case expects,
 * so a mismatch throws ClassCastException. Several cases chain: 7 posts a type 8 task with the
 * songs it found, 11 posts type 12 with the loaded backups, and 9 re-posts itself until it runs on
 * the main thread. The cases cover finishing tag edits, reordering playlists, cropping, dialogs,
 * delivering lyrics and themes, completing futures, updating notifications and starting playback.
 */
package ui.tagedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import audio.mp3.music.player.R;

import com.bumptech.glide.d_2;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.common.util.concurrent.ListenableFuture;
import com.prisario.base.activity.BDialog;
import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.dialog.DialogMusicMenu;
import com.prisario.music.dialog.DialogNewPlayList;
import com.prisario.music.dialog.DialogSetMenu;
import com.prisario.music.dialog.DialogSureHide;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.service.MusicPlayService;
import com.prisario.video.activity.VideoPlayActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import app.ads2.AdManager;
import backup.SingletonLock;
import backupio.ExecutorFactory;
import base.BaseActivity;
import app.core2.ActionCallback;
import app.core2.ActivityTracker;
import app.core2.AdEventListener;
import app.core2.AppLog;
import app.core2.Matcher2;
import app.core2.ObjectRegistry;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import effects.MultiRoleHandler;
import events.QueueUpdateEvent;
import futures.ChainedFuture;
import app.settings.AppHelper;
import util.MainThreadExecutor;
import locks.CountingLock;
import app.lyric.LyricRequest;
import app.lyrics.TaskExecutor;
import lyric2.LyricTextDrawer;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import adapter.MusicEditAdapter;
import app.rate.AppUtils;
import app.task.PlayerQueueManager;
import app.playback.NotificationActions;
import app.playback.PlayerManager;
import app.popup.ListActionTask;
import app.dialog3.PlaylistRecoveryCallback;
import app.theme.ThemeHolder;
import app.theme.ThemeProvider;
import app.music.data.MusicStore;
import app.image.transform.ColorTheme;
import app.image.transform.ThemeManager;
import app.task.ThreadPools;
import state.SavedVideoState;

/// Generic typed dispatch runnable. The constructor passes two objects
/// and stores them; the execution case interprets them per taskType.
public final class MainTaskRunnable implements Runnable {

    /**
     * The object the action runs on, or the callback to invoke; its expected type depends on
     * taskType.
     */
    public final Object target;
    /**
     * The data handed to target; for type 16 it is the new queue, and for type 20 the future to
     * inspect.
     */
    public final Object payload;
    public final int taskType;

  /**
   * Fixed to type 16, which sets the player queue to newQueueItems and then runs successAction.
   */
  public MainTaskRunnable(final ArrayList newQueueItems, final Runnable successAction) {
        this.taskType = 16;
        this.payload = newQueueItems;
        this.target = successAction;
    }

    public MainTaskRunnable(final Object owner, final int taskType, final Object data) {
        this.taskType = taskType;
        this.target = owner;
        this.payload = data;
    }

    /**
     * Fixed to type 20, which moves the outcome of future into chainedFuture when run.
     */
    public MainTaskRunnable(final ChainedFuture chainedFuture, final ListenableFuture future, final int unused) {
        this.taskType = 20;
        this.target = chainedFuture;
        this.payload = future;
    }

    @Override
    public final void run() {
        // Values 0 to 26 each have their own case. Any other value falls to the default, which
        // expects a MainThreadExecutor and a Runnable.
        switch (this.taskType) {
            case 0: {
                final AlbumTagEdit albumTagEdit = (AlbumTagEdit) this.target;
                // Cases 0 to 2 share one flow: play the edited list, persist the queue, confirm
                // with a toast and close the editor. saveQueue runs after playAll, so it stores
                // the queue that was just built.
                PlayerQueueManager.getInstance().playAll((ArrayList)this.payload);
                PlayerQueueManager.getInstance().saveQueue();
                final BaseActivity baseActivity = albumTagEdit.activity;
                ViewUtils.showToastFromResId((Context)baseActivity, R.string.audio_editor_succeed);
                baseActivity.finish();
                return;
            }
            case 1: {
                final SingleFieldTagEdit singleFieldTagEdit = (SingleFieldTagEdit) this.target;
                PlayerQueueManager.getInstance().playAll((ArrayList)this.payload);
                PlayerQueueManager.getInstance().saveQueue();
                final BaseActivity baseActivity2 = singleFieldTagEdit.activity;
                ViewUtils.showToastFromResId((Context)baseActivity2, R.string.audio_editor_succeed);
                baseActivity2.finish();
                return;
            }
            case 2: {
                final SingleFieldTagEdit singleFieldTagEdit2 = (SingleFieldTagEdit) this.target;
                PlayerQueueManager.getInstance().playAll((ArrayList)this.payload);
                PlayerQueueManager.getInstance().saveQueue();
                final BaseActivity baseActivity3 = singleFieldTagEdit2.activity;
                ViewUtils.showToastFromResId((Context)baseActivity3, R.string.audio_editor_succeed);
                baseActivity3.finish();
                return;
            }
            case 3: {
                final MusicEditAdapter musicSetPage = (MusicEditAdapter) this.target;
                final ArrayList list = (ArrayList)this.payload;
                // The playlist is reordered by set id in the store first; QueueUpdateEvent(0) then
                // tells the queue listeners.
                MusicStore.getInstance().reorderPlaylist(musicSetPage.musicSet.id, list);
                PlayerQueueManager.getInstance().notifyListeners(new QueueUpdateEvent(0));
                return;
            }
            case 4: {
                final BaseActivity cropActivity = (BaseActivity) this.target;
                final Intent intent = (Intent) this.payload;
                // Example: on a 1080 by 2340 screen, the bitmap cap is 2340 and the crop output is
                // at most 1080 by 1080, with a square aspect ratio.
                final int size = ViewUtils.getSmallerSide((Context)cropActivity);
                final Bundle bundle = new Bundle();
                bundle.putInt("com.prisario.crop.MaxBitmapSize", ViewUtils.getLargerSide((Context)cropActivity, false));
                final MultiRoleHandler cropRequest = MultiRoleHandler.createCropRequest(intent.getData(), Uri.fromFile(d_2.o()));
                cropRequest.setAspectRatio(1.0f, 1.0f);
                cropRequest.setMaxSize(size, size);
                ((Bundle) cropRequest.secondary).putAll(bundle);
                cropRequest.startCrop(cropActivity, 11);
                return;
            }
            case 5: {
                final DialogMusicMenu dialogMusicMenu = (DialogMusicMenu) this.target;
                final MusicSet musicSet = (MusicSet)this.payload;
                final Music music = dialogMusicMenu.music;
                // The song and its set become the arguments of a new DialogSureHide, which is
                // shown from the menu's activity.
                final DialogSureHide dialogSureHide = new DialogSureHide();
                final Bundle bundle2 = new Bundle();
                bundle2.putParcelable("music", music);
                bundle2.putParcelable("musicSet", musicSet);
                dialogSureHide.setArguments(bundle2);
                dialogSureHide.show(dialogMusicMenu.baseActivity.getSupportFragmentManager(), null);
                return;
            }
            case 6: {
                final BDialog dialogNewPlayList = (DialogNewPlayList) this.target;
                final MusicSet musicSet2 = (MusicSet)this.payload;
                final AppUtils optionalPanel = ((app.base.BaseActivity) dialogNewPlayList.baseActivity).getOptionalPanel();
                // When the activity has no optional panel, the set is dropped.
                if (optionalPanel != null) {
                    optionalPanel.process(musicSet2);
                    return;
                }
                return;
            }
            case 7: {
                final DialogSetMenu dialogSetMenu = (DialogSetMenu) this.target;
                final Matcher2 matcher = (Matcher2)this.payload;
                final ArrayList querySongs = MusicStore.getInstance().querySongs(dialogSetMenu.set, false);
                // An empty result stops here with a toast. Otherwise the songs reach the matcher
                // through a separate type 8 task passed to post2.
                if (querySongs.isEmpty()) {
                    ViewUtils.showToastFromResId(dialogSetMenu.baseActivity, R.string.list_is_empty);
                    return;
                }
                TaggedHolder.getInstance().post2(new MainTaskRunnable(matcher, 8, querySongs));
                return;
            }
            case 8: {
                final Matcher2 matcher2 = (Matcher2)this.target;
                final ArrayList list2 = (ArrayList)this.payload;
                matcher2.matches(list2);
                return;
            }
            case 9: {
                final TaskExecutor lyricLoader = (TaskExecutor) this.target;
                final LyricRequest lyricRequest = (LyricRequest)this.payload;
                // Off the main thread, the task re-posts itself to the loader's handler, so
                // dispatch only runs on the main thread.
                if (!ThreadPools.isMainThread()) {
                    lyricLoader.handler.post(new MainTaskRunnable(lyricLoader, 9, lyricRequest));
                    return;
                }
                lyricLoader.dispatcher.dispatch(lyricRequest);
                return;
            }
            case 10: {
                final ThemeManager themeManager = (ThemeManager) this.target;
                final ColorTheme colourTheme = (ColorTheme)this.payload;
                themeManager.setTheme(colourTheme, true);
                return;
            }
            case 11: {
                final SingletonLock singletonLock = (SingletonLock) this.target;
                final PlaylistRecoveryCallback recoveryCallback = (PlaylistRecoveryCallback)this.payload;
                // Holding the lock serialises backup loading among tasks that share this
                // SingletonLock. The type 12 task that delivers the list is posted while the lock
                // is still held.
                synchronized (singletonLock.lock) {
                    final ArrayList backups = ExecutorFactory.loadBackups(ActivityTracker.getInstance().getApplication());
                    TaggedHolder.getInstance().post2(new MainTaskRunnable(recoveryCallback, 12, backups));
                    return;
                }
            }
            case 12: {
                final PlaylistRecoveryCallback recoveryCallback2 = (PlaylistRecoveryCallback) this.target;
                final ArrayList list3 = (ArrayList)this.payload;
                recoveryCallback2.onRecovered(list3);
                return;
            }
            case 13: {
                final AdManager adManager = (AdManager) this.target;
                final InitializationStatus initializationStatus = (InitializationStatus)this.payload;
                AdManager.flushPending();
                return;
            }
            case 14: {
                final BDialog bDialog = (BDialog) this.target;
                final Serializable serializable = (Serializable)this.payload;
                if (bDialog.isDismissed) {
                    return;
                }
            final Object savedValue = bDialog.getSavedValue(serializable);
            // Dismissal is checked again because the dialog can be dismissed while getSavedValue
            // runs. The value is then passed on through the activity's UI thread.
            if (bDialog.isDismissed) {
                return;
            }
            final Activity currentActivity = bDialog.baseActivity;
            if (currentActivity == null) {
                return;
            }
            currentActivity.runOnUiThread(new androidx.emoji2.text.k_2(8, bDialog, serializable, savedValue));
            return;
            }
            case 15: {
                final BaseActivity videoPlayActivity = (VideoPlayActivity) this.target;
                final SavedVideoState videoEntry = (SavedVideoState) this.payload;
                final int requestNone = VideoPlayActivity.REQUEST_NONE;
                // Nothing happens for a destroyed activity or while the player waits to start a
                // track. Otherwise the player seeks to the entry's saved position.
                if (videoPlayActivity.isDestroyed()) {
                    return;
                }
                if (PlayerManager.getInstance().playerController.pendingStart) {
                    return;
                }
                PlayerManager.getInstance().seekPlayer(videoEntry.position, false);
                return;
            }
            case 16: {
                final ArrayList list4 = (ArrayList)this.payload;
                final Runnable runnable = (Runnable) this.target;
                // The queue is set before the action runs, so the action already sees the new
                // queue.
                PlayerManager.getInstance().applyQueueFilter(list4);
                runnable.run();
                return;
            }
            case 17: {
                final LyricTextDrawer lyricTextDrawer = (LyricTextDrawer) this.target;
                final LyricView lyricView = (LyricView)this.payload;
                // Clearing the text and then invalidating makes the lyric view redraw with no line
                // shown.
                lyricTextDrawer.text = "";
                lyricView.invalidate();
                return;
            }
            case 18: {
                final ActivityTracker activityTracker = (ActivityTracker) this.target;
                final AdEventListener adEventListener = (AdEventListener)this.payload;
                activityTracker.addListener(adEventListener);
                return;
            }
            case 19: {
                final CountingLock countingLock = (CountingLock) this.target;
                final ActionCallback actionCallback = (ActionCallback)this.payload;
                countingLock.register(actionCallback);
                return;
            }
            case 20: {
                final ChainedFuture chainedFuture = (ChainedFuture) this.target;
                final ListenableFuture listenableFuture = (ListenableFuture)this.payload;
                try {
                    // A cancelled input clears inputFuture and cancels without interrupting. A
                    // failed input passes on its cause, unwrapped from ExecutionException, and any
                    // other throwable is passed on as is.
                    if (listenableFuture.isCancelled()) {
                        chainedFuture.inputFuture = null;
                        chainedFuture.cancel(false);
                    } else {
                        try {
                            listenableFuture.get();
                        } catch (final ExecutionException e) {
                            chainedFuture.setException(e.getCause());
                        } catch (final Throwable t) {
                            chainedFuture.setException(t);
                        }
                    }
                }
                finally {
                    // The finally block calls set(null) on every path, including after cancel or
                    // setException.
                    chainedFuture.set(null);
                }
                return;
            }
            case 21: {
                final ChainedFuture chainedFuture2 = (ChainedFuture) this.target;
                final Object resultValue = this.payload;
                chainedFuture2.set(resultValue);
                return;
            }
            case 22: {
                final ThemeHolder themeHolder = (ThemeHolder) this.target;
                final ThemeProvider themeProvider = (ThemeProvider)this.payload;
                // The provider is applied first, and needsRefresh then marks the holder.
                themeHolder.setTheme(themeProvider, false);
                themeHolder.needsRefresh = true;
                return;
            }
            case 23: {
                final ListActionTask listActionTask = (ListActionTask) this.target;
                final ArrayList list5 = (ArrayList)this.payload;
                final Context context = listActionTask.owner.activity;
                // An empty playlist only shows a toast and opens nothing.
                if (list5.size() == 0) {
                    ViewUtils.showToastFromResId(context, R.string.playlist_is_empty);
                    return;
                }
                final boolean inCompany = AppLog.inCompany;
                // A fresh ArrayList copy is registered under the SetList key after the old
                // selection entry is removed, so the edit screen finds this list and no leftover
                // selection.
                final ArrayList<Object> list6 = new ArrayList<Object>(list5);
                ObjectRegistry.registry.remove("ActivityPlaylistEdit_SetList_Selected");
                ObjectRegistry.register(list6, "ActivityPlaylistEdit_SetList");
                context.startActivity(new Intent(context, (Class)ActivityPlaylistEdit.class));
                return;
            }
            case 24: {
                final MusicPlayService musicPlayService = (MusicPlayService) this.target;
                final NotificationActions notificationActions = (NotificationActions)this.payload;
                // The notification is refreshed only while the service is running and its
                // notificationHelper exists.
                if (musicPlayService.notificationHelper != null && MusicPlayService.running) {
                    musicPlayService.updateNotification(notificationActions);
                }
                return;
            }
            case 25: {
                final ActionCallback actionCallback2 = (ActionCallback) this.target;
                final Uri uri = (Uri)this.payload;
                actionCallback2.accept(uri);
                return;
            }
            case 26: {
                Context context = (Context) this.target;
                Music music = (Music) this.payload;
                // A song with id -2 is queued on its own, and MusicPlayActivity is opened.
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a context
                // that is not an Activity. Other songs play from the all-songs playlist, starting
                // at this song.
                if (music.id == -2) {
                    PlayerQueueManager.getInstance().playWithFlags(0, 5, ViewUtils.singletonList(music));
                    Intent intent = new Intent(context, MusicPlayActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } else {
                    PlayerQueueManager.getInstance().playFromSource(AppHelper.createAllSongsPlaylist(context), null, music, 5);
                    return;
                }
            }
            default: {
                // Every unlisted type code runs payload through the target's MainThreadExecutor.
                final MainThreadExecutor taskQueue = (MainThreadExecutor) this.target;
                final Runnable runnable2 = (Runnable)this.payload;
                taskQueue.execute(runnable2);
            }
        }
    }
}
