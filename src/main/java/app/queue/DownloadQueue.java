/*
 * The download queue of the theme screens: one DownloadTask per address (pendingKeys, until its
 * result is posted) and one DownloadTagState per caller's tag (tasks), several tags may follow one
 * address. The tasks report on the main thread: ProgressNotifyTask, DeferredTask2 (start) and
 * BackgroundTask (result) walk the tag states under lock and tell each tag's callback and every
 * callback in listeners, the set that screens join through DownloadCenter (same set, same lock).
 */
package app.queue;

import java.util.HashMap;
import java.util.HashSet;

import app.common.ProgressCallback;
import app.download.DownloadRequest;
import app.download.DownloadTagState;
import app.download.DownloadTask;
import app.request.PresetColorPicker;
import download.DownloadCenter;

public final class DownloadQueue {
    private static volatile DownloadQueue instance;

    public final Object lock = DownloadCenter.getListenerRegistry().lock;
    /** Tag states by tag. */
    public final HashMap tasks = new HashMap();
    /** Running tasks by address. */
    public final HashMap pendingKeys = new HashMap();
    public final HashSet listeners = DownloadCenter.getListenerRegistry().listeners;

    public static DownloadQueue getInstance() {
        if (instance == null) {
            synchronized (DownloadQueue.class) {
                if (instance == null) {
                    instance = new DownloadQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Follows the request's address under its tag: a running task for the address is joined,
     * otherwise a new one starts on the request's executor. The tag's callback becomes the
     * request's and hears the tag's state so far.
     */
    public void enqueue(PresetColorPicker request) {
        String address = request.name;
        DownloadTask started = null;
        synchronized (lock) {
            DownloadTask task = (DownloadTask) pendingKeys.get(address);
            if (task == null) {
                DownloadRequest config = new DownloadRequest()
                        .setUrl(address)
                        .setSavePath(request.pathProvider.convertUrl(address))
                        .setChunkCount(1)
                        .setRetryCount(request.versionCode)
                        .setFileName(request.url);
                task = new DownloadTask(this, config);
                pendingKeys.put(address, task);
                started = task;
            }
            DownloadTagState state = (DownloadTagState) tasks.get(request.tag);
            if (state == null) {
                state = new DownloadTagState(this, request.tag, address);
                tasks.put(request.tag, state);
            }
            state.attachListener(request.callback);
        }
        if (started != null) {
            request.executor.execute(started);
        }
    }

    /** Hands a tag that is being followed to another callback (a row bound again). */
    public void addDownloadListener(String tag, ProgressCallback callback) {
        synchronized (lock) {
            DownloadTagState state = (DownloadTagState) tasks.get(tag);
            if (state != null) {
                state.attachListener(callback);
            }
        }
    }
}
