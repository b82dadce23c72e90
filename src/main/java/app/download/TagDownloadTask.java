/*
 * Per-tag state that reacts only to manager callbacks whose tag equals tag2. For those, it updates
 * its inherited size, state and result fields, notifies its own listener under its own tag, and
 * reports back to the manager, which passes the event to the global listeners.
 */
package app.download;

public class TagDownloadTask extends TagState {

    private final String tag2;

    public TagDownloadTask(app.download2.DownloadManager downloader, String tag, String tag2) {
        super(downloader, tag);
        this.tag2 = tag2;
    }

    @Override
    public void onProgress(String tag, long current, long total) {
        if (this.tag2.equals(tag)) {
            // current is added, not assigned, and then capped at totalSize: with a total of 100,
            // two calls of 60 give 120, which becomes 100.
            this.downloadedSize += current;
            if (this.totalSize == 0) {
                this.totalSize = total;
            }
            if (this.downloadedSize > this.totalSize) {
                this.downloadedSize = this.totalSize;
            }
            if (this.listener != null) {
                this.listener.onProgress(this.tag, this.downloadedSize, total);
            }
            this.downloader.onPreciseProgress(this.tag, this.downloadedSize, this.totalSize);
        }
    }

    @Override
    public void onProgress(String tag, int status) {
        if (this.tag2.equals(tag)) {
            // State 3 marks the tag as ended; the manager prunes such states after this broadcast.
            this.state = 3;
            this.result = status;
            if (this.listener != null) {
                this.listener.onError(this.tag, status);
            }
            this.downloader.onStatusChanged(this.tag, this.result);
        }
    }

    @Override
    public void onFinish(String tag) {
        if (this.tag2.equals(tag)) {
            // State 2 is reported back through the manager's cancel, which calls each global
            // listener's onStart.
            this.state = 2;
            if (this.listener != null) {
                this.listener.onStart(this.tag);
            }
            this.downloader.cancel(this.tag);
        }
    }

}
