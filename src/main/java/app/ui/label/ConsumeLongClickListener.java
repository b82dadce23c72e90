/*
 * A long-click listener that always reports the press as handled, so no default long-press action
 * follows.
 */
package app.ui.label;

import android.view.View;

/**
 * Consumes every long click so that no further long-click handling takes place.
 */
public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View label) {
        return true;
    }
}
