/*
 * Stand-in for the ad web view of the Google Mobile Ads SDK (its obfuscated v20): r ends its
 * overlay, p sends an event with its parameters to the page, zzP gives its web view client. No ad
 * web view exists here.
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

public class v20 {
    private final z20 client = new z20();

    public void r() {
    }

    public void p(String event, Map params) {
    }

    /** The web view that hosts the engine; none while no ad loads. */
    public android.view.View zzE() {
        return null;
    }

    public z20 zzP() {
        return client;
    }
}
