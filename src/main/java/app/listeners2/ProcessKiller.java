/*
 * Implements AdEventListener so ActivityTracker can call onActivityEvent, whose only effect is a
 * conditional kill of the current process.
 */
package app.listeners2;

import app.core2.AdEventListener;

import com.google.android.gms.internal.ads.ActivityEvent;

public final class ProcessKiller implements AdEventListener {
    // Ends the app's own process when the event's two values add up to zero.
    @Override
    public final void onActivityEvent(ActivityEvent eventInfo) {
        if (eventInfo.liveCount + eventInfo.stoppedCount == 0) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
