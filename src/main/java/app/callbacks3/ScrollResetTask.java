/*
 * A Runnable that scrolls the held NestedScrollView back to its top-left origin when run; both
 * branches of the mode switch make the same scrollTo(0, 0) call.
 */
package app.callbacks3;

import androidx.core.widget.NestedScrollView;

public final class ScrollResetTask implements Runnable {

    public final int mode;
    public final NestedScrollView scrollView;

    public ScrollResetTask(NestedScrollView scrollView, int mode) {
        this.mode = mode;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                scrollView.scrollTo(0, 0);
                return;
            default:
                scrollView.scrollTo(0, 0);
                return;
        }
    }
}
