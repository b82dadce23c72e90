/*
 * Keeps the popup windows on screen with the activity that shows each, so an activity can close
 * its popups when it rotates or goes away, and the app can lay them out again after a
 * configuration change. A popup is listed from add until it is dismissed.
 */
package popup;

import android.app.Activity;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public final class PopupManager {
    private static final List<PopupWindow> popups = new ArrayList<>();
    private static final List<Activity> owners = new ArrayList<>();

    private PopupManager() {
    }

    public static void add(Activity activity, PopupWindow popup) {
        if (popups.contains(popup)) {
            return;
        }
        popups.add(popup);
        owners.add(activity);
        popup.setOnDismissListener(() -> remove(popup));
    }

    private static void remove(PopupWindow popup) {
        int index = popups.indexOf(popup);
        if (index >= 0) {
            popups.remove(index);
            owners.remove(index);
        }
    }

    /**
     * Closes every popup that the activity shows.
     */
    public static void dismissPopups(Activity activity) {
        for (int i = popups.size() - 1; i >= 0; i--) {
            if (i < owners.size() && owners.get(i) == activity) {
                PopupWindow popup = popups.get(i);
                remove(popup);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }
    }

    /**
     * Lays every popup on screen out again, as after a change of screen size.
     */
    public static void refreshPopups() {
        for (PopupWindow popup : new ArrayList<>(popups)) {
            if (popup.isShowing()) {
                popup.update();
            }
        }
    }
}
