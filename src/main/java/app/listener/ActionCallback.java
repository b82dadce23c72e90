/*
 * Listener of a WheelView in the newer sleep-timer dialogs: onConfirm is told each time another
 * item passes the middle of the wheel while it moves (a tick), onDismiss2 once the wheel has come
 * to rest on an item.
 */
package app.listener;

public interface ActionCallback {
    void onDismiss2();

    void onConfirm();
}
