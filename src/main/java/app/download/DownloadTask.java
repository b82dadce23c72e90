/*
 * Runs one download on the calling thread and reports to the main thread through a Handler. The
 * start notice is posted first, then the chosen Downloader runs, then its int result is
 * posted. Since all three posts share the main looper, listeners see them in that order.
 * postProgress is the route for progress in between.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import app.queue.DownloadQueue;
import app.util4.CancelSignal;
import app.music.list.DeferredTask2;
import app.task.BackgroundTask;
import app.core2.AppLog;

public final class DownloadTask implements Runnable {
    public final CancelSignal resultHolder;
    public boolean cancelled;
    public final Handler uiHandler;
    public final Downloader strategy;
    public final DownloadQueue manager;
    public final DownloadRequest config;

    public DownloadTask(DownloadQueue manager, DownloadRequest config) {
        this.manager = manager;
        this.resultHolder = new CancelSignal();
        this.config = config;
        this.uiHandler = new Handler(Looper.getMainLooper());
        // Reads the version-check address (config's file name). When it is null, the plain
        // download is used; otherwise that download is wrapped with the version code and the address.
        String checkUrl = config.getFileName();
        this.strategy = checkUrl == null
                ? config.getDownloaderFactory().getDownloader()
                : new RetryDownloader(config.getDownloaderFactory().getDownloader(), config.getRetryCount(), checkUrl);
    }

    public final void postProgress(long downloaded, long total, String url) {
        this.uiHandler.post(new ProgressNotifyTask(this, url, downloaded, total));
    }

    @Override
    public final void run() {
        String downloadUrl = this.config.getUrl();
        DeferredTask2 startNotify = new DeferredTask2(this, 2, downloadUrl);
        // The start notice is posted before the blocking download, so it reaches the main thread
        // ahead of any progress posts.
        this.uiHandler.post(startNotify);

        // Blocks until the strategy finishes and returns its result code.
        int result = this.strategy.execute2(this.config, this.resultHolder, (tag, current, total) -> postProgress(current, total, tag));

        boolean inCompany = AppLog.inCompany;
        String url = this.config.getUrl();
        this.uiHandler.post(new BackgroundTask(this, url, result, 5));
    }

    @Override
    public final String toString() {
        String downloadUrl = this.config.getUrl();
        return "DownloadTask{mDownloadUrl=" + downloadUrl + "}";
    }
}
