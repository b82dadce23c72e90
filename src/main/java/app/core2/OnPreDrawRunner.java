/*
 * Runs an action once, just before the view's next draw, then unregisters itself so it never fires
 * again.
 */
package app.core2;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OnPreDrawRunner implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Runnable action;

    public OnPreDrawRunner(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public final boolean onPreDraw() {
        ViewTreeObserver viewTreeObserver = this.view.getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, hence the check.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(this);
        }
        this.action.run();
        // Returning false cancels the current draw pass, so the frame is redrawn after the action
        // has run.
        return false;
    }
}
