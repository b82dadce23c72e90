/*
 * Stand-in for an internal class of the Pangle ad SDK (the view of a rewarded ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or played here.
 */
package com.bytedance.sdk.openadsdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class RewardAdView extends FrameLayout {
    public RewardAdView(Context context) {
        super(context);
    }
}
