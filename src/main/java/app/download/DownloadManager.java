/*
 * Runs downloads with one RequestDownloadTask per URL and one TagState per tag, both held in maps
 * guarded by one lock. submit and bindListener always run on the main thread, reposting themselves
 * from other threads or from inside the lock. submit turns a builder into a DownloadRequest and
 * starts its task on the builder's executor. Task callbacks (onProgress, onError, onStart) go to
 * every TagState, which filters by its own tag2. Each matching state then calls back into
 * onPreciseProgress, onStatusChanged or cancel, and those pass the event to the registered global
 * listeners.
 */
package app.download;

import android.util.Log;

import app.download2.DownloadListener;
import app.download2.DownloadRequestBuilder;
import app.download2.UrlConverter;
import app.task.ThreadPools;
import util.MainThreadExecutor;
import util.Logger;
import com.lb.library.CollectionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DownloadManager implements app.download2.DownloadManager {
    /**
     * Guards both maps and the adding and removing of listeners.
     */
    private final Object lock = new Object();

    private final Set<DownloadListener> listeners = new HashSet<>();
    private int defaultRetryCount;
    /**
     * Per-tag progress and result state; entries whose state reaches 3 are pruned in onError.
     */
    private final Map<String, TagState> statesByTag = new HashMap<>();
    /**
     * Keyed by DownloadRequest url, the builder's name, so requests for one URL share a task until
     * it is done.
     */
    private final Map<String, RequestDownloadTask> tasksByUrl = new HashMap<>();
    private String defaultSaveDir;

    private void startRequest(DownloadRequestBuilder builder) {
        String tag;
        int count;
        if (builder.getTag() != null) {
            tag = builder.getTag();
            count = builder.getRetryCount();
        } else {
            // With no tag, the default save dir is used as the file name and the default retry
            // count applies.
            tag = this.defaultSaveDir;
            count = this.defaultRetryCount;
        }
        String url = builder.getName();
        UrlConverter url_converter = builder.getUrlConverter();
        // The save path is the builder's UrlConverter applied to the name; createTask uses the
        // same conversion to find finished files on disk.
        String path = url_converter.convertUrl(url);
        DownloadRequest request = new DownloadRequest()
                .setUrl(url)
                .setSavePath(path)
                .setThreadCount(builder.getPriority())
                .setSizeHint(builder.getTotalBytes())
                .setFileName(tag)
                .setRetryCount(count)
                .setBufferSize(builder.getReadTimeout())
                .setTimeout(builder.getConnectTimeout())
                .setChunkCount(builder.getMaxConnections())
                .setSilent(builder.isAllowRedirect());
        builder.getExtra();
        // applyHeaders returns the same request. If getStorage yields null, getDownloaderFactory
        // later falls back to an HTTP factory.
        DownloadRequest download_request = request.applyHeaders(null).setDownloaderFactory(builder.getStorage());
        RequestDownloadTask task = this.obtainTask(download_request, builder);
        // A reused task that is still running is not executed again, so a repeat submit only
        // rebinds the listener. Setting the flag before execute marks it for later submits, which
        // all run on the main thread.
        if (!task.isRunning()) {
            task.setRunning(true);
            builder.getExecutor().execute(task);
        }
    }

    /**
     * Under the lock, creates a task when none exists for the URL or the old one is done. It also
     * creates a TagDownloadTask if the tag has none, using the builder's url as its tag and the
     * builder's name as tag2, the key that task callbacks are matched on.
     */
    private RequestDownloadTask obtainTask(DownloadRequest request, app.download2.DownloadRequest request2) {
        RequestDownloadTask task;
        synchronized (this.lock) {
            task = this.tasksByUrl.get(request.getUrl());
            TagState state = this.statesByTag.get(request2.getUrl());
            if (task == null || task.isDone()) {
                task = RequestDownloadTask.create(this, request);
                this.tasksByUrl.put(request.getUrl(), task);
            }
            if (state == null) {
                if (!(request2 instanceof DownloadRequestBuilder)) {
                    // Only builders carry the url and name needed to create a state.
                    throw new IllegalArgumentException("Unknown download request!");
                }
                DownloadRequestBuilder builder = (DownloadRequestBuilder) request2;
                state = new TagDownloadTask(this, builder.getUrl(), builder.getName());
                this.statesByTag.put(state.getTag(), state);
            }
            // The listener is replaced on every call, so the latest request for a tag gets its
            // callbacks.
            state.setListener(request2.getListener());
        }
        return task;
    }

    @Override
    public void cancelAll() {
        // Reposting also covers calls made while holding the lock, for example from a listener
        // inside a callback. Only per-tag listeners are detached; tasks and global listeners are
        // untouched.
        if (!ThreadPools.isMainThread() || Thread.holdsLock(this.lock)) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.this.cancelAll();
                }
            });
            return;
        }
        synchronized (this.lock) {
            for (Map.Entry<String, TagState> entry : this.statesByTag.entrySet()) {
                TagState state = entry.getValue();
                state.setListener(null);
            }
        }
    }

    @Override
    public void submit(app.download2.DownloadRequest request) {
        if (!ThreadPools.isMainThread() || Thread.holdsLock(this.lock)) {
            MainThreadExecutor.getInstance().execute(() -> DownloadManager.this.submit(request));
        } else if (request instanceof DownloadRequestBuilder) {
            DownloadRequestBuilder config = (DownloadRequestBuilder) request;
            this.startRequest(config);
        }
    }

    @Override
    public void removeListener(DownloadListener listener) {
        synchronized (this.lock) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public int createTask(String tag, String url, UrlConverter converter1) {
        synchronized (this.lock) {
            TagState state = this.statesByTag.get(tag);
            if (state != null) {
                int s = state.getState();
                // State 3 is treated like no state and falls through to the disk check; any other
                // state is returned as is.
                if (s != 3) {
                    return s;
                }
            }
        }
        // without a live state, a non-empty file on disk counts as finished
        File file = new File(converter1.convertUrl(url));
        return file.exists() && file.length() > 0 ? 3 : 0;
    }

    @Override
    public void onProgress(String tag, long current, long total) {
        synchronized (this.lock) {
            // Every state gets the event, and each TagDownloadTask ignores tags other than its
            // tag2.
            for (Map.Entry<String, TagState> entry : this.statesByTag.entrySet()) {
                TagState state = entry.getValue();
                state.onProgress(tag, current, total);
            }
        }
    }

    @Override
    public void onPreciseProgress(String tag, long current, long total) {
        // Reached from TagDownloadTask.onProgress with its accumulated and clamped sizes.
        for (DownloadListener listener : this.listeners) {
            listener.onProgress(tag, current, total);
        }
    }

    @Override
    public void onError(String tag, int status) {
        synchronized (this.lock) {
            for (Map.Entry<String, TagState> entry : this.statesByTag.entrySet()) {
                TagState state = entry.getValue();
                // Matching states move to state 3 with this status before the prune below, so they
                // are notified before removal.
                state.onProgress(tag, status);
            }
            // Dropping the URL's task makes the next submit for it create a new one.
            this.tasksByUrl.remove(tag);
            CollectionUtils.removeEntriesIf(this.statesByTag, new CollectionUtils.Predicate() {
                @Override
                public boolean matches(Object entry) {
                    return isFinished((Map.Entry) entry);
                }

                public boolean isFinished(Map.Entry<String, TagState> entry) {
                    TagState state = entry.getValue();
                    return state.getState() == 3;
                }
            });
            if (Logger.DEBUG) {
                Log.i("Downloader", "onDownloadEnd mDownloadTaskCache\u5269\u4f59:" + this.tasksByUrl.size() + " mTagStateCache\u5269\u4f59:" + this.statesByTag.size());
            }
        }
    }

    @Override
    public void onStatusChanged(String tag, int status) {
        // Reached from TagDownloadTask's status callback and passed to each global listener's
        // onError.
        for (DownloadListener listener : this.listeners) {
            listener.onError(tag, status);
        }
    }

    @Override
    public void onStart(String tag) {
        synchronized (this.lock) {
            for (Map.Entry<String, TagState> entry : this.statesByTag.entrySet()) {
                TagState state = entry.getValue();
                // Matching states move to state 2 and call back into cancel.
                state.onFinish(tag);
            }
        }
    }

    @Override
    public void cancel(String tag) {
        // Reached from TagDownloadTask.onFinish; passes the tag to each global listener's onStart.
        for (DownloadListener listener : this.listeners) {
            listener.onStart(tag);
        }
    }

    @Override
    public void addListener(DownloadListener listener) {
        synchronized (this.lock) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void bindListener(final String tag, final String tag2, final DownloadListener listener) {
        if (!ThreadPools.isMainThread() || Thread.holdsLock(this.lock)) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.this.bindListener(tag, tag2, listener);
                }
            });
            return;
        }
        synchronized (this.lock) {
            TagState state = this.statesByTag.get(tag);
            if (state != null) {
                state.setListener(listener);
            } else if (tag2 != null && this.tasksByUrl.containsKey(tag2)) {
                state = new TagDownloadTask(DownloadManager.this, tag, tag2);
                state.setListener(listener);
                this.statesByTag.put(tag, state);
            }
        }
    }

}
