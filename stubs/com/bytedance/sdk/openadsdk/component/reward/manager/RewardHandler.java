/*
 * Stand-in for an internal class of the Pangle ad SDK (the reward of a rewarded ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

public class RewardHandler {
    protected RewardParams params;

    public RewardHandler(RewardParams params) {
        this.params = params;
    }

    public void bind(RewardParams params) {
        this.params = params;
    }
}
