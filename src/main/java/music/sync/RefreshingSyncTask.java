/*
 * Runs a MediaStore sync with no folder restriction, then a video source sync unless told to skip
 * it. It returns the result of the music sync only.
 */
package music.sync;

import android.content.Context;

import app.media.VideoSourceSync;

import com.lb.library.AppActivityTracker;

public class RefreshingSyncTask implements SyncTask {
    private boolean skipAppRefresh;

    public RefreshingSyncTask(boolean skipAppRefresh) {
        this.skipAppRefresh = skipAppRefresh;
    }

    @Override
    public ScanResult sync(Context context, boolean isForceScan) {
        ScanResult result = new MediaStoreSyncTask().sync(context, isForceScan);

        if (!this.skipAppRefresh) {
            VideoSourceSync.getInstance().syncSource(AppActivityTracker.getInstance().getApplication());
        }

        return result;
    }
}
