/*
 * Stand-in for a state holder of the Google Mobile Ads SDK (its obfuscated zh_2), which
 * app.task.MultiBroadcastReceiver type 3 moves to a state through d. No ads load here.
 */
package com.google.android.gms.internal.ads;

public class zh_2 {
    public void d(int state) {
    }
}
