/*
 * Holds the one scan pipeline: a lazily created singleton, a handler that debounces requests on
 * the main looper, and a one-thread executor backed by a DedupBlockingQueue. requestScan and the
 * observer both lead into scheduleScan, whose delayed message later hands ScanHandler.run to the
 * executor.
 */
package mediascan;

import android.os.SystemClock;

import app.support.DedupBlockingQueue;
import app.task.NamedThreadFactory;

import app.scan.ScanRequester;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MediaScanner implements ScanRequester {
    public static volatile MediaScanner instance;
    public final MediaObserver observer = new MediaObserver(null);
    public final ScanHandler handler = new ScanHandler(this);
    public final ThreadPoolExecutor executor;
    public boolean scanning = false;

    public MediaScanner() {
        this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.MINUTES, new DedupBlockingQueue(), new NamedThreadFactory("sourceSyncThread"));
    }

    public static MediaScanner getInstance() {
        if (instance == null) {
            synchronized (MediaScanner.class) {
                if (instance == null) {
                    instance = new MediaScanner();
                }
            }
        }
        return instance;
    }

    @Override
    public final void requestScan() {
        scheduleScan();
    }

    public final void scheduleScan() {
        ScanHandler scanHandler = handler;
        // While message 1 is pending, further requests are dropped rather than queued.
        if (!scanHandler.hasMessages(1)) {
            // Throttle scans to at most one every 6 seconds
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // The delay is what remains of the window. A scan 2000 ms ago gives 4000 ms, and one
            // 10000 ms ago gives -4000, clamped to 0.
            long delay = 6000L - (elapsedRealtime - scanHandler.lastScanTime);
            if (delay < 0) {
                delay = 0L;
            }
            // Stamping here makes the window count from scheduling, before the scan has run.
            scanHandler.lastScanTime = elapsedRealtime;
            scanHandler.sendEmptyMessageDelayed(1, delay);
        }
    }
}
