/*
 * Stand-in for the listener set of the ad media player of the Google Mobile Ads SDK (its
 * obfuscated xj0): c queues an event of a kind, d sends the queued events. No ad video plays here,
 * so there is no one to tell.
 */
package com.google.android.gms.internal.ads;

public class xj0 {
    public void c(int kind, Object event) {
    }

    public void d() {
    }
}
