/*
 * Runs library scans on the scanner's single executor thread when main-looper message 1 arrives.
 * run derives all three options from MusicUtils.enabled. TRUE skips the MediaStore scan, forces
 * the sync and updates lastScanTime, while null or FALSE does the opposite.
 */
package mediascan;

import app.task.MusicUtils;

import app.core.AppHub;
import app.core2.ActivityTracker;
import app.database.MediaScanTask;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public final class ScanHandler extends Handler implements Runnable {
    public final MediaScanner scanner;
    public long lastScanTime;

    public ScanHandler(MediaScanner scanner) {
        super(Looper.getMainLooper());
        this.scanner = scanner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1)
            this.scanner.executor.execute(this);
    }

    @Override
    public final void run() {
        boolean flag = Boolean.TRUE.equals(MusicUtils.enabled);
        scan(flag, flag, flag);
    }

    public final ScanResult scan(boolean skipMediaScan, boolean force, boolean updateTimestamp) {
        // Removing pending message 1 means a direct call absorbs any scan already queued by
        // scheduleScan.
        removeMessages(1);
        if (updateTimestamp) {
            this.lastScanTime = SystemClock.elapsedRealtime();
        }
        Application application = ActivityTracker.getInstance().getApplication();
        if (application != null) {
            ScanResult result = (new AppHub(16)).scanMediaFiles(application, force);
            if (!skipMediaScan) {
                MediaScanTask.getInstance().scanMediaStore(ActivityTracker.getInstance().getApplication());
            }
            return result;
        }
        // With no application there is nothing to sync, so an all-zero result is returned.
        return new ScanResult();
    }
}
