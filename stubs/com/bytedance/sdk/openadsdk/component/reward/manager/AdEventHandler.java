/*
 * Stand-in for an internal class of the Pangle ad SDK (the ad event report of a rewarded or full-screen ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

public class AdEventHandler {
    protected RewardParams params;

    public AdEventHandler(RewardParams params) {
        this.params = params;
    }
}
