/*
 * An activity lifecycle event as ActivityTracker hands it to its listeners: the activity, the
 * event type and the counts of activities started, live and stopped at that moment.
 */
package com.google.android.gms.internal.ads;

public final class ActivityEvent {
    public Object activity;
    public int eventType;
    public int startedCount;
    public int liveCount;
    public int stoppedCount;

    public ActivityEvent(int initialCapacity, byte unused) {
    }
}
