/*
 * Stand-in for an internal class of the Pangle ad SDK (tells the kinds of ads apart). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or played here.
 */
package com.bytedance.sdk.openadsdk.core.model;

public final class AdTypeChecker {
    private AdTypeChecker() {
    }

    public static boolean isInteractiveAd(AdModel model) {
        return model != null && model.isPlayable();
    }
}
