/*
 * Stand-in for the side sheet's settling tracker of the material library (R8 moved it here): it
 * keeps the sheet view, the behaviour and the state to settle to, and posts DeferredTask 26 on the
 * next animation frame until the drag helper stops settling.
 */
package sheet;

import android.view.View;

import app.ui.tasks.DeferredTask;

public final class SettleTracker {
    public final Object behavior;
    public final View view;
    public boolean scheduled;
    public int targetState;

    public SettleTracker(Object behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    public void settleTo(int state) {
        targetState = state;
        if (!scheduled && view != null) {
            view.postOnAnimation(new DeferredTask(26, this));
            scheduled = true;
        }
    }
}
