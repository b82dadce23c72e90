/*
 * Holds one pending runnable (pending) that ActionTask kind 2 runs
 * once and then clears.
 */
package androidx.activity;

public final class PendingRunnableHolder {
    public Runnable pending;
}
