/*
 * A list's auto-scroll while a finger rests near its top or bottom edge: the list, the ramp of
 * its scroll speed and the flags of a running scroll. TaskRunner kind 14 runs one frame of it.
 */
package scroll;

import android.widget.ListView;

public final class AutoScroller {
    public final ListView target;
    public final ListView list;
    public final ScrollAnimator animator = new ScrollAnimator();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public AutoScroller(ListView list) {
        this.target = list;
        this.list = list;
    }

    /** True while the list can still scroll the way the ramp points. */
    public boolean shouldAnimate() {
        int direction = animator.direction;
        return direction != 0 && list.canScrollList(direction);
    }
}
