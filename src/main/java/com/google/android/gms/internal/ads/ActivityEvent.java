/*
 * An activity lifecycle event as ActivityTracker hands it to its listeners: the activity (w), the
 * event type (v) and the counts at that moment: activities started (b), live (c) and stopped (d).
 */
package com.google.android.gms.internal.ads;

public final class ActivityEvent {
    public Object w;
    public int v;
    public int b;
    public int c;
    public int d;

    public ActivityEvent(int initialCapacity, byte unused) {
    }
}
