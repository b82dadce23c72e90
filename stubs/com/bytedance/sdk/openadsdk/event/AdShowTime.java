/*
 * Stand-in for an internal class of the Pangle ad SDK (when an ad was shown, and at what ratio). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.event;

public class AdShowTime {
    public long time;
    public float ratio;

    public void set(long time, float ratio) {
        this.time = time;
        this.ratio = ratio;
    }
}
