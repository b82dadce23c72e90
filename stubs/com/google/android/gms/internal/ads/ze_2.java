/*
 * Stand-in for a task of the ad media player of the Google Mobile Ads SDK (its obfuscated ze_2),
 * posted when audio becomes noisy (kind 1). No ad video plays here, so it does nothing.
 */
package com.google.android.gms.internal.ads;

public class ze_2 implements Runnable {
    public final int kind;

    public ze_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
