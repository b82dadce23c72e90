/*
 * Stand-in for a receiver-owning component of the Google Mobile Ads SDK (its obfuscated gg_2),
 * which app.task.MultiBroadcastReceiver type 2 tells of a broadcast through c. No ads load here.
 */
package com.google.android.gms.internal.ads;

public class gg_2 {
    public void c() {
    }
}
