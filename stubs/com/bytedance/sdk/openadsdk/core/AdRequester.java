/*
 * Stand-in for an internal class of the Pangle ad SDK (the ad requester); every request is answered with no fill. It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.AdRequestParams;

public class AdRequester {
    public void loadAds(AdSlot slot, AdRequestParams params, int adType, AdRequestCallback callback) {
        callback.onError(-3, ErrorMessages.getMessage(-3));
    }
}
