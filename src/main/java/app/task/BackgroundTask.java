/*
 * Bundles many unrelated background jobs into one Runnable. Each constructor stores a kind code
 * and three untyped slots: host, target and arg. run() switches on kind and casts the slots to
 * whatever that branch expects. Most branches do blocking database, file or MediaStore work, then
 * hand the results back by posting another runnable, built with this task, to TaggedHolder or to
 * an activity's UI thread. Kind 8 pages rows out of a MediaDatabase table, decrypts them and
 * delivers MediaItems to MediaState while tracking ids already in flight. Any kind without its own
 * case falls to the default branch, which reads a MusicStore table.
 */
package app.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;
import android.content.IntentSender;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.work.impl.background.systemalarm.SystemAlarmDispatcher;
import androidx.work.impl.foreground.SystemForegroundService;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.ads.qc1;
import com.google.android.gms.internal.play_billing.a3_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.view.RotateStepBar2;
import com.prisario.video.activity.VideoActivityLyricList;
import com.prisario.video.activity.VideoPlayActivity;

import app.common.ProgressCallback;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import storage.DatabaseHandle;
import app.db.GiftEntity;
import dedupe.FileComparator;
import app.download.DownloadTagState;
import app.download.DownloadTask;
import equalizer.AppContext;
import equalizer.EffectPrefs;
import app.equalizer2.LrcFileInfo;
import app.equalizer2.LyricText;
import app.equalizer2.Music;
import app.gift.GiftResult;
import gifts.GiftState;
import app.database.TaskHolder;
import app.queue.DownloadQueue;
import util.StringUtils;
import app.lyrics.MusicItem;
import app.loader2.GiftLoader;
import app.media.MediaCipher;
import media.MediaItem;
import app.media.MediaSource;
import app.mediadb.MediaDatabase;
import app.mediadb.MediaState;
import app.mediaevent.ProgressListener;
import app.color.AppUtil;
import equalizer.PreampUpdateTask;
import app.music.data.MusicStore;
import app.task5.TaskRunnable;
import app.platform.Clock;
import app.platform.EffectSettings;
import app.playback.PlayerManager;
import app.rate.AppUtils;
import app.runner.QueryResultRunnable;
import app.settings.StoragePaths;
import app.shortcut.ResourceLoader;
import app.stage.AdState;
import subtitle.SubtitleLoadTask;
import app.support.AppHelper;
import app.support.DelayedTaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Runnable that performs one of several tasks, selected by {@code kind}.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Branch selector for run(). Values 0 through 15 have their own cases; every other value,
     * negatives included, runs the default MusicStore table load.
     */
    public final int kind;
    /**
     * Owner object for the branch, such as an activity, controller, Context, Intent or Typeface.
     * It is cast in run() according to kind, so a mismatched type fails with ClassCastException
     * only when the task runs.
     */
    public final Object host;
    public final Object target;
    /**
     * Integer parameter whose meaning depends on kind: a request code, query offset, progress
     * step, list index, typeface style, notification id, mode switch or table type.
     */
    public final int arg;

    /**
     * Always builds a kind 8 task. The state supplies the source, settings and pending-id set, db
     * is the database queried, and record is the row offset where the page starts.
     */
    public BackgroundTask(MediaState state, MediaDatabase db, int record) {
        this.kind = 8;
        this.host = state;
        this.target = db;
        this.arg = record;
        SystemClock.elapsedRealtime();
    }

    /**
     * General form. The constructors below differ only in parameter order, so each call site can
     * keep its own argument layout while filling the same fields.
     */
    public BackgroundTask(Object host, Object target, int arg, int kind) {
        this.kind = kind;
        this.host = host;
        this.target = target;
        this.arg = arg;
    }

    /**
     * The swapped flag is never read. It only gives this overload a distinct signature in which
     * target comes first.
     */
    public BackgroundTask(Object target, Object host, int arg, int kind, boolean swapped) {
        this.kind = kind;
        this.target = target;
        this.host = host;
        this.arg = arg;
    }

    /**
     * Same fields again, with arg placed before target in the parameter list.
     */
    public BackgroundTask(Object host, int arg, Object target, int kind) {
        this.kind = kind;
        this.host = host;
        this.arg = arg;
        this.target = target;
    }

    /**
     * Kind 10 task: run() starts playback of items at index, then opens the video player from
     * context.
     */
    public BackgroundTask(Context context, List items, int index) {
        this.kind = 10;
        this.target = items;
        this.arg = index;
        this.host = context;
    }

    /**
     * Reads one page of rows, newest first within each priority. It claims each row's data_id in
     * state.pendingIds, decrypts the blob when a cipher is configured and turns each row into a
     * MediaItem. Only a non-empty batch is delivered. An empty page, a query error before any
     * item, or a page whose rows were all claimed already delivers nothing.
     */
    private final void loadPendingTasks() {
        SystemClock.elapsedRealtime();
        MediaState state = (MediaState) this.host;
        MediaSource source = state.source;
        MediaDatabase db = (MediaDatabase) this.target;
        int queryOffset = this.arg;
        ArrayList items = new ArrayList<>();
        boolean hasMore = true;

        Cursor cursor = null;

        try {
            SQLiteDatabase database = db.getReadableDatabase();
            int batchSize = state.getBatchSize();
            String tableName = source.getTableName();
            String sortOrder = "priority DESC, create_time DESC";
            // SQLite LIMIT in offset,count form. With offset 40 and batch size 20 this yields
            // "40,20", which selects rows 41 to 60 of the sorted table.
            String queryLimit = queryOffset + "," + batchSize;

            cursor = database.query(tableName, null, null, null, null, null, sortOrder, queryLimit);
            if (cursor != null) {
                // An empty page returns at once. The finally block still closes the cursor, and
                // nothing is delivered.
                if (!cursor.moveToFirst()) {
                    return;
                }
                int cursorSize = cursor.getCount();
                // A full page means more rows may exist. With batch size 20, a page of 20 rows
                // gives hasMore true and a page of 13 gives false. A table whose size is an exact
                // multiple of the batch needs one more, empty, query before the end is known.
                if (cursorSize >= batchSize) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                // getColumnIndexOrThrow throws when a column is missing; the catch then reports
                // the error event instead of building items.
                int dataColumn = cursor.getColumnIndexOrThrow("data");
                int dataIdColumn = cursor.getColumnIndexOrThrow("data_id");
                int priorityColumn = cursor.getColumnIndexOrThrow("priority");
                int retryColumn = cursor.getColumnIndexOrThrow("upload_retry_count");

                do {
                    // Breaking out of this labeled block skips the rest of the current row without
                    // ending the do-while loop.
                    nextRow:
                    {
                        String currentDataId = cursor.getString(dataIdColumn);

                        // Skip rows that are already being processed
                        synchronized (state.pendingIds) {
                            // The check and the add share one lock, so two concurrent page loads
                            // cannot both claim the same id. This method releases a claimed id
                            // only when createItem returns null.
                            if (state.pendingIds.contains(currentDataId)) {
                                break nextRow;
                            }

                            state.pendingIds.add(currentDataId);
                        }

                        // 对文件流解密
                        byte[] currentData = cursor.getBlob(dataColumn);
                        MediaCipher cipher = state.settings.cipherProvider.getCipher();
                        if (cipher != null) {
                            // 这边走解码
                            currentData = cipher.decrypt(currentData);
                            ProgressListener listener = state.listener;
                            if (listener != null) {
                                // Event 7 is reported when decryption returns data and 8 when it
                                // returns null, one report with count 1 per decrypted row.
                                int eventCode = 8;
                                if (currentData != null) {
                                    eventCode = 7;
                                }

                                listener.report(eventCode, 1);
                            }
                        }

                        // 解密后的数据封装成MediaItem
                        MediaItem item = state.source.createItem(currentDataId, currentData,
                                cursor.getInt(priorityColumn),
                                cursor.getInt(retryColumn));

                        // Dropping the claim when no item could be built lets a later call pick
                        // this id up again.
                        if (item == null) {
                            synchronized (state.pendingIds) {
                                state.pendingIds.remove(currentDataId);
                            }

                        } else {
                            items.add(item);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable error) {
            // Any throw, including one from decryption or item creation, abandons the rest of the
            // page. Items collected before it are still delivered below, and the id of the failing
            // row stays claimed.
            ProgressListener listener = state.listener;
            if (listener != null) {
                listener.report(10005, 1);
            }
        } finally {
            if (cursor != null) {
                // Errors from closing are swallowed so they cannot replace the result or the
                // reported error.
                try {
                    cursor.close();
                } catch (Exception ignored) {}
            }

        }

        // Delivery happens after the cursor is closed and outside the try, so an exception thrown
        // by deliver is not caught here.
        if (!items.isEmpty()) {
            state.deliver(items, hasMore, null);
        }

    }

    /**
     * Every case returns on its own, so no branch falls through into another.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Reads last-play times on this thread and posts them, together with this task, to
                // TaggedHolder inside a qc1.
                MusicStore store = MusicStore.getInstance();
                HashMap lastPlayTimes = store.getLastPlayTimes();

                TaggedHolder.getInstance().post2(new qc1(this, lastPlayTimes, false, 2));
                return;
            }
            case 1: {
                ActivityResultRegistry registry = (ActivityResultRegistry) this.host;
                int requestCode = this.arg;
                Object result = ((ActivityResultContract.SynchronousResult) this.target).getValue();
                // The registry hands the value to the callback registered for the request code, or
                // keeps it until a callback is registered; an unknown request code is a no-op.
                registry.dispatchResult(requestCode, result);
                return;
            }
            // Dispatches the request code, 0, and an Intent that carries the
            // SendIntentException under the contract's extra key.
            case 2: {
                ((ActivityResultRegistry) this.host)
                        .dispatchResult(this.arg, 0,
                        new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        (IntentSender.SendIntentException) this.target));
                return;
            }
            case 3: {
                RotateStepBar2 bar = (RotateStepBar2) this.target;
                // Turns the raw step into a fraction of the bar's maximum; for example, arg 30 on
                // a bar with max 100 gives 0.3. The max must be non-zero for the result to be
                // finite.
                float progress = (float) this.arg / (float) bar.getMax();
                ActivityEqualizer activity = (ActivityEqualizer) this.host;
                // The bar is matched by identity against the activity's four bars, and an
                // unmatched bar changes nothing. Bass and virtualizer apply the fraction right
                // after prepareEffect and then persist it; the volume bars only persist and
                // schedule a reopen.
                if (bar == activity.bassRotate) {
                    AppContext.getInstance().prepareEffect();
                    ((EffectSettings) Clock.getInstance().settings).setBass(progress);
                    EffectPrefs.prefs.putFloat("bass_progress", progress);
                } else if (bar == activity.virtualRotate) {
                    AppContext.getInstance().prepareEffect();
                    ((EffectSettings) Clock.getInstance().settings).setVirtualizer(progress);
                    EffectPrefs.prefs.putFloat("virtual_progress", progress);
                } else if (bar == activity.leftRotate) {
                    AppContext appContext = AppContext.getInstance();
                    EffectPrefs.prefs.putFloat("left_volume", progress);
                    // Both volume bars schedule under the name "reopenAudioEffect" after 200 ms a
                    // balance update with the stored left and right volumes.
                    DelayedTaskRunner.schedule("reopenAudioEffect", new PreampUpdateTask(EffectPrefs.prefs.getFloat("left_volume", 1.0F), EffectPrefs.prefs.getFloat("right_volume", 1.0F)), 200L);
                } else if (bar == activity.rightRotate) {
                    AppContext appContext = AppContext.getInstance();
                    EffectPrefs.prefs.putFloat("right_volume", progress);
                    DelayedTaskRunner.schedule("reopenAudioEffect", new PreampUpdateTask(EffectPrefs.prefs.getFloat("left_volume", 1.0F), EffectPrefs.prefs.getFloat("right_volume", 1.0F)), 200L);
                }
                return;
            }
            case 4: {
                ActivityLyricList activity = (ActivityLyricList) this.host;
                Object result;
                // arg 0 builds candidates for the activity's current song. Any other value lists
                // every .lrc file MediaStore knows about, using target as the Context.
                if (this.arg == 0) {
                    Music music = activity.music;
                    String title = "";
                    ArrayList files = new ArrayList<>();
                    result = files;
                    String fileName;
                    String musicTitle;
                    // When the song, its path or its title is missing, title and fileName stay
                    // empty and listFilteredFiles is called with empty filters.
                    if (music != null && music.filePath != null && (musicTitle = music.title) != null) {
                        title = musicTitle.toLowerCase(Locale.ROOT);
                        fileName = ViewUtils.getFileName(music.filePath, false).toLowerCase(Locale.ROOT);
                    } else {
                        fileName = "";
                    }
                    // Candidates come first from the lyric directory, then from the song's own
                    // folder when the song file exists.
                    files.addAll(AppUtils.listFilteredFiles(StoragePaths.lyricDir(), title, fileName));
                    String musicPath = music != null ? music.filePath : null;
                    if (!TextUtils.isEmpty(musicPath)) {
                        File musicFile = new File(musicPath);
                        if (musicFile.exists()) {
                            String parent = musicFile.getParent();
                            if (!TextUtils.isEmpty(parent)) {
                                files.addAll(AppUtils.listFilteredFiles(parent, title, fileName));
                            }
                        }
                    }

                    // A MediaStore .lrc whose title equals the name from getFileName is moved to
                    // the front. Removing it first keeps it from appearing twice, which relies on
                    // LrcFileInfo equality.
                    String baseName = music != null ? ViewUtils.getFileName(music.filePath, false) : null;
                    if (!TextUtils.isEmpty(baseName)) {
                        Context context = ActivityTracker.getInstance().getApplication();
                        String[] projection = {"_data"};
                        String[] selectionArgs = {baseName};
                        String lyricPath = null;
                        Cursor cursor = null;
                        try {
                            cursor = context.getContentResolver()
                                    .query(MediaStore.Files.getContentUri("external"), projection,
                                    "title = ? and _size > 0 and _data like '%.lrc'", selectionArgs, null);
                            if (cursor != null && cursor.moveToNext()) {
                                lyricPath = cursor.getString(0);
                            }
                        } catch (Exception e) {
                            boolean debug = AppLog.inCompany;
                        } finally {
                            ViewUtils.closeCursor(cursor);
                        }

                        // The path must also pass the a3_2.r check before it is promoted.
                        if (!TextUtils.isEmpty(lyricPath) && a3_2.r(lyricPath)) {
                            LrcFileInfo info = new LrcFileInfo(lyricPath);
                            files.remove(info);
                            files.add(0, info);
                        }
                    }

                    // The lyric path saved on the song is promoted last, so when that file exists
                    // it ends up at index 0, ahead of the MediaStore match. Only paths beginning
                    // with "/" are considered.
                    String savedLyricPath = music != null ? music.lyricPath : null;
                    if (savedLyricPath != null && savedLyricPath.startsWith("/")) {
                        if (new File(music.lyricPath).exists()) {
                            LrcFileInfo info = new LrcFileInfo(music.lyricPath);
                            files.remove(info);
                            files.add(0, info);
                        }
                    }
                } else {
                    Context context = (Context) this.target;
                    Uri contentUri = MediaStore.Files.getContentUri("external");
                    String[] projection = {"_id", "_data"};
                    ArrayList files = null;
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver()
                                .query(contentUri, projection, "_size>0 and _data like '%.lrc'",
                                null, "title asc");
                        // files stays null when the query returns no cursor or throws before the
                        // list is created, and that null is handed to the UI runnable as the
                        // result.
                        if (cursor != null) {
                            files = new ArrayList<>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                File file = new File(cursor.getString(1));
                                if (file.exists()) {
                                    LrcFileInfo info = new LrcFileInfo(file);
                                    // The MediaStore row id is kept on each entry along with the
                                    // file.
                                    info.id = cursor.getLong(0);
                                    files.add(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        boolean debug = AppLog.inCompany;
                    } finally {
                        ViewUtils.closeCursor(cursor);
                    }
                    result = files;
                }

                // The result is posted to the UI thread together with this task.
                activity.runOnUiThread(new TaskRunnable(this, result, false, 10));
                return;
            }
            case 5: {
                DownloadQueue controller = ((DownloadTask) this.host).manager;
                String key = (String) this.target;
                int code = this.arg;
                // The task map, the pending keys and every callback call all run under
                // controller.lock, so callbacks run while the lock is held.
                synchronized (controller.lock) {
                    for (Map.Entry entry : (Set<Map.Entry>) controller.tasks.entrySet()) {
                        DownloadTagState tagState = (DownloadTagState) entry.getValue();
                        String tag = tagState.tag;
                        // Every tagged state with the finished key gets state 3 and the code, then
                        // its own callback and each callback registered on its controller are
                        // told.
                        if (tagState.url.equals(key)) {
                            tagState.state = 3;
                            tagState.result = code;
                            ProgressCallback callback = tagState.downloadListener;
                            if (callback != null) {
                                callback.onStatus(code, tag);
                            }

                            DownloadQueue owner = tagState.manager;
                            int finishedCode = tagState.result;
                            // A listener on the owning controller is called once per matching
                            // state, so several states sharing one key lead to repeated calls.
                            for (ProgressCallback listener : (HashSet<ProgressCallback>) owner.listeners) {
                                listener.onStatus(finishedCode, tag);
                            }
                        }
                    }

                    controller.pendingKeys.remove(key);
                    // Entries in state 3 are purged only after the loop. Removing them inside the
                    // entrySet for-each would throw ConcurrentModificationException; the
                    // iterator's remove is the allowed way.
                    Iterator iterator = controller.tasks.entrySet().iterator();

                    while (iterator.hasNext()) {
                        if (((DownloadTagState) ((Map.Entry) iterator.next()).getValue()).state == 3) {
                            iterator.remove();
                        }
                    }

                    boolean debug = AppLog.inCompany;
                }
                return;
            }
            case 6:
                ((BottomSheetBehavior) this.host).setState(this.arg);
                return;
            case 7: {
                // In mode 1 the holder is told the refresh is done at the end, whether or not
                // gifts were applied. In mode 0 an empty loaded list asks the state to reload.
                int mode = this.arg;
                GiftState giftState = ((GiftLoader) this.host).state;
                GiftResult loaded = (GiftResult) this.target;
                TaskHolder holder = (TaskHolder) giftState.taskHolder;
                {
                    ArrayList gifts = loaded.giftEntities;
                    if (gifts.isEmpty()) {
                        if (mode == 0) {
                            giftState.loader.startLoad();
                        }
                    } else {
                        // Only the first three gifts get icon preloads, and only the first gets
                        // its large image, unless that image is already loaded or hidden. With
                        // five gifts, icons load for indices 0 to 2.
                        for (int i = 0; i < gifts.size() && i < 3; ++i) {
                            GiftEntity gift = (GiftEntity) gifts.get(i);
                            if (!gift.iconCached) {
                                Glide.with(ActivityTracker.getInstance().getApplication()).load(gift.iconUrl).preload();
                            }

                            if (i == 0) {
                                String imageUrl = gift.coverUrl;
                                if (imageUrl != null && !gift.posterCached) {
                                    Glide.with(ActivityTracker.getInstance().getApplication()).load(imageUrl).preload();
                                }
                            }
                        }

                        // The current result's map and list are cleared and refilled in place, so
                        // the same objects are kept rather than replaced. The listeners hear of it
                        // only after both are refilled.
                        GiftResult current = (GiftResult) giftState.result;
                        HashMap map = current.giftConfigs;
                        map.clear();
                        ArrayList currentGifts = current.giftEntities;
                        currentGifts.clear();
                        map.putAll(loaded.giftConfigs);
                        currentGifts.addAll(gifts);
                        giftState.loaded = true;
                        holder.dispatchRecycle();
                    }
                }

                if (mode == 1) {
                    holder.dispatchStop();
                }

                return;
            }
            case 8:
                loadPendingTasks();
                return;
            case 9:
                ((TextView) this.target).setTypeface((Typeface) this.host, this.arg);
                return;
            case 10: {
                PlayerManager playerManager = PlayerManager.getInstance();
                List list = (List) this.target;
                // Starts playback at index arg of the list, with 0 fixed as the second argument,
                // then launches the player activity.
                playerManager.replaceQueue(this.arg, 0, list);
                VideoPlayActivity.launch((Context) this.host, true);
                return;
            }
            case 11: {
                // The spannable is built on this thread and posted with code 23 and this task
                // through TaggedHolder.
                SpannableStringBuilder builder = AppHelper.readColoredText((LyricText) this.target, this.arg);
                TaggedHolder.getInstance().post2(new app.music.list.TaskRunnable(this, 23, builder));
                return;
            }
            case 12:
                ((ResultReceiver) this.host).send(this.arg, (Bundle) this.target);
                return;
            case 13:
                ((SystemAlarmDispatcher) this.target).add((Intent) this.host, this.arg);
                return;
            case 14: {
                VideoActivityLyricList activity = (VideoActivityLyricList) this.host;
                ArrayList files;
                // arg 0 scans one folder for files whose path matches the item. Any other value
                // queries MediaStore in both the external and internal volumes, using target as
                // the Context.
                if (this.arg == 0) {
                    MediaItem item = activity.mediaItem;
                    files = new ArrayList<>();
                    if (item != null && item.path != null) {
                        String itemTitle = item.title;
                        if (itemTitle != null) {
                            String title = itemTitle.toLowerCase(Locale.ROOT);
                            String fileName = ViewUtils.getFileName(item.path, false).toLowerCase(Locale.ROOT);
                            // Audio items look in the lyric directory, everything else in the
                            // Subtitles folder that the subtitle search downloads to.
                            String dirPath = item.isAudio()
                                    ? StoragePaths.lyricDir()
                                    : StoragePaths.resolveDir(StoragePaths.baseDir + "Subtitles", "Subtitles");
                            File dir = new File(dirPath);
                            if (dir.exists() && dir.isDirectory()) {
                                File[] children = dir.listFiles();
                                ArrayList extensions = SubtitleLoadTask.getExtensions(true);
                                if (children != null && children.length != 0) {
                                    for (File child : children) {
                                        if (child != null) {
                                            String absolutePath = child.getAbsolutePath().toLowerCase(Locale.ROOT);
                                            // The match is a substring test on the lowercased
                                            // absolute path, which includes the folder itself; a
                                            // very short title such as "a" matches almost every
                                            // file.
                                            if (absolutePath.contains(title) || absolutePath.contains(fileName)) {
                                                if (item.isAudio() && absolutePath.endsWith(".lrc")) {
                                                    MusicItem musicItem = new MusicItem(child);
                                                    musicItem.type = item.mediaType;
                                                    files.add(musicItem);
                                                }

                                                // The extension loop does not stop at the first
                                                // match, so every listed extension the path ends
                                                // with adds its own entry.
                                                if (item.isVideo()) {
                                                    int size = extensions.size();
                                                    int i = 0;
                                                    while (i < size) {
                                                        Object extension = extensions.get(i);
                                                        i++;
                                                        if (absolutePath.endsWith((String) extension)) {
                                                            MusicItem musicItem = new MusicItem(child);
                                                            musicItem.type = item.mediaType;
                                                            files.add(musicItem);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The saved subtitle path is moved to index 0 when that file exists.
                            // The remove before the add relies on MusicItem equality to avoid a
                            // duplicate.
                            String subtitlePath = item.lrc;
                            if (subtitlePath != null && subtitlePath.startsWith("/")) {
                                if (new File(item.lrc).exists()) {
                                    MusicItem musicItem = new MusicItem(new File(item.lrc));
                                    musicItem.type = item.mediaType;
                                    files.remove(musicItem);
                                    files.add(0, musicItem);
                                }
                            }
                        }
                    }
                } else {
                    Context context = (Context) this.target;
                    MediaItem item = activity.mediaItem;
                    Uri externalUri = MediaStore.Files.getContentUri("external");
                    Uri internalUri = MediaStore.Files.getContentUri("internal");
                    String[] projection = {"_data"};
                    // For non-audio items, one like clause is added per extension. If the
                    // extensions were .srt and .ass, the selection would become "_size > 0 and
                    // (_data like '%.srt' or _data like '%.ass')".
                    String selection = "_size > 0 and ";
                    if (item == null) {
                        activity.runOnUiThread(new QueryResultRunnable(this, new ArrayList<>(), false, 7));
                        return;
                    }
                    Log.d("akljdakj", "queryLyricFileFromMediaStore: " + item.isAudio());
                    if (item.isAudio()) {
                        selection = "_size > 0 and _data like '%.lrc'";
                    } else {
                        ArrayList extensions = SubtitleLoadTask.getExtensions(false);
                        for (int i = 0; i < extensions.size(); i++) {
                            if (i == 0) {
                                selection = selection.concat("(");
                            }
                            String clause = StringUtils.concat(selection.concat("_data like '%"),
                                    (String) extensions.get(i), "'");
                            if (i != extensions.size() - 1) {
                                selection = clause.concat(" or ");
                            } else {
                                selection = clause.concat(")");
                            }
                        }
                    }

                    files = null;
                    MergeCursor mergeCursor = null;

                    try {
                        // Both volumes are queried with the same selection and read through one
                        // MergeCursor, external rows first, then internal. Closing the merge
                        // cursor in finally also closes both.
                        Cursor[] combinedCursors = {
                                context.getContentResolver().query(externalUri, projection, selection, null, null),
                                context.getContentResolver().query(internalUri, projection, selection, null, null)};
                        mergeCursor = new MergeCursor(combinedCursors);
                        files = new ArrayList<>(mergeCursor.getCount());
                        while (mergeCursor.moveToNext()) {
                            File file = new File(mergeCursor.getString(0));
                            if (file.exists()) {
                                MusicItem musicItem = new MusicItem(file);
                                musicItem.type = item.mediaType;
                                files.add(musicItem);
                            }
                        }
                    } catch (Exception e) {
                        boolean debug = AppLog.inCompany;
                    } finally {
                        ViewUtils.closeCursor(mergeCursor);
                    }

                    if (files != null) {
                        // Only the MediaStore mode is sorted, with FileComparator mode 3.
                        // Folder-scan results keep directory order, with the saved subtitle first.
                        Collections.sort(files, new FileComparator(3));
                    }
                }

                // files can be null here when the MediaStore query failed before the list was
                // created.
                activity.runOnUiThread(new QueryResultRunnable(this, files, false, 7));
                return;
            }
            case 15:
                ((NotificationManager) ((SystemForegroundService) this.host).getSystemService(Context.NOTIFICATION_SERVICE)).notify(this.arg, (Notification) this.target);
                return;
            default: {
                // One-time repair of the effect table
                if (!AppUtil.isFirstInstall(ActivityTracker.getInstance().getApplication()) && !EffectPrefs.prefs.getBoolean("error_corrected", false)) {
                    DatabaseHandle repairHandle = MusicStore.getInstance().dbHelper;
                    try {
                        // Copies effect_ten rows with _id above 23 into effect, except names that
                        // already exist in effect.
                        repairHandle.getDatabase().execSQL("insert into effect (name, b1, b2, b3, b4, b5, sort) select name, b1, b2, b3, b4, b5, sort from effect_ten where _id > 23 and name not in (select name from effect)");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The handle is released on both success and failure, before the flag is
                        // written.
                        repairHandle.release();
                    }
                    EffectPrefs.prefs.putBoolean("error_corrected", true);
                }

                MusicStore store = MusicStore.getInstance();
                int type = this.arg;
                DatabaseHandle handle = store.dbHelper;
                ArrayList entries = new ArrayList<>();
                Cursor cursor = null;

                try {
                    // The table name comes from MusicStore.getEqualizerTable(type), and each row is
                    // read by readEqualizerPreset for the same type.
                    cursor = handle.getDatabase().rawQuery("select * from ".concat(MusicStore.getEqualizerTable(type)), null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            entries.add(MusicStore.readEqualizerPreset(cursor, type));
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    boolean debug = AppLog.inCompany;
                } finally {
                    // closeCursor in finally covers the exception path, where the close above is
                    // never reached.
                    ViewUtils.closeCursor(cursor);
                    handle.release();
                }

                // A failed query still posts, with whatever entries were read before the error,
                // possibly none.
                TaggedHolder.getInstance().post2(new QueryResultRunnable(this, entries, false, 19));
                return;
            }
        }
    }
}
