/*
 * Brings the stored media table in line with the videos that the platform media store reports.
 * requestSync drops any queued request and hands a SyncTask to a one-thread executor, so scans
 * never overlap and at most one waits behind the running one. Each scan reads the stored rows,
 * pages through the internal and external video tables, sorts entries by path into new, changed
 * and removed, and writes each group through MediaItemStore. After writes the player gets a fresh
 * item list; otherwise a bus event is posted unless an earlier scan had already set the syncing
 * flag.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.AppActivityTracker;
import com.lb.library.CollectionUtils;

import app.events.MainThreadBus;
import permission.PermissionUtils;
import app.playback.PlayerManager;
import app.util4.FileUtil;
import app.util4.IoUtils;
import util.Logger;
import data.model.IntPair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoSourceSync {
    private static volatile VideoSourceSync instance;
    private final LinkedBlockingQueue queue;
    private final Executor executor;
    private boolean syncing;

    private VideoSourceSync() {
        queue = new LinkedBlockingQueue();
        // A core and maximum size of 1 with the shared unbounded queue runs tasks one at a time in
        // order, and lets requestSync empty the queue of tasks not yet started.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
    }

    private SyncResult scanChanges(Context context) {
        SyncResult result = new SyncResult();

        // Each early return leaves hasRemovedItems false, so nothing is written and syncSource
        // takes its no-change branch.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return result;
        }

        List dbItems = MediaItemStore.getAllSets(true);

        if (dbItems == null) {
            return result;
        }

        // hasChanges only records that the table held rows before this scan.
        result.hasChanges = !dbItems.isEmpty();

        List mediaStoreItems = queryAllVideos(context);

        // A failure on either media store table aborts before any diff, so a partial listing is
        // never written.
        if (mediaStoreItems == null) {
            return result;
        }

        List newItems = new ArrayList();
        List changedItems = new ArrayList();
        List removedItems = new ArrayList();

        // Move entries whose files no longer exist into removedItems
        CollectionUtils.moveIf(dbItems, removedItems, new MediaItemFilter());

        for (Object obj : mediaStoreItems) {
            MediaItem item = (MediaItem) obj;
            MediaItem existingItem = findItemByPath(dbItems, item.getPath());
            if (existingItem == null) {
                // New item not found in the database
                newItems.add(item);
                continue;
            }
            // Position holds the media store _id and date added holds the file's modification
            // time, so a re-indexed file, a touched file or a changed title each counts as a
            // change.
            if (existingItem.getPosition() != item.getPosition()
                    || existingItem.getDateAdded() != item.getDateAdded()
                    || !existingItem.getTitle().equals(item.getTitle())) {
                // Existing item has changed; keep its stored status
                item.setStatus(existingItem.getStatus());
                changedItems.add(item);
            }
        }

        // Each non-empty group gets its own MediaItemStore call and sets the flag that makes
        // syncSource refresh the player instead of posting.
        if (!newItems.isEmpty()) {
            MediaItemStore.containsItems(newItems);
            result.hasRemovedItems = true;
        }

        if (!changedItems.isEmpty()) {
            MediaItemStore.deleteItems(changedItems);
            result.hasRemovedItems = true;
        }

        if (!removedItems.isEmpty()) {
            MediaItemStore.saveItems(removedItems, true);
            result.hasRemovedItems = true;
        }

        return result;
    }

    /**
     * A linear scan returns the first stored item with an equal path, so the diff costs stored
     * rows times media store rows comparisons.
     */
    private MediaItem findItemByPath(List items, String path) {
        for (Object obj : items) {
            MediaItem item = (MediaItem) obj;
            if (path.equals(item.getPath())) {
                return item;
            }
        }
        return null;
    }

    public static VideoSourceSync getInstance() {
        if (instance == null) {
            synchronized (VideoSourceSync.class) {
                if (instance == null) {
                    instance = new VideoSourceSync();
                }
            }
        }
        return instance;
    }

    // Reads up to 3000 rows below lastId, newest first; returns the last id read, or -1 on error
    private int queryVideos(Context context, Uri uri, List items, int lastId) {
        String[] projection = new String[]{"_id", "_data", "_size", "duration", "width", "height"};
        // This paging condition keeps only rows whose _id is below the previous page's last id and
        // whose size is above 102400 bytes.
        String selection = "_id<" + lastId + " and _size>102400";
        Cursor cursor = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle args = new Bundle();
                args.putString("android:query-arg-sql-selection", selection);
                args.putStringArray("android:query-arg-sql-selection-args", null);
                args.putStringArray("android:query-arg-sort-columns", new String[]{"_id"});
                // The Bundle keys are the platform's query-argument names; direction 1 is
                // descending, matching the DESC LIMIT clause used before Android R.
                args.putInt("android:query-arg-sort-direction", 1);
                args.putInt("android:query-arg-limit", 3000);
                cursor = context.getContentResolver().query(uri, projection, args, null);
            } else {
                cursor = context.getContentResolver().query(uri, projection, selection, null, "_id DESC LIMIT 3000");
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // lastId advances for every row, including skipped directories and missing
                    // files, so paging still moves forward when a whole page is filtered out.
                    lastId = cursor.getInt(0);
                    String path = cursor.getString(1);
                    File file = new File(path);
                    if (!file.isDirectory() && file.exists()) {
                        MediaItem item = new MediaItem();
                        item.setPath(path);
                        item.setDateAdded(file.lastModified());
                        item.setPosition(lastId);
                        item.setTitle(FileUtil.getFileNameNoExt(item.getPath()));
                        item.setDuration(cursor.getLong(2));
                        item.setSize(cursor.getInt(3));
                        item.setWidth(cursor.getInt(4));
                        item.setHeight(cursor.getInt(5));
                        items.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.error("VideoSourceSync", e);
            return -1;
        } finally {
            IoUtils.closeCursor(cursor);
        }
        // With no rows, the input id comes back unchanged, which queryUri reads as the end of the
        // table.
        return lastId;
    }

    private List queryAllVideos(Context context) {
        ArrayList items = new ArrayList();
        Uri[] uris = new Uri[]{MediaStore.Video.Media.INTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
        for (int i = 0; i < 2; i++) {
            if (!queryUri(context, uris[i], items)) {
                return null;
            }
        }
        return items;
    }

    private boolean queryUri(Context context, android.net.Uri uri, java.util.List items) {
        // Starting at Integer.MAX_VALUE leaves the first page without an upper bound; e.g. ids
        // 5000 to 1 give pages ending at 2001 and 1, then an empty page returns 1 again and the
        // loop stops with true.
        int previd = 2147483647;
        int lastid = 0;
        lastid = previd;
        for (; ; ) {
            previd = queryVideos(context, uri, items, lastid);

            if (previd != -1) {
                if (previd != lastid) {
                    lastid = previd;
                    continue;
                } else {
                    return true;
                }
            }
            // -1 means the query threw, and queryAllVideos then discards every row gathered so
            // far.
            return false;
        }
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void resync() {
        // Clearing the flag first makes the next syncSource act as a first sync, so it posts the
        // bus event again unless it writes changes.
        syncing = false;
        MainThreadBus.getInstance().post(IntPair.of(1, -1));
        requestSync();
    }

    public void requestSync() {
        // Locking on the executor keeps clear and execute together, so concurrent requests cannot
        // each leave a task queued; the task gets the application context.
        synchronized (executor) {
            queue.clear();
            executor.execute(new SyncTask(AppActivityTracker.getInstance().getApplication()));
        }
    }

    public void syncSource(Context context) {
        Log.d("VideoSourceSync", "syncSourceWithMediaStore: " + System.currentTimeMillis());
        boolean granted = PermissionUtils.hasPermissions(context, 2);
        boolean wasSyncing = syncing;
        SyncResult syncResult = scanChanges(context);
        // The flag is set only when permission is granted and only after the scan, so wasSyncing
        // reflects the state before this run.
        if (!syncing && granted) {
            syncing = true;
        }
        if (syncResult.hasRemovedItems) {
            // After writes, the player gets the reloaded list of all sets and no bus event is
            // posted on this run.
            PlayerManager.getInstance().removeTracks(MediaItemStore.getAllSets(false));
            return;
        }
        if (!wasSyncing) {
            MainThreadBus.getInstance().post(IntPair.of(1, -1));
        }

    }

    /**
     * 扫描结果
     */
    private static class SyncResult {
        /**
         * 数据库中是否已有数据
         */
        public boolean hasChanges;

        /**
         * 是否有数据变动
         */
        public boolean hasRemovedItems;

    }

    private class SyncTask implements Runnable {
        private final Context context;

        SyncTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            syncSource(context);
        }
    }

    private static class MediaItemFilter implements CollectionUtils.Predicate {
        @Override
        public boolean matches(Object o) {
            return isMissing((MediaItem) o);
        }

        public boolean isMissing(MediaItem item) {
            // Used by CollectionUtils.moveIf in scanChanges: true when FileUtil.exists2 reports no
            // file at the item's path.
            return !FileUtil.exists2(item.getPath());
        }
    }
}
