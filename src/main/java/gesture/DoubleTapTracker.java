/*
 * Tap timing kept by a view's touch handler: when the last tap ended, and whether that tap counts
 * as the repeat of the one before; onTap is told of each tap.
 */
package gesture;

public abstract class DoubleTapTracker {
    public long lastTapTime;
    public boolean doubleTap;

    public abstract void onTap();
}
