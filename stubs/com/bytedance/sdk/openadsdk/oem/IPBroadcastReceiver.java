/*
 * Stand-in for an internal class of the Pangle ad SDK (its install-package notice for an ad). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.oem;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.model.AdModel;

public final class IPBroadcastReceiver {
    private IPBroadcastReceiver() {
    }

    public static void ro(Context context, AdModel model) {
    }
}
