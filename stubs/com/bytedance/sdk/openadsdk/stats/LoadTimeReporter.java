/*
 * Stand-in for an internal class of the Pangle ad SDK (its load-time report); nothing is sent. It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.stats;

import com.bytedance.sdk.openadsdk.core.model.AdModel;

public final class LoadTimeReporter {
    private LoadTimeReporter() {
    }

    public static void report(AdModel model, long loadTimeMs) {
    }
}
