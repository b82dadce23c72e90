/*
 * Stand-in for an internal class of the Pangle ad SDK (the answer to an ad request). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.model.AdLoadEvent;
import com.bytedance.sdk.openadsdk.core.model.AdResponse;

public interface AdRequestCallback {
    void onError(int code, String message);

    void onSuccess(AdResponse response, AdLoadEvent event);
}
