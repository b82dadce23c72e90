/*
 * Carries out one of many unrelated actions on a single target object. The constructor stores a
 * task id and a target, and run() switches on the id, casts the target to the type that branch
 * expects and acts on it. Most branches are one-shot UI, library, playback or notification
 * updates. A few repost this same instance: the bar animation reposts every 30 ms and the queue
 * refresh every 100 ms. Others hand their results on through TaggedHolder.post2. Any id outside
 * 0–28 runs a blocking subtitle search whose results are always broadcast on the EventBus.
 */
package app.background.task;

import app.task.PlayerQueueManager;

import common.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.ToolbarParts;
import androidx.appcompat.widget.Toolbar;
import androidx.work.Worker;
import androidx.work.WorkerFuture;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.internal.client.zzbh;
import com.google.android.gms.ads.internal.client.zzfh;
import com.google.android.gms.ads.internal.client.zzfj;
import com.google.android.gms.ads.internal.overlay.zzac;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.internal.ads.jy;
import com.google.android.gms.internal.ads.rr;
import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.mediaplayer.service.VideoPlayService;
import com.prisario.music.activity.ActivityDuplicatedFinder;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.dialog.DialogAccentColorPicker;
import com.prisario.music.dialog.DialogCustomVideoFolderMenu;
import com.prisario.music.dialog.DialogCustomVideoMenu;
import com.prisario.music.dialog.DialogDirectoryRestore;
import com.prisario.music.dialog.DialogLrcEdit;
import com.prisario.music.dialog.DialogLrcFileOperation;
import com.prisario.music.dialog.DialogMusicDetail;
import com.prisario.music.dialog.DialogQueueList;
import com.prisario.music.dialog.DialogSetMenu;
import com.prisario.video.activity.VideoCutActivity;
import com.prisario.video.view.VideoPlayStateView;

import media.MediaItem;
import app.base.OnlineListener;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.renrevik.RennoVioWindow;
import app.dialog.action.DialogAction;
import app.dialog.action.PlaylistTask;
import app.dialog.listeners.MultiActionClickListener;
import app.equalizer2.MusicSet;
import app.hidevideo.DeleteVideoCallback;
import app.hidevideo.HideResultCallback;
import app.model.EntryList;
import app.music.data.MediaScanTask;
import app.music.data.MusicStore;
import app.music.list.DeferredTask2;
import app.music.list.TaskRunnable;
import app.playback.NotificationActions;
import app.playback.PlayerManager;
import app.router.StringPair;
import app.index.LetterTip;
import folder.FolderTree;
import operation.LrcFileOperation;
import app.events.MainThreadBus;
import subtitle.search.SubtitleApi;
import subtitle.search.SubtitleResults;
import toast.ToastParams;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import androidx.appcompat.widget.DropDownListState;

import androidx.work.ListenableWorker;

import p6.t_2;

