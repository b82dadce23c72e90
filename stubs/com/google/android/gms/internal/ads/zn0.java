/*
 * Stand-in for a component of the Google Mobile Ads SDK (its obfuscated zn0) whose executor (c)
 * runs the work of app.task.MultiBroadcastReceiver type 5. No ads load here.
 */
package com.google.android.gms.internal.ads;

public class zn0 {
    public Object c;
}
