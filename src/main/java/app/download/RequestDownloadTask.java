/*
 * Runs one download of the older download manager (DownloadManager) on the calling thread and
 * tells the manager on the main thread: the start, each block of bytes read, then the result.
 * The manager keeps one task per address and starts it once (isRunning); a task whose result is
 * in (isDone) is replaced on the next request.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import app.util4.CancelSignal;

public final class RequestDownloadTask implements Runnable {
    private final app.download2.DownloadManager manager;
    private final DownloadRequest request;
    private final CancelSignal cancelSignal = new CancelSignal();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private volatile boolean done;

    private RequestDownloadTask(app.download2.DownloadManager manager, DownloadRequest request) {
        this.manager = manager;
        this.request = request;
    }

    public static RequestDownloadTask create(app.download2.DownloadManager manager, DownloadRequest request) {
        return new RequestDownloadTask(manager, request);
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public void run() {
        final String url = request.getUrl();
        uiHandler.post(() -> manager.onStart(url));
        // With a version-check address (the file name) the download is wrapped like the theme
        // queue's tasks do.
        String checkUrl = request.getFileName();
        Downloader downloader = checkUrl == null
                ? request.getDownloaderFactory().getDownloader()
                : new RetryDownloader(request.getDownloaderFactory().getDownloader(), request.getRetryCount(), checkUrl);
        final int result = downloader.execute2(request, cancelSignal,
                (tag, current, total) -> uiHandler.post(() -> manager.onProgress(url, current, total)));
        done = true;
        uiHandler.post(() -> manager.onError(url, result));
    }

    @Override
    public String toString() {
        return "RequestDownloadTask{url=" + request.getUrl() + "}";
    }
}
