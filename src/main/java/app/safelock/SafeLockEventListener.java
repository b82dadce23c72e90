/*
 * Reacts to app event records according to their eventType. Types 2 and 5 arm or cancel the shared
 * holder's delayed task. Type 3 on the main activity submits one media scan, and type 5 with
 * startedCount equal to 0 re-enables that scan.
 */
package app.safelock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import app.ads.TaskDispatcher;
import app.base.BaseActivity;
import app.core2.AdEventListener;
import app.database.MediaScanTask;
import app.hidevideo.VideoPreferences;

import com.google.android.gms.internal.ads.ActivityEvent;

public final class SafeLockEventListener implements AdEventListener {
    public static boolean safeLockEnabled = true;

    @Override
    public final void onActivityEvent(ActivityEvent adEventInfo) {
        int v = adEventInfo.eventType;
        if (v == 2 || v == 5) {
            GenericHolder instance = GenericHolder.getInstance();
            int i2 = adEventInfo.startedCount;
            TaskDispatcher taskDispatcher = (TaskDispatcher) instance.secondary;
            Handler handler = (Handler) instance.primary;
            // If startedCount is 0 and safe lock mode is 1, the task is scheduled 60 s later; in
            // any other mode paused is simply set. A nonzero startedCount cancels a pending task.
            if (i2 == 0) {
                if (((SharedPreferences) VideoPreferences.getInstance().store).getInt("key_safe_lock_mode", 0) == 1) {
                    handler.postDelayed(taskDispatcher, 60000L);
                } else {
                    instance.paused = true;
                }
            } else {
                handler.removeCallbacks(taskDispatcher);
            }
        }
        if (adEventInfo.eventType == 3 && safeLockEnabled) {
            Context context = (Context) adEventInfo.activity;
            if ((context instanceof BaseActivity) && ((BaseActivity) context).isMainActivity()) {
                MediaScanTask.getInstance().submitScan();
                safeLockEnabled = false;
            }
        }
        if (adEventInfo.eventType != 5 || safeLockEnabled) {
            return;
        }
        // Reached only while the flag is off. For example, a type-5 event with startedCount 0 sets
        // the flag back to true, while any other startedCount keeps it false.
        safeLockEnabled = adEventInfo.startedCount == 0;
    }
}
