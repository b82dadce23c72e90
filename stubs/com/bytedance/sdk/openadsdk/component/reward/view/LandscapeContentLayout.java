/*
 * Stand-in for an internal class of the Pangle ad SDK (the landscape content of an ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.view;

import com.bytedance.sdk.openadsdk.component.reward.manager.RewardParams;

public class LandscapeContentLayout extends ContentLayout {
    public LandscapeContentLayout(RewardParams params) {
        super(params);
    }
}
