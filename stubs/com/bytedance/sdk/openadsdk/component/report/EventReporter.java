/*
 * Stand-in for an internal class of the Pangle ad SDK (its event report); nothing is sent. It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.report;

import com.bytedance.sdk.openadsdk.core.model.AdModel;

public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String tag, String label, AdModel model) {
    }
}
