/*
 * Holds the type through which the lock screen is opened: a LockOpener (the video side's
 * VideoLockOpener) starts the lock screen activity from a context.
 */
package d7;

import android.content.Context;

public final class LockManager {

    public interface LockOpener {
        void openLockActivity(Context context);
    }

    private LockManager() {
    }
}
