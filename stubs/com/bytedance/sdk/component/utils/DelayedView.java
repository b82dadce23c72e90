/*
 * Stand-in for an internal class of the Pangle ad SDK (the root view of an ad screen). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.widget.FrameLayout;

public class DelayedView extends FrameLayout {
    public DelayedView(Context context) {
        super(context);
    }
}
