/*
 * Stand-in for an internal class of the Pangle ad SDK (the failure side of every ad load listener). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.common;

public interface BaseAdListener {
    void onError(int code, String message);
}
