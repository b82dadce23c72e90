/*
 * Carries one progress report from DownloadTask.postProgress onto the main thread. There it fans
 * out to every tag state under the manager's lock, and each state filters the report by URL.
 */
package app.download;

import java.util.Map;
import java.util.Set;

import app.queue.DownloadQueue;

public final class ProgressNotifyTask implements Runnable {
    public final long downloaded;
    public final String url;
    public final DownloadTask task;
    public final long total;

    public ProgressNotifyTask(DownloadTask task, String url, long current, long total) {
        this.task = task;
        this.url = url;
        this.downloaded = current;
        this.total = total;
    }

    @Override
    public final void run() {

        DownloadQueue manager = task.manager;
        String url = this.url;
        long current = this.downloaded;
        long total = this.total;

        // The lock keeps the tag map and the listener sets read inside updateProgress stable
        // during the fan-out.
        synchronized (manager.lock) {
            for (Map.Entry entry : (Set<Map.Entry>) manager.tasks.entrySet()) {
                DownloadTagState state = (DownloadTagState) entry.getValue();
                state.updateProgress(current, total, url);
            }
        }

    }

}
