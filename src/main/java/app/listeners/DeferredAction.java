/*
 * Runnable that performs one deferred view action chosen by kind. Kind 0 requests that window
 * insets be applied to the view again. Any other kind asks InputMethodManager to show the soft
 * keyboard for the view.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final View view;

    public DeferredAction(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        View view = this.view;
        switch (kind) {
            case 0:
                view.requestApplyInsets();
                return;
            default:
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
        }
    }
}
