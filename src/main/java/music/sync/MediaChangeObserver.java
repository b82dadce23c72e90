/*
 * Content observer that asks the shared MusicSyncManager for a throttled sync on each change it
 * did not cause itself.
 */
package music.sync;

import android.database.ContentObserver;

public class MediaChangeObserver extends ContentObserver {
    public MediaChangeObserver() {
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!selfChange) {
            MusicSyncManager.getInstance().requestSync();
        }
    }
}
