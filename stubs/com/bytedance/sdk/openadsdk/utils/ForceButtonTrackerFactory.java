/*
 * Stand-in for an internal class of the Pangle ad SDK (makes the forced-button tracker of an ad screen). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.utils;

import android.app.Activity;
import android.view.View;

public final class ForceButtonTrackerFactory {
    private ForceButtonTrackerFactory() {
    }

    /** What the tracker watches and whom it tells. */
    public interface Callback {
        View getTargetView();

        void onTriggered();
    }

    public static ForceButtonTracker create(Activity activity, Callback callback) {
        return new ForceButtonTracker();
    }
}
