/*
 * Receives each event object that ActivityTracker.dispatchEvent sends.
 */
package app.core2;

import com.google.android.gms.internal.ads.ActivityEvent;

public interface AdEventListener {
    void onActivityEvent(ActivityEvent eventInfo);
}
