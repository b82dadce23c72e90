/*
 * Keeps lock state in one lazily created, unsynchronized instance: a timeout in minutes, a locked
 * flag, a relock task and the list of verify activities to notify.
 */
package app.safelock;

import android.os.Handler;
import android.os.Looper;

import app.ads.TaskDispatcher;

import com.prisario.video.activity.LockVerifyActivity;

import java.util.ArrayList;

public final class SafeLockManager {
    public static SafeLockManager instance;
    // 30 is the default; any other value is pushed to newly added activities
    public long timeoutMinutes = 30L;
    public boolean locked = false;
    /**
     * Bound to the looper of the thread that first calls getInstance, so that thread must have
     * one.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    public final TaskDispatcher relockTask = new TaskDispatcher(3, this);
    public final ArrayList activities = new ArrayList();

    public static SafeLockManager getInstance() {
        if (instance == null) {
            instance = new SafeLockManager();
        }
        return instance;
    }

    /**
     * Adds an activity only once. A timeout other than 30 starts the activity's retry countdown at
     * once.
     */
    public final void addActivity(LockVerifyActivity lockVerifyActivity) {
        ArrayList arrayList = this.activities;
        if (!arrayList.contains(lockVerifyActivity)) {
            arrayList.add(lockVerifyActivity);
        }
        if (lockVerifyActivity != null && this.timeoutMinutes != 30L) {
            lockVerifyActivity.showRetryCountdown(this.timeoutMinutes);
        }
    }
}
