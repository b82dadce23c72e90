/*
 * An activity lifecycle event as ActivityTracker hands it to its listeners: the activity (w), the
 * event type (v) and the counts at that moment: activities started (b), live (c) and stopped (d).
 */
package com.google.android.gms.internal.ads;

public final class x1_2 {
    public Object w;
    public int v;
    public int b;
    public int c;
    public int d;

    public x1_2(int initialCapacity, byte unused) {
    }
}