/**
 * A Runnable that runs one of several actions on a target object,
 * chosen by the task id passed to the constructor.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 to 28 pick the listed cases, and every other value, negatives
     * included, falls through to the subtitle search.
     */
    public final int taskId;
    /**
     * Cast to a different type in each branch, so it must match what the chosen id expects or
     * run() throws ClassCastException.
     */
    public final Object target;

    /**
     * Nothing is validated here; a wrong id or target type only shows up when run() executes.
     */
    public ActionRunnable(int id, Object target) {
        this.taskId = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                VideoPlayStateView view = (VideoPlayStateView) target;
                // Drops any pending updateTask before reposting so the animation keeps a single 30
                // ms tick; the repost happens before the null check, so ticking continues even
                // while lineDirections is null.
                view.removeCallbacks(view.updateTask);
                view.postDelayed(this, 30);
                if (view.lineDirections != null) {
                    // Each bar owns four floats in linePoints: index base+1 is the moving end and
                    // base+3 the fixed end it bounces against. For i = 2, base is 8, so entries 9
                    // and 11 are used.
                    for (int i = 0; i < view.barCount; i++) {
                        // A true direction moves the end up by unitHeight per tick until it
                        // reaches the top padding, where it is clamped and the direction flips.
                        if (view.lineDirections[i]) {
                            float[] points = view.linePoints;
                            int base = i * 4;
                            points[base + 1] = points[base + 1] - view.unitHeight;
                            if (view.linePoints[base + 1] <= view.getPaddingTop()) {
                                view.linePoints[base + 1] = view.getPaddingTop();
                                view.lineDirections[i] = false;
                            }
                        } else {
                            // Moving down, the end is clamped to the fixed end at base+3 and flips
                            // back to upward, so each bar oscillates between the top padding and
                            // its own bottom.
                            float[] points = view.linePoints;
                            int base = i * 4;
                            points[base + 1] = points[base + 1] + view.unitHeight;
                            if (view.linePoints[base + 1] >= view.linePoints[base + 3]) {
                                view.linePoints[base + 1] = view.linePoints[base + 3];
                                view.lineDirections[i] = true;
                            }
                        }
                    }
                    // One redraw per tick, after every bar has moved.
                    view.invalidate();
                }
                return;
            }
            // A drop-down list's hover resolve: its pending runnable is cleared before
            // drawableStateChanged so the state refresh already sees the null value.
            case 1: {
                DropDownListState.resolveHover((View) target);
                return;
            }
            case 2: {
                // Both the menu view and its presenter may be absent; either being null makes this
                // a no-op.
                ActionMenuView actionMenuView = ToolbarParts.menuView((Toolbar) target);
                if (actionMenuView != null) {
                    Object presenter = ToolbarParts.presenter(actionMenuView);
                    if (presenter != null) {
                        ToolbarParts.showOverflowMenu(presenter);
                    }
                }
                return;
            }
            case 3: {
                PlaylistTask playlistTask = (PlaylistTask) target;
                // Same flow as case 23 except that it calls playNow instead of playNext.
                DialogAction.playNow();
                // Playlist id 1 gets unlikeAll; every other playlist gets saveQueue.
                if (playlistTask.playlist.id == 1) {
                    PlayerQueueManager.getInstance().unlikeAll();
                } else {
                    PlayerQueueManager.getInstance().saveQueue();
                }
                return;
            }
            case 4: {
                DeferredTask2 deferredTask2 = (DeferredTask2) target;
                DialogAction.playNow();
                // Arguments arrive in a DeferredTask2: secondArg is the calling Activity and
                // firstArg the list of songs to remove; case 24 repeats this with playNext and a
                // TaskRunnable.
                Activity activity = (Activity) deferredTask2.secondArg;
                ViewUtils.showToastFromResId(activity, R.string.remove_from_library_success);
                PlayerQueueManager.getInstance().removeSongs((List) deferredTask2.firstArg);
                // Only these three editing screens update their selection; any other activity just
                // gets the toast and the removal.
                if (activity instanceof ActivityEdit) {
                    ((ActivityEdit) activity).clearSelection();
                } else if (activity instanceof ActivityMusicSetEdit) {
                    ((ActivityMusicSetEdit) activity).removeSelected();
                } else if (activity instanceof ActivityDuplicatedFinder) {
                    ((ActivityDuplicatedFinder) activity).rescan();
                }
                return;
            }
            case 5: {
                // Hides a letter tip. If removeView throws, visible stays true because the flag is
                // set after the removal; the exception is printed and swallowed.
                try {
                    ((LetterTip) target).container.removeView(((LetterTip) target).anchorView);
                    ((LetterTip) target).visible = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 6: {
                Worker worker = (Worker) target;
                try {
                    // doWork runs synchronously on the calling thread; its result completes the
                    // worker's future, and any Throwable, errors included, fails it instead, so
                    // exactly one of the two is called.
                    ListenableWorker.Result result = worker.doWork();
                    WorkerFuture.future(worker).set(result);
                } catch (Throwable e) {
                    WorkerFuture.future(worker).setException(e);
                }
                return;
            }
            case 7: {
                DialogAccentColorPicker dialogAccentColorPicker = (DialogAccentColorPicker) target;
                ViewGroup.LayoutParams layoutParams = dialogAccentColorPicker.colorPicker.getLayoutParams();
                // Matches the picker's height to the flipper's current height; without layout
                // params nothing changes.
                if (layoutParams != null) {
                    layoutParams.height = dialogAccentColorPicker.colorFlipper.getHeight();
                    dialogAccentColorPicker.colorPicker.setLayoutParams(layoutParams);
                    return;
                }
                return;
            }
            case 8: {
                // The loaded list is handed on by posting a DeferredTask2 built with this runnable
                // and code 22.
                List<MediaItem> videos = l1_2.B(1, ((DialogCustomVideoFolderMenu) target).mediaSet, true);
                TaggedHolder.getInstance().post2(new DeferredTask2(this, 22, videos));
                return;
            }
            case 9: {
                // Pauses only when something is playing, so an idle player is left untouched
                // before the cutting screen opens.
                if (PlayerManager.getInstance().playerController.isPlaying()) {
                    PlayerManager.getInstance().pause();
                }
                Activity activity = ((DialogCustomVideoMenu) target).baseActivity;
                MediaItem mediaItem = ((DialogCustomVideoMenu) target).videoItem;
                int defaultValue = VideoCutActivity.DEFAULT_INT;
                Intent intent = new Intent(activity, VideoCutActivity.class);
                // The item travels under the "video" extra, and the activity is started from the
                // dialog's baseActivity.
                intent.putExtra("video", mediaItem);
                activity.startActivity(intent);
                return;
            }
            case 10: {
                // Any media type other than 1 is set to 1, the state time is cleared and the song is
                // written back. A song already at 1 instead makes its whole folder visible again
                // through a MusicSet(-14) named after the folder.
                if (((DialogDirectoryRestore) target).music.mediaType != 1) {
                    ((DialogDirectoryRestore) target).music.mediaType = 1;
                    ((DialogDirectoryRestore) target).music.stateModifyTime = 0L;
                    MusicStore.getInstance().updateSong(0, ((DialogDirectoryRestore) target).music);
                } else {
                    MusicSet musicSet = new MusicSet(-14);
                    musicSet.name = ViewUtils.getParentFolderPath(((DialogDirectoryRestore) target).music.filePath);
                    MusicStore.getInstance().setFolderHidden(musicSet, false);
                }
                // The queue is saved on both paths.
                PlayerQueueManager.getInstance().saveQueue();
                return;
            }
            case 11: {
                ((DialogLrcEdit) target).lrcInput.setSelection(0);
                return;
            }
            case 12: {
                // payload holds the rename operation and target the renamed File, whose name and
                // path replace those stored in the LrcFileInfo.
                LrcFileOperation lrcFileOperation = (LrcFileOperation) ((DeleteVideoCallback) target).payload;
                ViewUtils.showToastFromResId(lrcFileOperation.dialog.baseActivity, R.string.rename_success);
                String renamedFrom = lrcFileOperation.info.path;
                lrcFileOperation.info.name = ((File) ((DeleteVideoCallback) target).target).getName();
                lrcFileOperation.info.path = ((File) ((DeleteVideoCallback) target).target).getPath();
                // Every registered listener is visited and null entries are skipped. Lyric lists
                // always reload, and lyric browsers reload their current folder without a forced
                // refresh.
                for (OnlineListener onlineListener : (List<OnlineListener>) PlayerQueueManager.getInstance().listeners) {
                    if (onlineListener != null) {
                        if (onlineListener instanceof ActivityLyricList) {
                            ActivityLyricList activityLyricList = (ActivityLyricList) onlineListener;
                            // The old path is the one read before the LrcFileInfo, which is
                            // also the dialog's lyricFile, took the new one.
                            String oldPath = renamedFrom;
                            String newPath = lrcFileOperation.info.path;
                            String lyricPath = activityLyricList.music.lyricPath;
                            // Only a track still pointing at the old path is redirected, with
                            // its lyric offset reset to 0; other tracks keep their path.
                            if (lyricPath != null && lyricPath.equals(oldPath)) {
                                activityLyricList.music.lyricPath = newPath;
                                activityLyricList.music.lyricOffset = 0;
                            }
                            activityLyricList.loadLyrics();
                        } else if (onlineListener instanceof ActivityLrcBrowser) {
                            FolderTree presenter = ((ActivityLrcBrowser) onlineListener).presenter;
                            presenter.open(presenter.current, false);
                        }
                    }
                }
                return;
            }
            case 13: {
                MultiActionClickListener multiActionClickListener = (MultiActionClickListener) ((HideResultCallback) target).target;
                // Mirrors the rename case, but a lyric list whose track used the deleted path has
                // its lyric path set to null before reloading.
                ViewUtils.showToastFromResId(((DialogLrcFileOperation) multiActionClickListener.first).baseActivity, R.string.delete_success);
                for (OnlineListener onlineListener : (List<OnlineListener>) PlayerQueueManager.getInstance().listeners) {
                    if (onlineListener != null) {
                        if (onlineListener instanceof ActivityLyricList) {
                            ActivityLyricList activityLyricList = (ActivityLyricList) onlineListener;
                            String deletedPath = ((DialogLrcFileOperation) multiActionClickListener.first).lyricFile.path;
                            String lyricPath = activityLyricList.music.lyricPath;
                            if (lyricPath != null && lyricPath.equals(deletedPath)) {
                                activityLyricList.music.lyricPath = null;
                                activityLyricList.music.lyricOffset = 0;
                            }
                            activityLyricList.loadLyrics();
                        } else if (onlineListener instanceof ActivityLrcBrowser) {
                            FolderTree presenter = ((ActivityLrcBrowser) onlineListener).presenter;
                            presenter.open(presenter.current, false);
                        }
                    }
                }
                return;
            }
            case 14: {
                MediaScanTask.getInstance();
                // The returned bitrate, sample rate, channel count and bits per sample are copied
                // into the song, so the array must hold at least four entries.
                int[] audioInfo = MediaScanTask.readAudioInfo(((DialogMusicDetail) target).music);
                ((DialogMusicDetail) target).music.bitrate = audioInfo[0];
                ((DialogMusicDetail) target).music.sampleRate = audioInfo[1];
                ((DialogMusicDetail) target).music.channels = audioInfo[2];
                ((DialogMusicDetail) target).music.bitsPerSample = audioInfo[3];
                // The same array is passed on in a TaskRunnable built with this runnable and code
                // 24.
                TaggedHolder.getInstance().post2(new TaskRunnable(this, 24, audioInfo));
                return;
            }
            case 15: {
                // While the recyclerView computes its layout, the refresh is retried every 100 ms;
                // removing pending copies first keeps at most one retry queued.
                if (!((DialogQueueList) target).recyclerView.isComputingLayout()) {
                    ((DialogQueueList) target).adapter.notifyDataSetChanged();
                    return;
                }
                ((DialogQueueList) target).recyclerView.removeCallbacks(this);
                ((DialogQueueList) target).recyclerView.postDelayed(this, 100L);
                return;
            }
            case 16: {
                // Hides the set first, then removes the songs under its folder path (set.name)
                // from the queue, and finally shows the hidden-files tip.
                MusicStore.getInstance().setFolderHidden(((DialogSetMenu) target).set, true);
                PlayerQueueManager.getInstance().deleteSongs(ViewUtils.singletonList(((DialogSetMenu) target).set.name));
                app.config.ActivityDialogs.showHiddenFilesTip(((DialogSetMenu) target).baseActivity);
                return;
            }
            case 17: {
                ((RennoVioWindow) target).maxOffsetY = ViewUtils.getScreenHeight(((RennoVioWindow) target).settingLayout.getContext()) - ((RennoVioWindow) target).rootLayout.getHeight();
                return;
            }
            case 18: {
                // Cases 18 to 21 each notify one listener: a null listener is a no-op, and a
                // RemoteException is logged and swallowed so it never escapes run().
                zzbh listener = ((t_2) target).a.a;
                if (listener != null) {
                    try {
                        listener.zzb(1);
                        return;
                    } catch (RemoteException e) {
                        zzo.zzj("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                }
                return;
            }
            case 19: {
                // Same call as case 18, but the listener is read directly from the zzfh target.
                zzbh listener = ((zzfh) target).a;
                if (listener != null) {
                    try {
                        listener.zzb(1);
                        return;
                    } catch (RemoteException e) {
                        zzo.zzj("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                }
                return;
            }
            case 20: {
                rr listener = ((zzfj) target).a;
                if (listener != null) {
                    try {
                        // Reports an empty list to i0.
                        listener.i0(Collections.emptyList());
                        return;
                    } catch (RemoteException e) {
                        zzo.zzj("Could not notify onComplete event.", e);
                        return;
                    }
                }
                return;
            }
            case 21: {
                jy callback = (jy) target;
                if (callback != null) {
                    try {
                        // zzf receives the fixed argument 1.
                        callback.zzf(1);
                        return;
                    } catch (RemoteException e) {
                        zzo.zzl("#007 Could not call remote method.", e);
                        return;
                    }
                }
                return;
            }
            case 22: {
                boolean logEnabled = AppLog.inCompany;
                MediaItem currentTrack = PlayerManager.getInstance().getCurrentTrack();
                // Image loading is skipped entirely without a targetLoader, and the remote image
                // is loaded only once the media session holder's session is ready.
                if (((VideoPlayService) target).targetLoader != null) {
                    ((VideoPlayService) target).targetLoader.loadNotificationImage((VideoPlayService) target, currentTrack);
                    if (((VideoPlayService) target).mediaSessionHolder.sessionReady) {
                        ((VideoPlayService) target).targetLoader.loadRemoteImage((VideoPlayService) target, currentTrack);
                    }
                }
                // Runs on every path, copying the current playing state into rennoVioLocked.
                NotificationActions.getInstance().rennoVioLocked = PlayerManager.getInstance().playerController.isPlaying();
                return;
            }
            case 23: {
                PlaylistTask playlistTask = (PlaylistTask) target;
                DialogAction.playNext();
                if (playlistTask.playlist.id == 1) {
                    PlayerQueueManager.getInstance().unlikeAll();
                } else {
                    PlayerQueueManager.getInstance().saveQueue();
                }
                return;
            }
            case 24: {
                TaskRunnable taskRunnable = (TaskRunnable) target;
                DialogAction.playNext();
                // target is the calling Activity and payload the list of songs to remove.
                Activity activity = (Activity) taskRunnable.target;
                ViewUtils.showToastFromResId(activity, R.string.remove_from_library_success);
                PlayerQueueManager.getInstance().removeSongs((List) taskRunnable.payload);
                if (activity instanceof ActivityEdit) {
                    ((ActivityEdit) activity).clearSelection();
                } else if (activity instanceof ActivityMusicSetEdit) {
                    ((ActivityMusicSetEdit) activity).removeSelected();
                } else if (activity instanceof ActivityDuplicatedFinder) {
                    ((ActivityDuplicatedFinder) activity).rescan();
                }
                return;
            }
            case 25: {
                AppUtils.showToastWithParams((ToastParams) target);
                return;
            }
            case 26: {
                ViewUtils.disconnectQuietly((HttpURLConnection) target);
                return;
            }
            case 27: {
                // Finishes b only when x is true; otherwise nothing happens.
                if (((zzac) target).x) {
                    ((zzac) target).b.finish();
                    return;
                }
                return;
            }
            case 28: {
                ((zzm) target).C1();
                return;
            }
            default: {
                // Performs blocking network and file I/O, so this branch must not run on the
                // Android main thread.
                SubtitleResults subtitleResults = (SubtitleResults) target;
                org.apache.xmlrpc.client.XmlRpcClient client = SubtitleApi.client;
                Integer limit = 50;
                ArrayList results = new ArrayList();
                // Breaking out of this labelled block skips the remaining search steps but still
                // posts the results below, empty in that case.
                search: {
                    if (!ViewUtils.isNetworkConnected(ActivityTracker.getInstance().getApplication())) {
                        boolean offlineLog = AppLog.inCompany;
                    } else {
                        String sortKey = subtitleResults.sortKey;
                        // The token is cached in SubtitleApi, so login happens only when none is
                        // held; a status other than "200 OK", an empty token or any exception
                        // abandons the search.
                        synchronized (SubtitleApi.class) {
                            if (SubtitleApi.token == null) {
                                boolean loginLog = AppLog.inCompany;
                                try {
                                    HashMap loginResponse = (HashMap) SubtitleApi.getClient(sortKey).execute("LogIn", new Object[]{"", "", "en", sortKey});
                                    if (!"200 OK".equals((String) loginResponse.get("status"))) {
                                        break search;
                                    }
                                    String token = (String) loginResponse.get("token");
                                    if (TextUtils.isEmpty(token)) {
                                        break search;
                                    }
                                    SubtitleApi.token = token;
                                } catch (Exception e) {
                                    boolean loginErrorLog = AppLog.inCompany;
                                    break search;
                                }
                            }
                            // Counts searches in flight; the finally block decrements it and logs out
                            // only when the last concurrent search ends. Login failures break out
                            // before this increment, so they leave the count untouched.
                            SubtitleApi.requestCounter.incrementAndGet();
                        }
                        ArrayList queries = new ArrayList();
                        // One text query per language pair, using the pair's second value as the
                        // language id and languageCode as the query string.
                        for (StringPair language : (List<StringPair>) subtitleResults.results) {
                            HashMap query = new HashMap();
                            query.put("sublanguageid", language.second);
                            query.put("query", subtitleResults.languageCode);
                            queries.add(query);
                        }
                        Object[] queryParams = {SubtitleApi.token, queries, new Object[]{limit}};
                        File file = new File(subtitleResults.filter.path);
                        long length = file.length();
                        ArrayList hashQueries;
                        // Only files longer than 153600 bytes get hash queries; smaller files, or
                        // a hashing failure, leave hashQueries null.
                        if (length > 153600) {
                            hashQueries = new ArrayList();
                            String byteSize = String.valueOf(length);
                            long fileLength = file.length();
                            // Files reaching here always exceed 64 KiB, so min is 65536 and each
                            // window holds 8192 longs. For a 200000-byte file the head covers
                            // bytes 0–65535 and the tail starts at 134464.
                            long min = Math.min(65536L, fileLength);
                            FileChannel fileChannel = null;
                            String hash;
                            try {
                                fileChannel = new FileInputStream(file).getChannel();
                                // Hash: file size plus the 64-bit sums of the first and last 64 KiB.
                                long headSum = 0;
                                // The mapped bytes are read as little-endian longs, and the sums
                                // wrap silently on overflow.
                                LongBuffer headBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, min).order(ByteOrder.LITTLE_ENDIAN).asLongBuffer();
                                while (headBuffer.hasRemaining()) {
                                    headSum += headBuffer.get();
                                }
                                LongBuffer tailBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, Math.max(fileLength - 65536, 0L), min).order(ByteOrder.LITTLE_ENDIAN).asLongBuffer();
                                long tailSum = 0;
                                while (tailBuffer.hasRemaining()) {
                                    tailSum += tailBuffer.get();
                                }
                                // %016x zero-pads the wrapped total to 16 hex digits, treating a
                                // negative long as its unsigned bit pattern.
                                hash = String.format("%016x", Long.valueOf(fileLength + headSum + tailSum));
                            } catch (Exception e) {
                                boolean hashLog = AppLog.inCompany;
                                hash = null;
                            } finally {
                                // The channel is closed whether hashing succeeded or failed.
                                ViewUtils.closeQuietly(fileChannel);
                            }
                            if (hash != null) {
                                for (StringPair language : (List<StringPair>) subtitleResults.results) {
                                    HashMap query = new HashMap();
                                    query.put("sublanguageid", language.second);
                                    query.put("moviebytesize", byteSize);
                                    query.put("moviehash", hash);
                                    hashQueries.add(query);
                                }
                            } else {
                                hashQueries = null;
                            }
                        } else {
                            hashQueries = null;
                        }
                        Object[] hashParams = {SubtitleApi.token, hashQueries, new Object[]{limit}};
                        try {
                            try {
                                // The text search runs first; the hash search runs only when it
                                // found nothing, and any exception keeps whatever results were
                                // parsed so far.
                                HashMap response = (HashMap) SubtitleApi.getClient(subtitleResults.sortKey).execute("SearchSubtitles", queryParams);
                                SubtitleApi.parseSearchResults(results, response);
                                if (results.isEmpty()) {
                                    SubtitleApi.parseSearchResults(results, (HashMap) SubtitleApi.getClient(subtitleResults.sortKey).execute("SearchSubtitles", hashParams));
                                }
                            } catch (Exception e) {
                                boolean searchLog = AppLog.inCompany;
                            }
                        } finally {
                            // Decrementing in finally means a failed search still releases its
                            // count.
                            synchronized (SubtitleApi.class) {
                                if (SubtitleApi.requestCounter.decrementAndGet() == 0) {
                                    SubtitleApi.logout(subtitleResults.sortKey);
                                }
                            }
                        }
                    }
                }
                // The finished request and its results, possibly empty, are wrapped in an
                // EntryList; primary identifies the request the entries belong to.
                MainThreadBus bus = MainThreadBus.getInstance();
                SubtitleResults finishedRequest = (SubtitleResults) target;
                EntryList entryList = new EntryList();
                entryList.primary = finishedRequest;
                entryList.entries = results;
                bus.post(entryList);
                return;
            }
        }
    }
}
