/*
 * Stand-in for an internal class of the Pangle ad SDK (the content of a rewarded or full-screen ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.view;

import android.view.View;

import com.bytedance.sdk.openadsdk.component.reward.manager.RewardParams;

public class ContentLayout {
    protected final RewardParams params;
    protected View view;

    public ContentLayout(RewardParams params) {
        this.params = params;
    }

    public View getView() {
        return view;
    }
}
