/*
 * What the older download manager (DownloadManager) keeps per caller's tag: the download state
 * (1 waiting, 2 running, 3 done), the result, the bytes so far and the one listener bound to the
 * tag. A listener bound after the fact is told what it missed: the start and any progress of a
 * running download, or the result of a finished one. TagDownloadTask follows one address.
 */
package app.download;

import app.download2.DownloadListener;

public abstract class TagState {
    public final app.download2.DownloadManager downloader;
    public final String tag;
    public int state = 1;
    public int result = -1;
    public long downloadedSize;
    public long totalSize;
    public DownloadListener listener;

    public TagState(app.download2.DownloadManager downloader, String tag) {
        this.downloader = downloader;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public int getState() {
        return state;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        if (state == 3) {
            listener.onError(tag, result);
        } else if (state == 2) {
            listener.onStart(tag);
            if (totalSize > 0 && downloadedSize > 0) {
                listener.onProgress(tag, downloadedSize, totalSize);
            }
        }
    }

    /** Bytes read for the address (added to the sum) out of its total. */
    public abstract void onProgress(String url, long current, long total);

    /** The download of the address ended with this result. */
    public abstract void onProgress(String url, int status);

    /** The download of the address started. */
    public abstract void onFinish(String url);
}
