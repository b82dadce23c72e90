/*
 * Stand-in for an internal class of the Pangle ad SDK (the reward listener). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.callback;

public interface RewardCallback {
    void onRewardVerify(boolean verified);
}
