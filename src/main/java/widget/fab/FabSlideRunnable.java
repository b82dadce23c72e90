/*
 * Runs one slide animation for a RippleCircleView, posted as a Runnable so the view's height is
 * read when it runs; direction 0 slides in to become visible, any other value slides out to become
 * invisible.
 */
package widget.fab;

import android.view.View;

public final class FabSlideRunnable implements Runnable {
    public final int direction;
    public final RippleCircleView button;

    public FabSlideRunnable(RippleCircleView floatingActionButton, int direction) {
        this.direction = direction;
        button = floatingActionButton;
    }

    @Override
    public final void run() {
        int height = button.getHeight();
        switch (direction) {
            case 0:
                // 从底部滑入并显示
                RippleCircleView.setVisibilityAnimated(button, RippleCircleView.getBottomMarginOf(button) + height, 0, View.VISIBLE);
                break;
            default:
                // 向底部滑出并隐藏
                RippleCircleView.setVisibilityAnimated(button, 0, RippleCircleView.getBottomMarginOf(button) + height, View.INVISIBLE);
                break;
        }
    }
}
