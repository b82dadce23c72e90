/*
 * Stand-in for com.google.android.gms.ads.internal.overlay.zzm of the Google Mobile Ads SDK: the
 * full-screen ad overlay of an activity (a), with its web view (c) and close reason (N). No
 * overlay is shown here, so C1 only finishes the activity.
 */
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;

import com.google.android.gms.internal.ads.v20;

public final class zzm {
    public final Activity a;
    public v20 c;
    public int N;

    public zzm(Activity activity) {
        this.a = activity;
    }

    public final void C1() {
        N = 2;
        a.finish();
    }
}
