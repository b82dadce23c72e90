/*
 * Stand-in for a follow-up task of the Google Mobile Ads SDK's debug-gesture helper (zzat), which
 * R8 moved into this package. Ads show nothing here: the task does nothing.
 */
package app.ads;

public final class AdTaskRunnable implements Runnable {
    public final Object target;
    public final int type;

    public AdTaskRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
    }
}
