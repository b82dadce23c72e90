/*
 * Stand-in for an internal class of the Pangle ad SDK (watches whether an ad's forced button is seen). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.utils;

public class ForceButtonTracker {
    protected OnShowListener onShowListener;

    public void setOnShowListener(OnShowListener listener) {
        this.onShowListener = listener;
    }
}
