/*
 * Stand-in for an internal class of the Pangle ad SDK (the ads a request returned). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.core.model;

import java.util.ArrayList;
import java.util.List;

public class AdResponse {
    private final List<AdModel> ads = new ArrayList<>();

    public List<AdModel> getAds() {
        return ads;
    }
}
