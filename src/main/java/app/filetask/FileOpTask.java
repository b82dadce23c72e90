/*
 * Runs a batch of file operations and reports progress and results back through a main-looper
 * Handler. run first registers the task in the static tasks map under taskId so findById can reach
 * it. On Android 11+ without legacy or all-files storage access, it may pass delete or write URIs
 * to ActivityScopeAccredit and block on a latch until that latch is released. Otherwise it
 * executes each item in order, checking cancelToken and blocking in awaitResume between steps. The
 * paused flag, resumeLatch and resultLatch are public, so code holding the task can release the
 * waiting worker.
 */
package app.filetask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import com.bumptech.glide.e;
import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.file.dialog.ActivityScopeAccredit;

import app.core2.ActivityTracker;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.media.sources.ImageUriSource;
import app.media2.MediaStoreHelper;
import app.music.list.DeferredTask;
import app.music.list.TaskRunnable;
import app.support.AppHelper;
import app.task.StartupTask;
import app.task3.RunnableTask;
import app.widget4.MultiRoleHandler;
import playback.callback.ListCallback;
import playback.callback.PlaybackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FileOpTask implements Runnable {
    /**
     * Running tasks keyed by taskId; every put, get and remove synchronizes on FileOpTask.class.
     */
    public static final SparseArray tasks;
    public final Context context;
    public e glideRequest;
    public final ArrayList items;
    public PlaybackListener listener;
    public MultiRoleHandler throttle;
    /**
     * Created lazily in run; if it has already been counted down, a later run skips the write
     * request and carries on.
     */
    public CountDownLatch writeLatch;
    public final AtomicBoolean paused;
    public CountDownLatch resumeLatch;
    /**
     * Starts at one. While it is unreleased, execute receives true and a result of 2 triggers the
     * main-thread prompt; once it is released, later items get false and a 2 is no longer retried.
     */
    public final CountDownLatch resultLatch;
    public final int taskId;
    public final Handler handler;
    public final ib_2 cancelToken;
    /**
     * Works like writeLatch, but for the delete-permission request.
     */
    public CountDownLatch deleteLatch;
    public ListCallback resultCallback;
    /**
     * Set when at least one item was deleted directly through AppHelper.deletePath, or when the
     * user allowed the delete request; it decides whether the delete branch reports its successful
     * items or an empty list.
     */
    public boolean fallbackUsed;
    /**
     * The user's answer to the write request, read after writeLatch is released: while false, the
     * write branch reports and returns; when true, the task goes on to the per-item loop.
     */
    public boolean writeGranted;

    static {
        tasks = new SparseArray(1);
    }

    public FileOpTask(Context context, ArrayList fileItems) {
        super();
        this.context = context;
        this.items = fileItems;
        this.throttle = new MultiRoleHandler(29);
        this.handler = new Handler(Looper.getMainLooper());
        // Milliseconds since boot, truncated to int; two tasks built in the same millisecond share
        // an id, and the later put replaces the earlier entry in tasks.
        this.taskId = (int) SystemClock.elapsedRealtime();
        this.cancelToken = new ib_2();
        this.paused = new AtomicBoolean(false);
        this.resultLatch = new CountDownLatch(1);
        this.resumeLatch = new CountDownLatch(1);
    }

    public static FileOpTask findById(int id) {
        synchronized (FileOpTask.class) {
            return (FileOpTask) tasks.get(id);
        }
    }

    /**
     * Null-safe; it blocks while the task is paused before reading c() on cancelToken, so a cancel
     * made during a pause is only seen after resume.
     */
    public static boolean isCancelled(FileOpTask task) {
        if (task != null) {
            task.awaitResume();
            ib_2 cancelToken = task.cancelToken;
            if (cancelToken != null && cancelToken.c()) {
                return true;
            }
        }
        return false;
    }

    /**
     * resultCallback runs synchronously on the calling thread, before TaskRunnable is queued to
     * the main looper.
     */
    public final void notifyResult(ArrayList results) {
        if (this.resultCallback != null) {
            this.resultCallback.onListLoaded(results);
        }
        TaskRunnable runnable = new TaskRunnable(this, 17, results);
        this.handler.post(runnable);
    }

    // Blocks the worker thread while the task is paused.
    public final void awaitResume() {
        if (this.paused.get()) {
            try {
                // A latch whose count is already zero was released by an earlier resume; without a
                // fresh one, await would return at once and the pause would not hold.
                if (this.resumeLatch.getCount() > 0L) {
                    this.resumeLatch.await();
                } else {
                    this.resumeLatch = new CountDownLatch(1);
                    this.resumeLatch.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted rather than run directly, so progress updates run on the main thread in the order
     * they were reported.
     */
    public final void reportProgress(int current, int total) {
        DeferredTask task = new DeferredTask(this, current, total, 1);
        this.handler.post(task);
    }

    public final void run() {
        synchronized (FileOpTask.class) {
            // Registered first so findById can resolve taskId, which the permission intents below
            // carry as key_task_id, while run waits on a latch.
            tasks.put(this.taskId, this);
        }
        ArrayList successfulItems = new ArrayList();
        int totalItems = this.items.size();
        // An empty batch reports an empty list at once.
        if (totalItems <= 0) {
            notifyResult(successfulItems);
            synchronized (FileOpTask.class) {
                tasks.remove(this.taskId);
            }
            return;
        }
        int taskId = this.taskId;
        Context context = this.context;
        ArrayList items = this.items;
        // Scoped storage: the user has to grant access through ActivityScopeAccredit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageLegacy() &&
                    !Environment.isExternalStorageManager()) {
                // The branch is chosen by the type of the first item only; the whole list is then
                // handled the same way.
                if (items.get(0) instanceof MediaItemWrapper) {
                    ArrayList usedFallback = new ArrayList();
                    this.fallbackUsed = false;
                    ArrayList permissionUris = new ArrayList();
                    Iterator iterator1 = items.iterator();
                    while (iterator1.hasNext()) {
                        FileItem item = (FileItem) iterator1.next();
                        // On Android 14+, a file that exists but cannot be read is set aside in
                        // usedFallback and is neither requested nor reported.
                        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                            File file = new File(item.data.getName());
                            if (file.exists() && !file.canRead()) {
                                usedFallback.add(item);
                                continue;
                            }
                        }
                        ImageUriSource source = item.data;
                        Uri uri = source.getUri(1);
                        // The source's own URI is tried first, then a MediaStore lookup by name;
                        // with neither, the file is deleted directly and counted only if
                        // deletePath returns true.
                        if (uri == null) {
                            uri = MediaStoreHelper.getMediaUri(
                                    ActivityTracker.getInstance().getApplication(),
                                    source.getName());
                            if (uri == null) {
                                if (AppHelper.deletePath(source.getName(), this)) {
                                    this.fallbackUsed = true;
                                    successfulItems.add(item);
                                }
                                continue;
                            }
                        }
                        permissionUris.add(uri);
                        successfulItems.add(item);
                    }
                    if (this.listener != null) {
                        Iterator iterator = items.iterator();
                        while (iterator.hasNext()) {
                            iterator.next();
                            this.listener.getClass();
                        }
                    }
                    try {
                        if (!permissionUris.isEmpty()) {
                            if (this.deleteLatch == null) {
                                this.deleteLatch = new CountDownLatch(1);
                            }
                            // A count of zero means the latch was already released, so the
                            // activity is not started. Otherwise the URIs are stored under
                            // key_scope_delete_uris before the activity starts, and the worker
                            // blocks until deleteLatch is counted down.
                            if (this.deleteLatch.getCount() > 0L) {
                                int scopeAccredit = ActivityScopeAccredit.state;
                                ObjectRegistry.register(permissionUris, "key_scope_delete_uris");
                                Intent intent = new Intent(context, ActivityScopeAccredit.class);
                                intent.putExtra("key_task_id", taskId);
                                intent.putExtra("key_permission_type", 1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                this.deleteLatch.await();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (this.listener != null) {
                        Iterator resultIterator = successfulItems.iterator();
                        while (resultIterator.hasNext()) {
                            FileItem item = (FileItem) resultIterator.next();
                            this.listener.onResult(context, item, this.fallbackUsed);
                        }
                    }
                    // Example: with three items, two holding URIs and one deleted directly,
                    // fallbackUsed is true and all three are reported. If every item had a URI
                    // and the user refused the request, the list is replaced by an empty one,
                    // even though the listener was told about each item.
                    if (!this.fallbackUsed) {
                        successfulItems = new ArrayList();
                    }
                    notifyResult(successfulItems);
                    synchronized (FileOpTask.class) {
                        tasks.remove(this.taskId);
                    }
                    return;
                }
                // Write branch: each URI comes from getUri(3), with a MediaStore lookup by name as
                // fallback; items with no URI are left out of the request.
                if (items.get(0) instanceof SingleFileTask) {
                    ArrayList permissionUris = new ArrayList();
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        FileItem item = (FileItem) iterator.next();
                        Uri uri = item.data.getUri(3);
                        if (uri == null) {
                            uri = MediaStoreHelper.getMediaUri(
                                    ActivityTracker.getInstance().getApplication(),
                                    item.data.getName());
                        }
                        if (uri != null) {
                            permissionUris.add(uri);
                        }
                    }
                    // With no URIs, or when writeGranted is set after the latch, control drops
                    // through to the per-item loop below.
                    if (!permissionUris.isEmpty()) {
                        this.writeGranted = false;
                        try {
                            if (this.writeLatch == null) {
                                this.writeLatch = new CountDownLatch(1);
                            }
                            if (this.writeLatch.getCount() > 0L) {
                                int scopeAccredit = ActivityScopeAccredit.state;
                                ObjectRegistry.register(permissionUris, "key_scope_write_uris");
                                Intent intent = new Intent(context, ActivityScopeAccredit.class);
                                intent.putExtra("key_task_id", taskId);
                                intent.putExtra("key_permission_type", 2);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                this.writeLatch.await();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!this.writeGranted) {
                            // On refusal, every item is passed to listener.onResult with false
                            // and an empty list is reported; the items themselves are never
                            // executed.
                            items = this.items;
                            if (this.listener != null) {
                                Iterator writeIterator = items.iterator();
                                while (writeIterator.hasNext()) {
                                    writeIterator.next();
                                    this.listener.getClass();
                                }
                                Iterator resultIterator = items.iterator();
                                while (resultIterator.hasNext()) {
                                    FileItem item = (FileItem) resultIterator.next();
                                    this.listener.onResult(context, item, false);
                                }
                            }
                            notifyResult(new ArrayList());
                            synchronized (FileOpTask.class) {
                                tasks.remove(this.taskId);
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Example with three items: 0/3 before the loop, then 0/3, 1/3 and 2/3 after each item,
        // and 3/3 at the end.
        this.reportProgress(0, totalItems);
        for (int index = 0; index < totalItems; ++index) {
            FileItem item = (FileItem) this.items.get(index);
            // Cancelling stops before the next item; items already finished stay in
            // successfulItems and are still reported.
            if (this.cancelToken.c()) {
                break;
            }
            this.awaitResume();
            // The flag is true only while resultLatch is still unreleased.
            int result = item.execute(this.context, resultLatch.getCount() > 0L,
                    this);
            reportProgress(index, totalItems);
            this.awaitResume();
            // Result 2: ask on the main thread, wait for the latch, then run the item again.
            if (2 == result) {
                // RunnableTask is posted to ask on the main thread while the worker blocks; after
                // release and any pause, the item runs again with false and that second result is
                // the one counted. If the latch was already released, the 2 stands and the item
                // counts as failed.
                CountDownLatch resultLatch = this.resultLatch;
                try {
                    if (resultLatch.getCount() > 0L) {
                        handler.post(new RunnableTask(24, this));
                        resultLatch.await();
                        this.awaitResume();
                        this.reportProgress(index, totalItems);
                        result = item.execute(this.context, false, this);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Only a result of 0 counts as success.
            boolean succeeded = result == 0;
            if (succeeded) {
                successfulItems.add(item);
            }
            // StartupTask is posted to the main looper, while the listener is called synchronously
            // on the worker thread.
            handler.post(new StartupTask(this, item, index, totalItems));
            PlaybackListener callback = this.listener;
            if (null != callback) {
                callback.onResult(this.context, item, succeeded);
            }
        }
        this.reportProgress(totalItems, totalItems);
        this.notifyResult(successfulItems);
        synchronized (FileOpTask.class) {
            // Unregistered after the final result, so findById stops returning this task.
            tasks.remove(this.taskId);
        }
    }
}
