/*
 * Polls for a permission after the user comes back from its settings page: granted goes to the
 * callback at once; otherwise the check is posted again every 500 ms while attempts remain, and
 * the callback hears false when they run out.
 */
package retry;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

import app.core2.TaggedHolder;
import permission.PermissionAdapter;
import permission.PermissionCallback;

public final class PermissionCheckRunnable implements Runnable {
    public final Activity activity;
    public final PermissionCallback callback;
    public final AtomicInteger remaining;
    public final int permission;
    public final boolean granted;

    public PermissionCheckRunnable(Activity activity, PermissionCallback callback, AtomicInteger remaining, int permission, boolean granted) {
        this.activity = activity;
        this.callback = callback;
        this.remaining = remaining;
        this.permission = permission;
        this.granted = granted;
    }

    @Override
    public void run() {
        if (PermissionAdapter.createForCurrentRom().getPermission(activity, permission).getStatus() == 0) {
            callback.onResult(true);
        } else if (remaining.decrementAndGet() > 0) {
            TaggedHolder.getInstance().postDelayed2(this, 500L);
        } else {
            callback.onResult(granted);
        }
    }
}
