/*
 * Stand-in for an internal class of the Pangle ad SDK (the skip button of a rewarded or full-screen ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

public class SkipHandler {
    protected RewardParams params;

    public SkipHandler(RewardParams params) {
        this.params = params;
    }
}
