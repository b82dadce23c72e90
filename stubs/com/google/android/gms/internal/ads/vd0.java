/*
 * Stand-in for a native ad's engine in the Google Mobile Ads SDK (its obfuscated vd0): w is the
 * view it is shown in and n its interaction recorder. No native ad loads here, so nothing is
 * recorded.
 */
package com.google.android.gms.internal.ads;

import android.view.View;

import java.util.Map;

public class vd0 {
    public nh_2 w;
    public final Recorder n = new Recorder();

    /** The scale type of the ad's media view. */
    public Object n() {
        return null;
    }

    public void j(ve0 view) {
    }

    public void p(View view, Object result) {
    }

    public static final class Recorder {
        public void n(View clickedView, View rootView, Map clickableViews, Map assetViews, boolean custom, Object scaleType, int source) {
        }
    }
}
