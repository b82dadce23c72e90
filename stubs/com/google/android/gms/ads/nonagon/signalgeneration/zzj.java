/*
 * Stand-in for a signal-generation task of the Google Mobile Ads SDK (its obfuscated zzj), which
 * app.task.ActionTask2 kind 8 finishes with c. No ad signals are gathered here.
 */
package com.google.android.gms.ads.nonagon.signalgeneration;

public class zzj {
    public void c(boolean success, boolean cached) {
    }
}
