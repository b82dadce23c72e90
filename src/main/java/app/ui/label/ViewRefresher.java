/*
 * Holds a label so that detaching it from its parent can run later as a Runnable, for example when
 * posted to a view or handler.
 */
package app.ui.label;

import app.core2.ViewUtils;

/**
 * Runs {@link ViewUtils#removeFromParent} on the given label view.
 */
public final class ViewRefresher implements Runnable {
    public final LabelTextView view;

    public ViewRefresher(LabelTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ViewUtils.removeFromParent(this.view);
    }
}
