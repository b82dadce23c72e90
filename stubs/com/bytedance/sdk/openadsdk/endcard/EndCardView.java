/*
 * Stand-in for an internal class of the Pangle ad SDK (the end card shown after an ad's video). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or played here.
 */
package com.bytedance.sdk.openadsdk.endcard;

import android.content.Context;
import android.widget.FrameLayout;

public class EndCardView extends FrameLayout {
    public EndCardView(Context context) {
        super(context);
    }
}
