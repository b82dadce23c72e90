/*
 * Stand-in for an internal class of the Pangle ad SDK (the top bar of a rewarded ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.top;

import android.content.Context;
import android.widget.FrameLayout;

public class TopBarLayout extends FrameLayout {
    public TopBarLayout(Context context) {
        super(context);
    }
}
