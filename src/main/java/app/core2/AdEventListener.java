/*
 * Receives each event object that ActivityTracker.dispatchEvent sends.
 */
package app.core2;

import com.google.android.gms.internal.ads.x1_2;

public interface AdEventListener {
    void onAdEvent(x1_2 eventInfo);
}
