/*
 * One sync step. It takes a context and a force-scan flag and may return counts or null.
 */
package music.sync;

import android.content.Context;

public interface SyncTask {
    ScanResult sync(Context context, boolean isForceScan);
}
