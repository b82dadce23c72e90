/*
 * What a list popup's touch interceptor (TouchListener of the other kinds) works on: the popup
 * window, the handler that runs its delayed action, and that action, which a touch inside the
 * showing popup posts and a quick release cancels.
 */
package app.popup;

import android.os.Handler;
import android.widget.PopupWindow;

public final class ListPopup {
    public final PopupWindow popupWindow;
    public final Handler handler;
    public final Runnable delayedAction;

    public ListPopup(PopupWindow popupWindow, Handler handler, Runnable delayedAction) {
        this.popupWindow = popupWindow;
        this.handler = handler;
        this.delayedAction = delayedAction;
    }
}
