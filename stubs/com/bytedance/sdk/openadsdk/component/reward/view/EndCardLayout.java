/*
 * Stand-in for an internal class of the Pangle ad SDK (the end card of an ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.view;

import com.bytedance.sdk.openadsdk.component.reward.manager.RewardParams;

public class EndCardLayout {
    protected final RewardParams params;

    public EndCardLayout(RewardParams params) {
        this.params = params;
    }
}
