/*
 * Bundles many small deferred jobs into one Runnable, with the job picked by an integer code given
 * at construction and the payload cast to whatever type that code expects. Instances are posted to
 * handlers, views, UI executors and worker pools. Several branches post this same instance again
 * to form a loop, such as subtitle ticks, countdown ticks, list auto-scroll and queue refresh.
 * Others wrap it in a new TaskRunner so a follow-up code can reach the original payload through
 * the nested payload field. Branches share no state beyond what their payloads own, and a payload
 * of the wrong type fails with a ClassCastException when run.
 */
package app.task4;

import app.task.MusicUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.work.impl.WorkDatabase;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.ads.internal.util.zzj;
import com.google.android.gms.internal.ads.i20;
import com.google.android.gms.internal.ads.w20;
import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.video.activity.ActivityRecoverVideo;
import com.prisario.video.activity.SearchVideoActivity;
import com.prisario.video.activity.VideoCutActivity;
import com.prisario.video.bottomDialog.BottomDialogPlaybackDisplay;
import com.prisario.video.dialog.DialogPlaybackDisplay;
import com.prisario.video.dialog.DialogVideoFolderMenu;
import com.prisario.video.dialog.DialogVideoMenu;
import com.prisario.video.dialog.VideoDialogBottomSubtitleSetting;
import com.prisario.video.dialog.VideoDialogVideoQueueList;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import android.widget.ListView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch of run(); any code other than 0 to 28 falls through to the
     * reference-cleanup loop.
     */
    public final int taskId;
    /**
     * Its runtime type must match the chosen branch's cast; codes 3 and 25 expect another
     * TaskRunner whose own payload holds the real target.
     */
    public final Object payload;

    public TaskRunner(int i, Object o) {
        taskId = i;
        payload = o;
    }

    /**
     * Each branch ends in its own return, so no code ever falls into the next case.
     */
    @Override
    public final void run() {
        i20 activeCue = null;
        int i = 0;
        switch (taskId) {
            case 0:
                // The connection set-up timed out: the client is disconnected, then the set-up
                // listener is told so with a service-timeout result.
                app.hidevideo.VideoPreferences request = (app.hidevideo.VideoPreferences) payload;
                ((billing.BillingConnector) request.store).billingClient.endConnection();
                app.billing.client.BillingResult result = new app.billing.client.BillingResult(StoreResult.SERVICE_TIMEOUT, "Timeout");
                request.onBillingSetupFinished(result);
                return;
            case 1:
                zzb helper = (zzb) payload;
                Thread.currentThread();
                helper.zza();
                return;
            case 2:
                ((zzj) payload).zzV();
                return;
            case 3:
                // Reached from case 4 through runOnUiThread: the payload is the case-4 runner,
                // whose payload is the activity. By then the selection has been cleared, so the
                // title is rebuilt from an empty snapshot.
                ActivityRecoverVideo recoverActivity = (ActivityRecoverVideo) ((TaskRunner) payload).payload;
                recoverActivity.updateTitle(app.core2.ViewUtils.sizeOf(recoverActivity.selectedVideos));
                return;
            case 4:
                ActivityRecoverVideo recoverVideos = (ActivityRecoverVideo) payload;
                List<media.MediaItem> selected = recoverVideos.selectedVideos;
                // Marks every selected item shown (show 1) before the list is handed to the event.
                while (i < selected.size()) {
                    selected.get(i).show = 1;
                    i++;
                }
                if (selected != null && !selected.isEmpty()) {
                    app.database.TaskHolder taskHolder = app.database.TaskHolder.getInstance();
                    android.support.v4.media.a_2 recoverEvent = new android.support.v4.media.a_2();
                    // The status write holds this same list object, not a copy, and the list is
                    // cleared only after the write, the state notice and the reload have run.
                    recoverEvent.a = selected;
                    taskHolder.runInTransaction(recoverEvent);
                }
                app.playback.PlayerManager.getInstance();
                app.playback.PlayerManager.notifyStateChanged();
                recoverVideos.runInBackground(null);
                selected.clear();
                // The title update is posted as code 3 wrapping this runner, so it runs on the UI
                // thread.
                recoverVideos.runOnUiThread(new TaskRunner(3, this));
                return;
            case 5:
                SearchVideoActivity searchVideo = (SearchVideoActivity) payload;
                // The search field gets focus first, and then the keyboard helper receives that
                // same view.
                View editText = searchVideo.searchView.getEditText();
                editText.requestFocus();
                util.KeyboardUtil.showKeyboard(editText, searchVideo);
                return;
            case 6:
                app.util2.ComponentHolder store = (app.util2.ComponentHolder) payload;
                Context appContext = (Context) store.first;
                // A stored -1 means no last-used time was saved; only a real timestamp gets the
                // fixed offset added to become the expiry moment.
                long expiryTime = app.util2.ComponentHolder.getAppSetIdPreferences(appContext).getLong("app_set_id_last_used_time", -1L);
                if (expiryTime != -1) {
                    expiryTime += 33696000000L;
                }
                // Once the current time passes that moment, both the stored ID and its last-used
                // time are removed. Each removal is committed synchronously, and a failed commit
                // is only logged and does not prevent the other removal.
                if (expiryTime != -1 && System.currentTimeMillis() > expiryTime) {
                    if (!app.util2.ComponentHolder.getAppSetIdPreferences(appContext).edit().remove("app_set_id").commit()) {
                        // The length check chooses the message with the package name appended, or
                        // the bare message when the name is empty.
                        String valueOf = String.valueOf(appContext.getPackageName());
                        Log.e("AppSet", valueOf.length() != 0 ? "Failed to clear app set ID generated for App ".concat(valueOf) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!appContext.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().remove("app_set_id_last_used_time").commit()) {
                        String valueOf = String.valueOf(appContext.getPackageName());
                        Log.e("AppSet", valueOf.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(valueOf) : new String("Failed to clear app set ID last used time for App "));
                    }
                }
                return;
            case 7:
                app.lyric.statusbar.LyricWindow lyricFragment = (app.lyric.statusbar.LyricWindow) payload;
                // Only mode 1 is advanced to mode 2 and redrawn, so a second run has no further
                // effect.
                if (lyricFragment.displayMode == 1) {
                    lyricFragment.displayMode = 2;
                    lyricFragment.refreshText();
                }
                return;
            case 8:
                lyric2.LyricScrollPanel scroller = (lyric2.LyricScrollPanel) payload;
                w20 autoScroll = scroller.autoScrollRunnable;
                // Ends the touch state and redraws. Auto-scroll restarts only when a view exists
                // and auto-scroll is enabled, and removing pending callbacks first keeps at most
                // one copy of the scroll runnable queued.
                scroller.touchActive = false;
                scroller.invalidateView();
                View view = scroller.lyricView;
                if (view != null && scroller.autoScrollEnabled) {
                    view.removeCallbacks(autoScroll);
                    scroller.lyricView.post(autoScroll);
                }
                return;
            case 9:
                control.ClickGuard controller = (control.ClickGuard) payload;
                // Clearing the flag makes the guard stop blocking.
                controller.locked = false;
                return;
            case 10:
                app.player.menu.FolderLastPlayedHolder rec = (app.player.menu.FolderLastPlayedHolder) payload;
                // Fetches the most recent video matching filter -2; on an empty result the user
                // sees a toast and nothing is queued.
                List<media.MediaItem> videos = l1_2.B(1, new media.VideoSet(-2), false);
                if (videos.isEmpty()) {
                    app.core2.ViewUtils.showToastFromResId(rec.folder.baseActivity, R.string.video_none_last_play_video);
                    return;
                } else {
                    media.MediaItem video = videos.get(0);
                    List queue = app.rate.AppUtils.buildVideoList(video);
                    // Playing the queue built around that video is posted to the UI thread. Cases
                    // 10 and 11 differ only in the payload type.
                    app.core2.TaggedHolder.getInstance().post2(() -> com.prisario.mediaplayer.reflect.VideoPlayOpener.doLastPlayClicked(rec.folder.baseActivity, queue, video));
                    return;
                }
            case 11:
                app.player.menu.LastPlayedVideoHolder videoMainActivity = (app.player.menu.LastPlayedVideoHolder) payload;
                List<media.MediaItem> lastVideos = l1_2.B(1, new media.VideoSet(-2), false);
                if (lastVideos.isEmpty()) {
                    app.core2.ViewUtils.showToastFromResId(videoMainActivity.video.baseActivity, R.string.video_none_last_play_video);
                    return;
                } else {
                    media.MediaItem lastVideo = lastVideos.get(0);
                    List lastQueue = app.rate.AppUtils.buildVideoList(lastVideo);
                    app.core2.TaggedHolder.getInstance().post2(() -> com.prisario.mediaplayer.reflect.VideoPlayOpener.doLastPlayClicked(videoMainActivity.video.baseActivity, lastQueue, lastVideo));
                    return;
                }
            case 12:
                // Appends the payload string to Llog.txt in the external cache directory;
                // createFile runs on the path with false before the append-mode write.
                File file = new File(app.core2.ActivityTracker.getInstance().getApplication().getExternalCacheDir(), "Llog.txt");
                app.core2.ViewUtils.createFile(file.getAbsolutePath(), false);
                app.core2.ViewUtils.writeStringToFile((String) payload, file, true);
                return;
            case 13:
                ((Toast) payload).show();
                return;
            case 14:
                scroll.AutoScroller autoScroller = (scroll.AutoScroller) payload;
                ListView listTarget = autoScroller.target;
                scroll.ScrollAnimator animator = autoScroller.animator;
                // Nothing happens once animating is false; the branch re-posts itself only while
                // scrolling continues, so clearing that flag ends the loop.
                if (autoScroller.animating) {
                    // On the first frame after a start, the animator clock is reset to now, no
                    // stop time is set, and stopValue becomes 0.5.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        animator.startTime = AnimationUtils.currentAnimationTimeMillis();
                        animator.stopTime = -1;
                        animator.deltaTime = animator.startTime;
                        animator.stopValue = 0.5f;
                    }
                    // Scrolling continues while no stop time is set or the ramp-down period after
                    // stopTime has not yet passed; otherwise animating is cleared.
                    if (animator.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= animator.stopTime + animator.rampDownDuration) {
                        if (!autoScroller.shouldAnimate()) {
                            autoScroller.animating = false;
                            return;
                        }
                        // Sends one ACTION_CANCEL (action 3) at 0,0 to the list; needsCancel is
                        // cleared first, so this happens once per start and the list stops
                        // handling the ongoing touch as its own gesture.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            listTarget.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A zero deltaTime is treated as not started and throws instead of
                        // scrolling.
                        if (animator.deltaTime != 0) {
                            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                            float value = animator.valueAt(currentAnimationTimeMillis);
                            long elapsed = currentAnimationTimeMillis - animator.deltaTime;
                            animator.deltaTime = currentAnimationTimeMillis;
                            // The factor 4v(1 - v) peaks at 1 when v is 0.5 and drops to 0 at v =
                            // 0 or 1. For example, v = 0.5, 16 ms elapsed and velocity 2 give 1 *
                            // 16 * 2 = 32 pixels, while v = 0.25 gives 0.75 * 16 * 2 = 24; the int
                            // cast truncates fractions.
                            int delta = (int) (((-4.0f * value * value) + (4.0f * value)) * elapsed * animator.velocity);
                            ListViewCompat.scrollListBy(autoScroller.list, delta);
                            // Re-posts this runner for the next animation frame, which forms the
                            // scroll loop.
                            ViewCompat.postOnAnimation(listTarget, this);
                            return;
                        }
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    autoScroller.animating = false;
                    return;
                }
                return;
            case 15:
                app.playback.HideVideoTask songs = (app.playback.HideVideoTask) payload;
                media.MediaItem changedItem = songs.item;
                // Persists the item's subtitle offset and source, then posts an
                // OffsetChangedEvent so the showing subtitle follows the new offset.
                l1_2.N(changedItem.id, changedItem.lrcOffset, changedItem.lrcPosition);
                app.events.MainThreadBus.getInstance().post(new app.model.OffsetChangedEvent());
                return;
            case 16:
                SubtitleView subtitleView = (SubtitleView) payload;
                subtitle.SubtitleTrack track = subtitleView.listener;
                // Without a listener track nothing is updated or rescheduled, which also ends the
                // tick loop.
                if (track != null) {
                    media.MediaItem mediaItem = subtitleView.mediaItem;
                    long position = subtitleView.currentTime;
                    if (mediaItem != null) {
                        // The item's subtitle offset shifts the lookup time; for example, time
                        // 10000 with offset -500 looks for cues at 9500.
                        position += (long) mediaItem.lrcOffset;
                    }
                    // Step through neighbouring cues until one covers the position
                    i20 cue = (i20) track.current;
                    // Cues form a doubly linked list: b is the start, c the end, v the previous
                    // cue and w the next. track.current moves along with the walk, so the next
                    // lookup starts near the last position.
                    findCue: {
                        if (cue != null) {
                            // Before the current cue's start the walk goes backwards, and after
                            // its end it goes forwards. A walk stops on a cue that covers the
                            // position, on a gap, or at the list's end, and in the last two cases
                            // activeCue stays null and the text is cleared. For example, with cues
                            // [1000,2000] and [3000,4000], current on the first and position 3500,
                            // one forward step lands on the second cue and it is shown.
                            if (position < cue.b) {
                                do {
                                    cue = (i20) ((i20) track.current).v;
                                    if (cue == null) {
                                        break findCue;
                                    }
                                    track.current = cue;
                                    if (position > cue.c) {
                                        break findCue;
                                    }
                                } while (position < cue.b);
                            } else if (position > cue.c) {
                                do {
                                    cue = (i20) ((i20) track.current).w;
                                    if (cue == null) {
                                        break findCue;
                                    }
                                    track.current = cue;
                                    if (position < cue.b) {
                                        break findCue;
                                    }
                                } while (position >= cue.c);
                            }
                            // Reached only when the position lies inside a cue, including the case
                            // where the current cue already covered it.
                            activeCue = cue;
                        }
                    }
                    if (activeCue != null) {
                        subtitleView.setText((String) activeCue.d);
                    } else {
                        subtitleView.setText("");
                    }
                    // While playing, a delay to the next cue start or end is computed, capped at
                    // 20 ms, and the clock is advanced by exactly that delay before the runner is
                    // posted again.
                    if (subtitleView.playing) {
                        // Wait until the next cue boundary, at most 20 ms
                        subtitle.SubtitleTrack playingTrack = subtitleView.listener;
                        i20 currentCue = (i20) playingTrack.current;
                        long delay;
                        if (currentCue != null) {
                            long boundary = currentCue.b;
                            findBoundary: {
                                // Behind the current cue, the walk goes back until it finds where
                                // the position lies. In a gap the edge is the start of the cue
                                // after the gap, and inside an earlier cue the edge is that cue's
                                // end, so the edge is always ahead of the position.
                                if (position < boundary) {
                                    long end;
                                    do {
                                        i20 previous = (i20) ((i20) playingTrack.current).v;
                                        if (previous == null) {
                                            break findBoundary;
                                        }
                                        playingTrack.current = previous;
                                        end = previous.c;
                                        if (position > end) {
                                            break findBoundary;
                                        }
                                        boundary = previous.b;
                                    } while (position <= boundary);
                                    boundary = end;
                                } else {
                                    // At or after the current cue's start, its end is the edge; -1
                                    // marks that no edge was found.
                                    boundary = currentCue.c;
                                    if (position > boundary) {
                                        boundary = -1L;
                                        while (true) {
                                            i20 next = (i20) ((i20) playingTrack.current).w;
                                            if (next == null) {
                                                break;
                                            }
                                            playingTrack.current = next;
                                            long edge = next.b;
                                            if (position >= edge) {
                                                edge = next.c;
                                                if (position >= edge) {
                                                    continue;
                                                }
                                            }
                                            boundary = edge;
                                            break;
                                        }
                                    }
                                }
                            }
                            // An edge behind the position gives -1, which stops rescheduling. For
                            // example, position 1500 with edge 2000 gives min(20, 500) = 20 ms,
                            // and position 1990 gives 10 ms.
                            if (boundary >= position) {
                                delay = Math.min(20L, boundary - position);
                            } else {
                                delay = -1L;
                            }
                        } else {
                            delay = -1L;
                        }
                        if (delay != -1L) {
                            // currentTime advances by the posted delay itself, so the view's clock
                            // moves in the same steps as the scheduled ticks.
                            subtitleView.currentTime += delay;
                            subtitleView.postDelayed(this, delay);
                        }
                    }
                }
                return;
            case 17:
                app.playback2.PlayerHandler ticker = (app.playback2.PlayerHandler) payload;
                // The one-second re-post happens first and unconditionally, so ticking continues
                // while playing, until the handler's callbacks are removed.
                ticker.handler.postDelayed(this, 1000L);
                app.playback2.PlayerController countdown = ticker.controller;
                int remaining = countdown.getProgress();
                // A zero progress skips the report.
                if (remaining > 0) {
                    countdown.sendProgress(remaining, countdown.player.duration);
                    return;
                }
                return;
            case 18:
                app.menu.SelectionActionMenu playerPresenter = (app.menu.SelectionActionMenu) payload;
                // When the songs collected from the selection come back empty, a toast is shown;
                // otherwise the list is shared from the UI thread.
                ArrayList songList = MusicUtils.collectSongs(playerPresenter.selectedVideos, true);
                if (songList.isEmpty()) {
                    app.core2.ViewUtils.showToastFromResId(playerPresenter.activity, R.string.select_musics_empty);
                    return;
                } else {
                    app.core2.TaggedHolder.getInstance().post2(() -> app.dialog3.MenuResultHandler.share(playerPresenter.activity, songList));
                    return;
                }
            case 19:
                // Allows cancelling on an outside touch once the dialog exists. Cases 19 and 22 do
                // the same for the bottom-sheet and the plain dialog variants.
                Dialog dialog = ((v6.PopupStateChangeListener) payload).dialog.getDialog();
                if (dialog != null) {
                    dialog.setCanceledOnTouchOutside(true);
                    return;
                }
                return;
            case 20:
                // Room's invalidation refresh: reads the tables flagged in the modification log
                // and tells their observers, through the tracker's own refresh.
                ((androidx.room.InvalidationTracker) payload).refreshVersionsSync();
                return;
            case 21:
                billing.BillingConnector abPurchase = (billing.BillingConnector) payload;
                // A connection starts only from state 0 with a client present. State 1 is set
                // before startConnection, so a second run cannot start another connection.
                int connectionState = abPurchase.connectionState;
                if (connectionState == 0) {
                    StoreClient billingClient = abPurchase.billingClient;
                    if (billingClient != null) {
                        abPurchase.connectionState = 1;
                        billingClient.startConnection(abPurchase.timeoutTask);
                    }
                }
                return;
            case 22:
                Dialog dialog2 = ((DialogPlaybackDisplay) ((video.ui.GroupedLinkedMap) payload).keyMap).getDialog();
                if (dialog2 != null) {
                    dialog2.setCanceledOnTouchOutside(true);
                    return;
                }
                return;
            case 23:
                DialogVideoFolderMenu fragment = (DialogVideoFolderMenu) payload;
                // Loads the videos of the folder's set, with the flag true, and plays them from the
                // first on the UI thread.
                List folderVideos = l1_2.B(1, fragment.videoSet, true);
                app.core2.TaggedHolder.getInstance().post2(() -> com.prisario.mediaplayer.reflect.VideoPlayOpener.doVideoItemClicked(fragment.baseActivity, folderVideos, 0));
                return;
            case 24:
                // Playback is paused before the cut screen opens, and the chosen video is passed
                // in the intent extra named video.
                if (app.playback.PlayerManager.getInstance().playerController.isPlaying()) {
                    app.playback.PlayerManager.getInstance().pause();
                }
                DialogVideoMenu videoMenu = (DialogVideoMenu) payload;
                Activity activity = videoMenu.baseActivity;
                media.MediaItem menuVideo = videoMenu.video;
                int defaultValue = VideoCutActivity.DEFAULT_INT;
                Intent intent = new Intent(activity, VideoCutActivity.class);
                intent.putExtra("video", menuVideo);
                activity.startActivity(intent);
                return;
            case 25:
                // Runs on the worker pool through case 26; the payload is that runner, whose
                // payload is the subtitle dialog. It saves the offset and source with the same
                // call as case 15 but sends no broadcast.
                VideoDialogBottomSubtitleSetting fragment2 = (VideoDialogBottomSubtitleSetting) ((TaskRunner) payload).payload;
                media.MediaItem subtitleVideo = fragment2.mediaItem;
                l1_2.N(subtitleVideo.id, subtitleVideo.lrcOffset, subtitleVideo.lrcPosition);
                return;
            case 26:
                // Moves the save off the calling thread by wrapping this runner as code 25.
                app.support.AppHelper.getIoExecutor().execute(new TaskRunner(25, this));
                return;
            case 27:
                VideoDialogVideoQueueList fragment3 = (VideoDialogVideoQueueList) payload;
                // While the list computes its layout, the adapter refresh is deferred. Pending
                // copies are removed and one retry is queued 100 ms later, and this repeats until
                // the layout pass is over.
                if (!fragment3.listView.isComputingLayout()) {
                    fragment3.queueAdapter.notifyDataSetChanged();
                    return;
                } else {
                    fragment3.listView.removeCallbacks(this);
                    fragment3.listView.postDelayed(this, 100L);
                    return;
                }
            case 28:
                androidx.customview.widget.ViewDragHelper dragController = (androidx.customview.widget.ViewDragHelper) payload;
                // Returns the drag helper to its idle state.
                dragController.abort();
                return;
            default:
                // Glide's loop: blocks on the reference queue and releases each dequeued
                // reference until Glide shuts down.
                com.bumptech.glide.load.engine.ActiveResourceCleaner.cleanReferenceQueue(payload);
        }
    }
}
