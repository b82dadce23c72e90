/*
 * Stand-in for an internal class of the Pangle ad SDK (told when a tracked view is shown). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.utils;

public interface OnShowListener {
    void onShow();
}
