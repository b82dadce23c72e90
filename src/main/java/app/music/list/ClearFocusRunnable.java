/*
 * Runnable that clears focus from the view group it was given. The mode selects a switch branch,
 * but every branch, including any unknown mode, makes the same clearFocus call.
 */
package app.music.list;

import android.view.ViewGroup;

public final class ClearFocusRunnable implements Runnable {
    public final int mode;
    public final ViewGroup group;
    public ClearFocusRunnable(ViewGroup v, int i) {
        this.mode = i;
        this.group = v;
    }
    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                group.clearFocus();
                return;
            }
            case 1: {
                group.clearFocus();
                return;
            }
            case 2: {
                group.clearFocus();
                return;
            }
            default: {
                group.clearFocus();
                return;
            }
        }
    }
}
