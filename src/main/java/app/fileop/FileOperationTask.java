/*
 * Runs a list of file operations on a worker thread and reports progress and results through
 * callbacks. Permission screens are opened from the worker, which then blocks on CountDownLatch
 * objects. Those latches are released by the signal and set-result methods, called from the
 * screens that find this task through getTask(id). Under scoped storage, handleScopedStorage may
 * resolve the whole batch in one step. Otherwise run checks each item, waits once for
 * document-tree access if asked, and retries. cancel/unpause pause and resume the worker, while
 * cancelToken ends the loop.
 */
package app.fileop;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import com.prisario.file.dialog.ActivityScopeAccredit;
import com.lb.library.AppActivityTracker;

import callback.OperationCallback;
import app.callback.ResultCallback;
import app.storage.LocalFileUtils;
import app.storage.MediaStoreUtils;
import app.util4.CancelSignal;
import app.util4.VersionUtils;
import media.MediaStoreHelper;
import task.dialog.DefaultTaskLauncher;
import task.dialog.TaskLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileOperationTask implements Runnable {

    private static final String TAG = "quinn_" + FileOperationTask.class.getSimpleName();

    /**
     * A static registry of running tasks, keyed by taskId. It is guarded by the class lock, so the
     * screens started here can reach this instance.
     */
    private static final SparseArray instances = new SparseArray(1);

    private final List items;
    private final Context context;

    private OperationCallback operationCallback;
    private ResultCallback resultCallback;
    private TaskListener listener;
    private TaskLauncher progressListener;
    private boolean idle = true;

    /**
     * All UI notifications are posted here, so they run on the main thread. The worker itself
     * blocks on latches.
     */
    private final Handler mainHandler;
    /**
     * The task ID is the boot-relative clock value narrowed to int. It identifies this task to the
     * screens it starts and in the registry.
     */
    private final int taskId;
    private final CancelSignal cancelToken;
    /**
     * Set by cancel() and cleared by unpause() or reset(). While it is true, the worker waits at
     * each awaitIfCancelled call and progress dialogs are suppressed.
     */
    private final AtomicBoolean cancelled;
    /**
     * Released once by signalReady. After that it stays at zero, so only the first status-2 item
     * is retried after waiting.
     */
    private final CountDownLatch readyLatch;

    /**
     * Not final, because awaitResume replaces it after a resume so that the next pause can block
     * again.
     */
    private CountDownLatch resumeLatch;
    private boolean forceLegacy;
    private boolean fallbackEnabled = true;
    private boolean hadFallback;
    /**
     * Each latch is created lazily and released once. After release, later calls skip both the
     * screen and the wait.
     */
    private CountDownLatch accreditLatch;
    private CountDownLatch mediaLatch;
    private CountDownLatch documentLatch;
    private boolean mediaCleared;

    public FileOperationTask(Context context, List items) {
        this.context = context;
        this.items = items;
        this.progressListener = new DefaultTaskLauncher();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.taskId = (int) SystemClock.elapsedRealtime();
        this.cancelToken = new CancelSignal();
        this.cancelled = new AtomicBoolean(false);
        this.readyLatch = new CountDownLatch(1);
        this.resumeLatch = new CountDownLatch(1);
    }

    /**
     * Posts an indeterminate progress update (-1, -1) and then opens the access page for this task
     * ID.
     */
    private void notifyStarted() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressListener != null) {
                    notifyProgress(-1, -1);
                    progressListener.openAccreditPage(context, taskId);
                }
            }
        });
    }

    private void notifyProgress(int index, int total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressListener != null && !cancelled.get()) {
                    progressListener.showProgressDialog(context, taskId, index, total);
                }
            }
        });
    }

    private void signalResume() {
        // Reads the field once, so a concurrent replacement in awaitResume cannot be seen halfway.
        CountDownLatch latch = resumeLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    private void requestAccredit() {
        try {
            if (accreditLatch == null) {
                accreditLatch = new CountDownLatch(1);
            }
            if (accreditLatch.getCount() > 0) {
                ActivityScopeAccredit.startManageStorage(context, taskId);
                // Blocks the worker until signalAccredit is called.
                accreditLatch.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when it actually waited. Once the latch is at zero, it returns false and
     * the item's status is not retried.
     */
    private boolean waitForReady() {
        try {
            if (readyLatch.getCount() > 0) {
                notifyStarted();
                readyLatch.await();
                return true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void requestMediaAccredit(List uris) {
        try {
            // With no URIs, no screen is shown and the caller goes on at once.
            if (uris != null && !uris.isEmpty()) {
                if (mediaLatch == null) {
                    mediaLatch = new CountDownLatch(1);
                }
                if (mediaLatch.getCount() > 0) {
                    ActivityScopeAccredit.startMediaAccredit(context, taskId, uris);
                    // Released by setMediaResult, which also overwrites hadFallback with the
                    // screen's result.
                    mediaLatch.await();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void requestDocumentAccredit(List uris) {
        try {
            if (documentLatch == null) {
                documentLatch = new CountDownLatch(1);
            }
            if (documentLatch.getCount() > 0) {
                ActivityScopeAccredit.startDocumentAccredit(context, taskId, uris);
                // Released by setDocumentResult, which records the outcome in mediaCleared.
                documentLatch.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void awaitResume() {
        try {
            // If the latch was already released by an earlier resume, a fresh one is created.
            // Without this, a second pause would not block.
            if (resumeLatch.getCount() > 0) {
                resumeLatch.await();
            } else {
                resumeLatch = new CountDownLatch(1);
                resumeLatch.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports every item as started and then as failed. It is used when access is refused before
     * any work runs.
     */
    private void notifyListeners() {
        if (operationCallback != null) {
            for (FileOperationItem item : (List<FileOperationItem>) items) {
                operationCallback.onStart(context, item);
            }
            for (FileOperationItem item : (List<FileOperationItem>) items) {
                operationCallback.onResult(context, item, false);
            }
        }
    }

    /**
     * resultCallback runs on the calling worker thread. The listener is posted to the main thread.
     */
    private void notifyFinished(List results) {
        if (resultCallback != null) {
            resultCallback.onResult(results);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished(results, results.size());
                }
            }
        });
    }

    public static FileOperationTask getTask(int id) {
        synchronized (FileOperationTask.class) {
            return (FileOperationTask) instances.get(id);
        }
    }

    /**
     * Blocks while the task is paused, then reports whether it was stopped. A null worker is never
     * cancelled.
     */
    public static boolean checkCancelled(FileOperationTask worker) {
        if (worker != null) {
            worker.awaitIfCancelled();
            return worker.isCanceled();
        }
        return false;
    }

    /**
     * The index passed as completed is the zero-based position of the item, not a count.
     */
    private void notifyItemDone(FileOperationItem item, int completed, int total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onItemProcessed(item, completed, total);
                }
            }
        });
    }

    /**
     * Returns true when the whole batch has been finished here, so run must stop. The first item's
     * type decides the route for all items.
     */
    private boolean handleScopedStorage(List results) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !MediaStoreUtils.hasAllFilesAccess()) {
            // The all-files access screen is needed in two cases: legacy mode is forced for
            // non-delete batches, or fallback is disabled for delete batches.
            boolean needsAccredit = (forceLegacy && !(items.get(0) instanceof TreeFileOperation))
                    || (!fallbackEnabled && items.get(0) instanceof TreeFileOperation);
            if (needsAccredit) {
                requestAccredit();
                // If access is still not granted after the screen returns, every item fails and
                // the batch ends with an empty list.
                if (!Environment.isExternalStorageManager()) {
                    notifyListeners();
                    notifyFinished(new ArrayList<>());
                    return true;
                }
                return false;
            }
            if (fallbackEnabled) {
                if (items.get(0) instanceof TreeFileOperation) {
                    List<Uri> mediaUris = new ArrayList<>();
                    List<FileOperationItem> legacyItems = new ArrayList<>();
                    hadFallback = false;
                    for (FileOperationItem item : (List<FileOperationItem>) items) {
                        // On Android 14 and later, files that exist but cannot be read are not
                        // added to the media request or to the results.
                        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                            File probe = new File(item.getData().getName());
                            if (probe.exists() && !probe.canRead()) {
                                legacyItems.add(item);
                                continue;
                            }
                        }
                        // Slot 1 is the delete URI. When neither it nor a MediaStore lookup gives
                        // a URI, the file is deleted directly, and a success marks hadFallback.
                        Uri mediaUri = item.getData().getTaskUri(1);
                        if (mediaUri == null) {
                            mediaUri = MediaStoreHelper.findMediaUri(AppActivityTracker.getInstance().getApplication(), item.getPath());
                            if (mediaUri == null) {
                                if (LocalFileUtils.delete(item.getPath(), this)) {
                                    hadFallback = true;
                                    results.add(item);
                                }
                                continue;
                            }
                        }
                        mediaUris.add(mediaUri);
                        results.add(item);
                    }
                    if (operationCallback != null) {
                        for (FileOperationItem item : (List<FileOperationItem>) items) {
                            operationCallback.onStart(context, item);
                        }
                    }
                    // Waits for the media screen. Its result replaces hadFallback and decides
                    // success for every item in results.
                    requestMediaAccredit(mediaUris);
                    if (operationCallback != null) {
                        for (FileOperationItem item : (List<FileOperationItem>) results) {
                            operationCallback.onResult(context, item, hadFallback);
                        }
                    }
                    // If the screen reported false, results is replaced by an empty list, so the
                    // batch is reported as nothing done.
                    if (!hadFallback) {
                        results = new ArrayList<>();
                    }
                    notifyFinished(results);
                    return true;
                }
                if (items.get(0) instanceof CopyFileOperation) {
                    List<Uri> mediaUris = new ArrayList<>();
                    for (FileOperationItem item : (List<FileOperationItem>) items) {
                        Uri mediaUri = item.getData().getTaskUri(3);
                        if (mediaUri == null) {
                            mediaUri = MediaStoreHelper.findMediaUri(AppActivityTracker.getInstance().getApplication(), item.getPath());
                        }
                        if (mediaUri == null) {
                            continue;
                        }
                        mediaUris.add(mediaUri);
                    }
                    // Items without a media URI are skipped. If none remain, no screen is shown
                    // and the normal per-item loop handles the copy.
                    if (!mediaUris.isEmpty()) {
                        mediaCleared = false;
                        requestDocumentAccredit(mediaUris);
                        // A refused or failed document grant fails the whole batch before any copy
                        // starts.
                        if (!mediaCleared) {
                            notifyListeners();
                            notifyFinished(new ArrayList<>());
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    public FileOperationTask setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
        return this;
    }

    /**
     * Called by the all-files access screen to release the worker blocked in requestAccredit.
     */
    public void signalAccredit() {
        CountDownLatch latch = accreditLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Called once document-tree access is granted. This releases waitForReady and turns off
     * prompting for later items.
     */
    public void signalReady() {
        if (readyLatch != null) {
            readyLatch.countDown();
        }
    }

    public void setMediaResult(boolean cleared) {
        hadFallback = cleared;
        if (mediaLatch != null) {
            mediaLatch.countDown();
        }
    }

    public void setDocumentResult(boolean success) {
        mediaCleared = success;
        if (documentLatch != null) {
            documentLatch.countDown();
        }
    }

    /**
     * Clears both the pause flag and the cancel token, then wakes a paused worker.
     */
    public void reset() {
        cancelled.set(false);
        cancelToken.reset();
        signalResume();
    }

    public void awaitIfCancelled() {
        if (cancelled.get()) {
            awaitResume();
        }
    }

    public boolean isCanceled() {
        return cancelToken != null && cancelToken.isCancelled();
    }

    @Override
    public void run() {
        idle = false;
        // Registered before any latch wait, so the screens opened during the run can find this
        // task.
        synchronized (FileOperationTask.class) {
            instances.put(taskId, this);
        }
        List successList = new ArrayList();
        int total = items.size();
        // An empty list finishes at once with no results and no progress dialog.
        if (total <= 0) {
            notifyFinished(successList);
            synchronized (FileOperationTask.class) {
                instances.remove(taskId);
            }
            return;
        }
        if (handleScopedStorage(successList)) {
            synchronized (FileOperationTask.class) {
                instances.remove(taskId);
            }
            return;
        }
        notifyProgress(0, total);
        for (int i = 0; i < total; i++) {
            FileOperationItem item = (FileOperationItem) items.get(i);
            // Only the cancel token ends the loop early. A pause just blocks at awaitIfCancelled.
            if (cancelToken.isCancelled()) {
                break;
            }
            awaitIfCancelled();
            if (operationCallback != null) {
                operationCallback.onStart(context, item);
            }
            // Prompting is allowed until document-tree access has been granted once.
            int status = item.checkOperation(context, readyLatch.getCount() > 0, this);
            notifyProgress(i, total);
            awaitIfCancelled();
            // Status 2: document tree access is needed, wait for it and try again
            if (2 == status && waitForReady()) {
                awaitIfCancelled();
                notifyProgress(i, total);
                status = item.checkOperation(context, false, this);
            }
            if (status == 0) {
                successList.add(item);
            }
            notifyItemDone(item, i, total);
            if (operationCallback != null) {
                operationCallback.onResult(context, item, status == 0);
            }
        }
        // The closing progress update reports total of total, even when the loop stopped early.
        notifyProgress(total, total);
        notifyFinished(successList);
        synchronized (FileOperationTask.class) {
            instances.remove(taskId);
        }
        idle = true;
    }

    public void cancel() {
        this.cancelled.set(true);
    }

    /**
     * Resumes a paused worker without touching the cancel token.
     */
    public void unpause() {
        this.cancelled.set(false);
        signalResume();
    }

    public FileOperationTask setOperationCallback(OperationCallback callback) {
        this.operationCallback = callback;
        return this;
    }

    public FileOperationTask setProgressListener(TaskLauncher callback) {
        this.progressListener = callback;
        return this;
    }

    public FileOperationTask setForceLegacy(boolean value) {
        this.forceLegacy = value;
        return this;
    }

    /**
     * onItemProcessed is optional and defaults to a no-op. onFinished receives the successful
     * items and their count.
     */
    public static abstract class TaskListener {

        public void onItemProcessed(FileOperationItem item, int index, int total) {
        }

        public abstract void onFinished(List items, int total);
    }

    public FileOperationTask setListener(TaskListener listener) {
        this.listener = listener;
        return this;
    }
}
