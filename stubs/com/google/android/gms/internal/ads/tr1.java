/*
 * Stand-in for the ad media player's "skip silence changed" event of the Google Mobile Ads SDK
 * (its obfuscated tr1), which app.task.ActionTask2 kind 4 queues on xj0. No ad video plays here.
 */
package com.google.android.gms.internal.ads;

public class tr1 {
    public final boolean enabled;

    public tr1(boolean enabled) {
        this.enabled = enabled;
    }
}
