/*
 * Runs one of many small jobs picked by an integer code, so one Runnable type can be posted to
 * executors, UI threads and handlers. The jobs cover queue updates, one-shot value delivery,
 * thread setup, artwork and skin cropping, folder hiding, lyric editing and duplicate-group
 * filtering. The constructor stores a receiver, a code and a payload, and run switches on the code
 * and casts both objects to the types that branch expects, so a wrong pairing ends in
 * ClassCastException. Some branches hand off to a second TaskRunnable, as 10 posts 11 and 23 posts
 * 24, to move from background work to the UI thread. Any throwable leaves run unchecked.
 */
package app.task;

import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import app.listeners.ThemeArtworkLoader;

import effects.MultiRoleHandler;
import app.ads.TaskDispatcher;
import app.callbacks2.PlaybackHelper;
import app.lyric.LyricRequest;
import app.lyrics.TaskExecutor;
import app.music.data.MusicStore;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.rate.AppUtils;
import app.settings.MusicPaths;
import app.settings.StoragePaths;
import app.search.SearchItem;
import app.search.SongItem;
import app.search.SearchItem2;
import app.collect.KeyedWrapper;
import filebrowser.FolderNode;
import app.music.list.PendingMove;
import app.base.BaseActivity;
import app.dispatch.ObjectHolder;
import app.playback2.CompleteInfo;
import app.playback2.PlayerController;
import app.adapter.DirectoryThemeAdapter;
import component.EditViewModel;
import component.ListState;
import components.DeferredProvider;
import components.PendingResult;
import inject.ValueFuture;
import concurrent.ThreadConfig;
import concurrent.CompleterImpl;
import futures.Completer;
import storage.DatabaseHandle;
import app.queue.DownloadQueue;
import app.request.PresetColorPicker;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.activity.ActivityHiddenFoldersAdd;
import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.ActivityMusicDirectory;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ActivityThemeEdit;
import com.prisario.music.activity.ActivityWidgetConfig;
import com.prisario.music.activity.fragment.FragmentPlayControl;
import com.prisario.music.activity.fragment.FragmentPlayList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run. Codes 0 to 28 have their own case, and every other value runs the
     * duplicate-group filter in the default branch.
     */
    public final int taskId;
    /**
     * Object the branch acts on, and its required type depends on taskId: for example
     * PlayerQueueManager for 0 to 5 and ActivityLyricEdit for 13 to 15.
     */
    public final Object receiver;
    /**
     * Argument for the branch. It may be null where the branch allows it, as the saved-state
     * Bundle in 14 or the bitmap in 10.
     */
    public final Object payload;

    public TaskRunnable(Object receiver, int taskId, Object payload) {
        this.taskId = taskId;
        this.receiver = receiver;
        this.payload = payload;
    }

    /**
     * Hands a ValueFuture to a PendingResult. While result is still null the future is queued in
     * waiters, and otherwise its value is read at once and appended to result. Holding the
     * PendingResult monitor makes the check and the add one step, so a future cannot be queued
     * just after result has been set and then be missed.
     */
    private final void deliverResult() {
        PendingResult pending = (PendingResult) this.receiver;
        ValueFuture value = (ValueFuture) payload;
        synchronized (pending) {
            if (pending.result == null) {
                ((java.util.Set) pending.waiters).add(value);
            } else {
                ((java.util.Set) pending.result).add(value.get());
            }
        }
    }

    // Each taskId selects how receiver and payload are interpreted.
    @Override
    public final void run() {
        // Every branch runs inside one try, so a checked throwable, such as one rethrown while
        // writing artwork in 10, leaves run through rethrow even though Runnable.run declares
        // none.
        try {
            int id = taskId;
            // These locals are shared by the branches. index starts at 0, and branch 12 relies on
            // that when it walks the selected sets.
            SQLiteDatabase database = null;
            String clipboardText = null;
            FileOutputStream output = null;
            int index = 0;
            switch (id) {
                case 0:
                    ((PlayerQueueManager) this.receiver).notifyListeners(this.payload);
                    return;
                case 1:
                    {
                        PlayerQueueManager manager = (PlayerQueueManager) this.receiver;
                        CompleteInfo info = (CompleteInfo) payload;
                        manager.getClass();
                        QueueEntry state;
                        // An interrupted completion skips the playlist and uses QueueEntry.NONE.
                        // Otherwise moveForward(true) supplies the state whose success flag picks the
                        // branch below.
                        if (info.interrupted) {
                            state = QueueEntry.NONE;
                        } else {
                            state = manager.playlist.moveForward(true);
                        }
                        boolean success = state.changed;
                        PlayerController controller = manager.playbackController;
                        // On success the controller gets play(5) with the current song and the new
                        // state is broadcast. On failure it gets play(12), a
                        // QueueEntry.of(true, false) broadcast and a progress report of 0 with
                        // the player's position and session id.
                        if (success) {
                            controller.play(5, manager.getCurrentSong());
                            manager.broadcastChanges(state);
                        } else {
                            controller.play(12, manager.getCurrentSong());
                            manager.broadcastChanges(QueueEntry.of(true, false));
                            PlayerController target = manager.playbackController;
                            manager.onProgressChanged(0, target.player.getPosition(), target.sessionId);
                        }
                        return;
                    }
                case 2:
                    ((PlayerQueueManager) this.receiver).removeSongs((List) payload);
                    return;
                case 3:
                    {
                        PlayerQueueManager manager = (PlayerQueueManager) this.receiver;
                        // Songs of the set are loaded on this thread first, then played from index 0
                        // with flags 2.
                        manager.playWithFlags(0, 2, manager.loadSongs((MusicSet) payload));
                        return;
                    }
                case 4:
                    ((PlayerQueueManager) this.receiver).removeMatching((Filter) payload);
                    return;
                case 5:
                    ((PlayerQueueManager) this.receiver).removeSong((Music) payload);
                    return;
                case 6:
                    {
                        DeferredProvider provider = (DeferredProvider) this.receiver;
                        ValueFuture value = (ValueFuture) payload;
                        // A first call swaps the pending waiter out and stores the value under the
                        // provider's lock. Any later call finds value already set and fails with
                        // an IllegalStateException message. getClass dereferences the waiter it
                        // took, so that waiter must be non-null.
                        if (provider.value == DeferredProvider.UNSET) {
                            Object waiter;
                            synchronized (provider) {
                                waiter = provider.waiter;
                                provider.waiter = null;
                                provider.value = value;
                            }
                            waiter.getClass();
                        } else {
                            PlaybackHelper.throwIllegalStateWithMessage("provide() can be called only once.");
                        }
                        return;
                    }
                case 7:
                    deliverResult();
                    return;
                case 8:
                    {
                        ThreadConfig config = (ThreadConfig) this.receiver;
                        Runnable work = (Runnable) payload;
                        // Priority and the optional StrictMode policy apply to the calling thread,
                        // so they must be set before work.run. A null policy leaves the thread's
                        // current policy in place.
                        android.os.Process.setThreadPriority(config.priority);
                        StrictMode.ThreadPolicy policy = config.policy;
                        if (policy != null) {
                            StrictMode.setThreadPolicy(policy);
                        }
                        work.run();
                        return;
                    }
                case 9:
                    {
                        Callable callable = (Callable) this.receiver;
                        Completer completer = (CompleterImpl) ((ObjectHolder) payload).target;
                        // Any Exception from call completes the completer exceptionally instead of
                        // escaping. An Error is not caught here and leaves through the outer
                        // rethrow.
                        try {
                            completer.complete(callable.call());
                        } catch (Exception e) {
                            completer.completeExceptionally(e);
                        }
                        return;
                    }
                case 10:
                    {
                        // Writes the bitmap to a cache file, then opens the cropper on the UI thread.
                        Activity activity = (ActivityArtworkSearch) this.receiver;
                        Bitmap bitmap = (Bitmap) payload;
                        int defaultFlag = ActivityArtworkSearch.defaultFlag;
                        activity.getClass();
                        // The file name carries the current time in milliseconds, so each save
                        // goes to a new file under cache.
                        String path = app.core2.ViewUtils.getAppFilesDir() + "cache/Artwork_" + System.currentTimeMillis();
                        save: {
                            // A null bitmap writes nothing, yet the path is still posted to branch
                            // 11.
                            if (bitmap != null) {
                                File file = new File(path);
                                Throwable fatal;
                                write: {
                                    // If creating the file or opening the stream fails, control
                                    // jumps to the cleanup below with index still 0, so the file
                                    // is deleted.
                                    try {
                                        try {
                                            app.core2.ViewUtils.createFile(path, true);
                                            output = new FileOutputStream(file);
                                        } catch (Exception e) {
                                            break write;
                                        }
                                    } catch (Throwable e) {
                                        fatal = e;
                                        app.core2.ViewUtils.closeQuietly(output);
                                        throw fatal;
                                    }
                                    try {
                                        // index records whether compress reported success, as 1 or
                                        // 0. A successful write leaves through break save and
                                        // keeps the file; a failed compress or an exception
                                        // reaches the delete below.
                                        index = bitmap.compress(Bitmap.CompressFormat.PNG, 100, output) ? 1 : 0;
                                        output.flush();
                                    } catch (Exception e) {
                                        break write;
                                    } catch (Throwable e) {
                                        fatal = e;
                                        app.core2.ViewUtils.closeQuietly(output);
                                        throw fatal;
                                    }
                                    if (index == 0) break write;
                                    app.core2.ViewUtils.closeQuietly(output);
                                    break save;
                                }
                                try {
                                    boolean inCompany = AppLog.inCompany;
                                } catch (Throwable e) {
                                    fatal = e;
                                    app.core2.ViewUtils.closeQuietly(output);
                                    throw fatal;
                                }
                                app.core2.ViewUtils.closeQuietly(output);
                                // Reached after an Exception or a failed compress. index is 0
                                // unless compress had already returned true before flush failed,
                                // in which case the file stays.
                                if (index == 0) {
                                    file.delete();
                                }
                            }
                        }
                        // Cropping needs the activity's UI, so the path goes to branch 11 on the
                        // UI thread.
                        activity.runOnUiThread(new TaskRunnable(activity, 11, path));
                        return;
                    }
                case 11:
                    {
                        ActivityArtworkSearch activity = (ActivityArtworkSearch) this.receiver;
                        String path = (String) payload;
                        int defaultFlag = ActivityArtworkSearch.defaultFlag;
                        activity.getClass();
                        // The crop is forced square and capped at the smaller side in both
                        // directions, while the MaxBitmapSize extra takes the larger side. The
                        // result returns with request code 12.
                        int size = app.core2.ViewUtils.getSmallerSide(activity);
                        Bundle bundle = new Bundle();
                        bundle.putInt("com.prisario.crop.MaxBitmapSize", app.core2.ViewUtils.getLargerSide(activity, false));
                        MultiRoleHandler crop = MultiRoleHandler.createCropRequest(Uri.fromFile(new File(path)), Uri.fromFile(com.bumptech.glide.d_2.o()));
                        crop.setAspectRatio(1.0F, 1.0F);
                        crop.setMaxSize(size, size);
                        ((Bundle) crop.secondary).putAll(bundle);
                        crop.startCrop(activity, 12);
                        return;
                    }
                case 12:
                    {
                        Activity activity = (ActivityHiddenFoldersAdd) this.receiver;
                        ArrayList items = (ArrayList) payload;
                        int defaultType = ActivityHiddenFoldersAdd.defaultType;
                        ArrayList musicSets = new ArrayList<>();
                        ArrayList songs = new ArrayList<>();
                        // Selected items split into SongItem songs and, for every other item, the
                        // matches set of a SearchItem2. Any other SearchItem subtype fails the
                        // cast.
                        int itemCount = items.size();
                        int k = 0;
                        while (k < itemCount) {
                            Object o = items.get(k);
                            k++;
                            SearchItem item = (SearchItem) o;
                            if (item instanceof SongItem) {
                                songs.add(((SongItem) item).song);
                                continue;
                            }
                            musicSets.add(((SearchItem2) item).matches);
                        }
                        if (!musicSets.isEmpty()) {
                            DatabaseHandle handle = MusicStore.getInstance().dbHelper;
                            try {
                                database = handle.getDatabase();
                                // All inserts share one transaction, which is marked successful
                                // only if the loop finishes. An exception is logged and leaves it
                                // unmarked.
                                database.beginTransaction();
                                int setCount = musicSets.size();
                                int j = 0;
                                while (j < setCount) {
                                    Object o = musicSets.get(j);
                                    j++;
                                    MusicSet set = (MusicSet) o;
                                    // Only sets whose id is -6 are written to hide_folder. INSERT
                                    // OR IGNORE makes hiding an already hidden path a no-op
                                    // instead of an error.
                                    if (set.id != -6) {
                                        continue;
                                    }
                                    database.execSQL("INSERT OR IGNORE INTO hide_folder (folder_path) values (?)",
                                            new String[]{set.name});
                                }
                                database.setTransactionSuccessful();
                            } catch (Exception e) {
                                boolean inCompany = AppLog.inCompany;
                            } finally {
                                // The finally ends the transaction and releases the handle even
                                // when opening the database or an insert failed.
                                app.core2.ViewUtils.endTransactionSafely(database);
                                handle.release();
                            }
                            // deleteSongs receives the names of all selected sets, collected in
                            // selection order.
                            int musicCount = musicSets.size();
                            ArrayList names = new ArrayList<>(musicCount);
                            int total = musicSets.size();
                            while (index < total) {
                                Object o = musicSets.get(index);
                                index++;
                                names.add(((MusicSet) o).name);
                            }
                            PlayerQueueManager.getInstance().deleteSongs(names);
                        }
                        // Individual songs are removed from the library, with the flag true, and
                        // from the play queue.
                        if (!songs.isEmpty()) {
                            MusicStore.getInstance().setHideTime(songs, true);
                            PlayerQueueManager.getInstance().removeSongs(songs);
                        }
                        // Once both removals are done, the activity is notified on the UI thread
                        // through a TaskDispatcher with code 18.
                        activity.runOnUiThread(new TaskDispatcher(18, activity));
                        return;
                    }
                case 13:
                    {
                        ActivityLyricEdit activity = (ActivityLyricEdit) this.receiver;
                        CharSequence lyric = (CharSequence) payload;
                        int defaultType = ActivityLyricEdit.defaultType;
                        activity.fillLyricText(lyric);
                        return;
                    }
                case 14:
                    {
                        ActivityLyricEdit activity = (ActivityLyricEdit) this.receiver;
                        Bundle savedState = (Bundle) payload;
                        int defaultType = ActivityLyricEdit.defaultType;
                        // A null saved state means a fresh start. Only then is the first clip
                        // item's text taken as lyricText, left null when the clipboard is missing,
                        // empty or holds no text. A restored activity keeps its lyricText.
                        if (savedState == null) {
                            ClipboardManager systemService = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            if (systemService != null && systemService.hasPrimaryClip()) {
                                ClipData primaryClip = systemService.getPrimaryClip();
                                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                                    CharSequence text = primaryClip.getItemAt(0).getText();
                                    if (text != null) {
                                        String value = text.toString();
                                        if (!TextUtils.isEmpty(value)) {
                                            clipboardText = value;
                                        }
                                    }
                                }
                            }
                            activity.lyricText = clipboardText;
                        }
                        // In both cases a lyric lookup for the current song is submitted with code
                        // 3 and the activity as callback.
                        TaskExecutor executor = TaskExecutor.getInstance();
                        Music music = activity.music;
                        executor.requestLyric(new LyricRequest(music), 3, activity);
                        return;
                    }
                case 15:
                    {
                        ActivityLyricEdit activity = (ActivityLyricEdit) this.receiver;
                        String content = (String) payload;
                        // The target path comes from the song file's name. The write result
                        // and the path are posted back through a MultiTask with code 1.
                        String downloadPath = AppUtils.getLyricsDownloadPath(app.core2.ViewUtils.getFileName(activity.music.filePath, false));
                        boolean saved = AppUtils.writeTextFile(content, downloadPath);
                        TaggedHolder.getInstance().post2(new MultiTask(activity, saved, downloadPath, 1));
                        return;
                    }
                case 16:
                    {
                        ActivityMusicDirectory activity = (ActivityMusicDirectory) this.receiver;
                        // A result for a folder other than the current root is dropped by identity
                        // comparison. A match redraws every row with the updateDes payload.
                        if ((FolderNode) payload == activity.rootFolder) {
                            DirectoryThemeAdapter adapter = activity.adapter;
                            adapter.notifyItemRangeChanged(0, app.core2.ViewUtils.sizeOf(adapter.items), "updateDes");
                        }
                        return;
                    }
                case 17:
                    {
                        MusicSet set = (MusicSet) this.receiver;
                        Activity activity = (Activity) payload;
                        int noValue = ActivityPlaylistSelect.NO_VALUE;
                        // Songs are queried on this thread, and the list, the set and the activity
                        // are posted onward with code 3.
                        ArrayList songs = MusicStore.getInstance().querySongs(set, false);
                        TaggedHolder.getInstance().post2(new androidx.emoji2.text.k_2(3, activity, songs, set));
                        return;
                    }
                case 18:
                    {
                        ActivityTheme activity = (ActivityTheme) this.receiver;
                        Intent intent = (Intent) payload;
                        int defaultIndex = ActivityTheme.defaultIndex;
                        // The aspect ratio is smaller:larger and the output is capped at larger by
                        // larger. With sides of 1080 and 2340 the crop is 1080:2340, up to 2340 by
                        // 2340 pixels. It is written to a millisecond-named file in the Skins
                        // directory with request code 2.
                        int smaller = app.core2.ViewUtils.getSmallerSide(activity);
                        int larger = app.core2.ViewUtils.getLargerSide(activity, false);
                        Bundle bundle = new Bundle();
                        bundle.putInt("com.prisario.crop.MaxBitmapSize", larger);
                        Uri data = intent.getData();
                        String fileName = String.valueOf(System.currentTimeMillis());
                        int version = StoragePaths.storageVersion;
                        String dir = StoragePaths.resolveDir(MusicPaths.skinDir, "Skins");
                        MultiRoleHandler crop = MultiRoleHandler.createCropRequest(data, Uri.fromFile(new File(dir, fileName)));
                        crop.setAspectRatio(smaller, larger);
                        crop.setMaxSize(larger, larger);
                        ((Bundle) crop.secondary).putAll(bundle);
                        crop.startCrop(activity, 2);
                        return;
                    }
                case 19:
                    {
                        ActivityThemeEdit activity = (ActivityThemeEdit) this.receiver;
                        Intent intent = (Intent) payload;
                        // Same as branch 18 except that the cap is smaller by larger. With sides
                        // of 1080 and 2340 the output is limited to 1080 by 2340.
                        int smaller = app.core2.ViewUtils.getSmallerSide(activity);
                        int larger = app.core2.ViewUtils.getLargerSide(activity, false);
                        Bundle bundle = new Bundle();
                        bundle.putInt("com.prisario.crop.MaxBitmapSize", larger);
                        Uri data = intent.getData();
                        String fileName = String.valueOf(System.currentTimeMillis());
                        int version = StoragePaths.storageVersion;
                        String dir = StoragePaths.resolveDir(MusicPaths.skinDir, "Skins");
                        MultiRoleHandler crop = MultiRoleHandler.createCropRequest(data, Uri.fromFile(new File(dir, fileName)));
                        crop.setAspectRatio(smaller, larger);
                        crop.setMaxSize(smaller, larger);
                        ((Bundle) crop.secondary).putAll(bundle);
                        crop.startCrop(activity, 2);
                        return;
                    }
                case 20:
                    {
                        ThemeArtworkLoader loader = (ThemeArtworkLoader) this.receiver;
                        Object result = payload;
                        // A loader that was cancelled before this runs drops the result, so it
                        // does not reach the activity.
                        if (!loader.cancelled.get()) {
                            loader.activity.onDataChanged(null, result);
                        }
                        return;
                    }
                case 21:
                    {
                        ActivityWidgetConfig activity = (ActivityWidgetConfig) this.receiver;
                        Intent intent = (Intent) payload;
                        int defaultValue = ActivityWidgetConfig.DEFAULT_VALUE;
                        Uri data = intent.getData();
                        // Widget skins are square and capped at the smaller side. They are saved
                        // under Widget_Skins and returned with request code 28930.
                        int size = app.core2.ViewUtils.getSmallerSide(activity);
                        Bundle bundle = new Bundle();
                        bundle.putInt("com.prisario.crop.MaxBitmapSize", app.core2.ViewUtils.getLargerSide(activity, false));
                        String fileName = String.valueOf(System.currentTimeMillis());
                        int version = StoragePaths.storageVersion;
                        String dir = StoragePaths.resolveDir(MusicPaths.widgetSkinDir, "Widget_Skins");
                        MultiRoleHandler crop = MultiRoleHandler.createCropRequest(data, Uri.fromFile(new File(dir, fileName)));
                        crop.setAspectRatio(1.0F, 1.0F);
                        crop.setMaxSize(size, size);
                        ((Bundle) crop.secondary).putAll(bundle);
                        crop.startCrop(activity, 28930);
                        return;
                    }
                case 22:
                    {
                        JobService service = (JobInfoSchedulerService) this.receiver;
                        JobParameters params = (JobParameters) payload;
                        int serviceVersion = JobInfoSchedulerService.a;
                        // Passing false tells JobScheduler that the job finished and needs no
                        // reschedule.
                        service.jobFinished(params, false);
                        return;
                    }
                case 23:
                    {
                        BFragment fragment = (FragmentPlayControl) this.receiver;
                        Music song = (Music) payload;
                        // The lookup uses category -4 keyed by the song's artist and runs off the
                        // UI thread. Branch 24 then opens ActivityAlbumMusic with the result on
                        // the UI thread.
                        MusicSet album = MusicStore.getInstance().loadCategoryDetail(-4, song.artist);
                        ((BaseActivity) fragment.baseActivity).runOnUiThread(new TaskRunnable(fragment, 24, album));
                        return;
                    }
                case 24:
                    {
                        BFragment fragment = (FragmentPlayControl) this.receiver;
                        MusicSet album = (MusicSet) payload;
                        ActivityAlbumMusic.launch(fragment.baseActivity, album, true, false);
                        return;
                    }
                case 25:
                    ((FragmentPlayList) this.receiver).updateHeader((PendingMove) this.payload);
                    return;
                case 26:
                    {
                        java.util.concurrent.Semaphore lock = (java.util.concurrent.Semaphore) this.receiver;
                        Runnable work = (Runnable) payload;
                        // The lock is released in finally, so a work item that throws still frees
                        // it.
                        try {
                            work.run();
                        } finally {
                            lock.release();
                        }
                        return;
                    }
                case 27:
                    ((androidx.core.content.res.ResourcesCompat.FontCallback) this.receiver).onFontRetrieved((Typeface) this.payload);
                    return;
                case 28:
                    ((DownloadQueue) this.receiver).enqueue((PresetColorPicker) this.payload);
                    return;
                default:
                    {
                        // Keeps only groups with more than one song still present in the library.
                        EditViewModel model = (EditViewModel) this.receiver;
                        List groups = (List) payload;
                        model.getClass();
                        // Library songs come from category -1 and are checked with contains, which
                        // is linear, so the cost grows with groups times items times library size.
                        ArrayList songs = MusicStore.getInstance().getCategorySongs(-1);
                        ArrayList result = new ArrayList<>();
                        for (KeyedWrapper group : (List<KeyedWrapper>) groups) {
                            ArrayList matched = new ArrayList<>();
                            int k = 0;
                            while (true) {
                                ArrayList items = group.items;
                                // A null items list counts as empty.
                                if (k >= (items == null ? 0 : items.size())) {
                                    break;
                                }
                                Music song = (Music) group.items.get(k);
                                if (songs.contains(song)) {
                                    matched.add(song);
                                }
                                k++;
                            }
                            // For example, [a, b, c] with b gone becomes [a, c] keyed by a, while
                            // [a, b] with b gone is dropped. The enabled flag carries over to the
                            // new wrapper.
                            if (matched.size() > 1) {
                                Music song = (Music) matched.get(0);
                                KeyedWrapper merged = new KeyedWrapper(song);
                                merged.enabled = group.enabled;
                                merged.items = matched;
                                result.add(merged);
                            }
                        }
                        // The filtered list is published as a new ListState together with the
                        // values false, null, 0 and 0.
                        model.state.setValue(new ListState(false, null, 0, 0, result));
                        return;
                    }
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * The type parameter lets the compiler infer an unchecked type, so any throwable, checked or
     * not, is thrown unchanged. The method never returns, and its RuntimeException return type
     * only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
