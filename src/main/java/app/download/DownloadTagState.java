/*
 * Tracks one download tag's progress and outcome, and replays that state to a listener attached
 * after the fact. ProgressNotifyTask calls updateProgress under the manager's lock for every tag,
 * and each instance ignores URLs other than its own. Progress goes both to the single attached
 * listener and to the manager's shared listener set.
 */
package app.download;

import java.util.HashSet;

import app.common.ProgressCallback;
import app.queue.DownloadQueue;

public final class DownloadTagState {
    public ProgressCallback downloadListener;
    public final DownloadQueue manager;
    /**
     * Starts at -1 and is reported through onStatus once state is 3.
     */
    public int result = -1;
    /**
     * Starts at 1. attachListener replays nothing in state 1, an error plus any progress in state
     * 2, and the result in state 3.
     */
    public int state;
    public final String tag;
    public final String url;
    public long downloadedBytes;
    public long totalBytes;

    public DownloadTagState(DownloadQueue manager, String tag, String url) {
        this.tag = tag;
        this.state = 1;
        this.manager = manager;
        this.url = url;
    }

    public final void updateProgress(long bytes, long total, String url) {
        if (this.url.equals(url)) {
            // The bytes argument is an increment and is added to the running sum.
            downloadedBytes += bytes;
            if (totalBytes == 0L) {
                // Only the first nonzero total is kept; later totals are ignored.
                totalBytes = total;
            }

            if (totalBytes > 0L && downloadedBytes > totalBytes) {
                // Clamps the sum, so with totalBytes 1000, a sum of 1200 is reported as 1000.
                downloadedBytes = totalBytes;
            }

            if (downloadListener != null) {
                downloadListener.onProgress(downloadedBytes, total, tag);
            }

            // Notify other listeners
            long currentDownloaded = downloadedBytes;
            long currentTotal = totalBytes;
            HashSet<ProgressCallback> listenerSet = (HashSet<ProgressCallback>) manager.listeners;

            // Iterates a HashSet, so the shared listeners are called in no fixed order.
            for (ProgressCallback listener : listenerSet) {
                listener.onProgress(currentDownloaded, currentTotal, tag);
            }
        }
    }

    public final void attachListener(ProgressCallback listener) {
        downloadListener = listener;
        if (listener != null) {
            if (state != 1) {
                String tagToUse = tag;

                if (state == 3) {
                    listener.onStatus(result, tagToUse);
                } else if (state == 2) {
                    listener.onError(tagToUse);
                    // Progress is replayed only when both counts are positive.
                    if (totalBytes > 0L && downloadedBytes > 0L) {
                        listener.onProgress(downloadedBytes, totalBytes, tag);
                    }
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "DownloadTagState{mTag='" + tag + "'mState='" + state + "'mResult='" + result + "'mDownloadListener='" + downloadListener + "'}";
    }
}
