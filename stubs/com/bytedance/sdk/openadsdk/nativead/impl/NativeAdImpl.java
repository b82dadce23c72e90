/*
 * Stand-in for an internal class of the Pangle ad SDK (a native ad built from an ad model). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.nativead.impl;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.core.model.AdModel;

public class NativeAdImpl extends PAGNativeAd {
    public final Context context;
    public final AdModel model;
    public final int adType;
    public final AdSlot slot;

    public NativeAdImpl(Context context, AdModel model, int adType, AdSlot slot) {
        this.context = context;
        this.model = model;
        this.adType = adType;
        this.slot = slot;
    }

    @Override
    public void showPrivacyActivity() {
    }
}
