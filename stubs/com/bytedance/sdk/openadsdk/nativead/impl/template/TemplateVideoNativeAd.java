/*
 * Stand-in for an internal class of the Pangle ad SDK (a template-rendered native video ad). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.nativead.impl.template;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.AdModel;

public class TemplateVideoNativeAd extends TemplateNativeAd {
    public TemplateVideoNativeAd(Context context, AdModel model, AdSlot slot) {
        super(context, model, slot);
    }
}
