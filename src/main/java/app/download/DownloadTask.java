/*
 * Runs one download on the calling thread and reports to the main thread through a Handler. The
 * start notice is posted first, then the chosen DownloadStrategy runs, then its int result is
 * posted. Since all three posts share the main looper, listeners see them in that order.
 * postProgress is the route for progress in between.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import action.ActionRunnable;
import com.google.android.gms.internal.measurement.ib_2;
import app.music.list.DeferredTask2;
import strategy.PriorityDownloadStrategyImplForM3u8;
import app.task.BackgroundTask;
import app.core2.AppLog;
import v2.IndexBarController;

public final class DownloadTask implements Runnable {
    public final ib_2 resultHolder;
    public boolean cancelled;
    public final Handler uiHandler;
    public final DownloadStrategy strategy;
    public final IndexBarController manager;
    public final AdIndexMapper config;

    public DownloadTask(IndexBarController manager, AdIndexMapper config) {
        this.manager = manager;
        this.resultHolder = new ib_2();
        this.config = config;
        this.uiHandler = new Handler(Looper.getMainLooper());
        // Reads config.adPositions as a string. When it is null, the plain strategy is used;
        // otherwise that strategy is wrapped with headerCount and the string.
        String m3u8Url = (String) config.adPositions;
        this.strategy = m3u8Url == null
                ? new ActionRunnable(18)
                : new PriorityDownloadStrategyImplForM3u8(new ActionRunnable(18), config.headerCount, m3u8Url, 7);
    }

    public final void postProgress(long downloaded, long total, String url) {
        this.uiHandler.post(new ProgressNotifyTask(this, url, downloaded, total));
    }

    @Override
    public final void run() {
        String downloadUrl = (String)this.config.context;
        DeferredTask2 startNotify = new DeferredTask2(this, 2, downloadUrl);
        // The start notice is posted before the blocking download, so it reaches the main thread
        // ahead of any progress posts.
        this.uiHandler.post(startNotify);

        // Blocks until the strategy finishes and returns its result code.
        int result = this.strategy.download(this.config, this.resultHolder, this);

        boolean inCompany = AppLog.inCompany;
        String url = (String)this.config.context;
        this.uiHandler.post(new BackgroundTask(this, url, result, 5));
    }

    @Override
    public final String toString() {
        String downloadUrl = (String)this.config.context;
        return "DownloadTask{mDownloadUrl=" + downloadUrl + "}";
    }
}
