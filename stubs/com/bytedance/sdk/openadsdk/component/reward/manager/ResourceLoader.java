/*
 * Stand-in for an internal class of the Pangle ad SDK (the resource loader of a rewarded or full-screen ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.core.model.AdModel;

public class ResourceLoader {
    public final AdModel model;
    public final String adType;
    public final Context context;
    public final Activity activity;

    public ResourceLoader(AdModel model, String adType, Context context, Activity activity) {
        this.model = model;
        this.adType = adType;
        this.context = context;
        this.activity = activity;
    }
}
