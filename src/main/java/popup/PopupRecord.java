/*
 * Base of the popups that a screen opens over itself, and the list of those that are showing. show
 * builds the window from getLayoutRes, getBackground and getAnimStyle, lists the popup and lets
 * showAt place it by the anchor; a dismissed popup leaves the list. The base activities walk list
 * to close the popups of their own screen on a touch, the back key, rotation or destroy.
 */
package popup;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.LinkedList;

public abstract class PopupRecord implements PopupWindow.OnDismissListener {
    /** The popups showing now, oldest first. */
    public static final LinkedList<PopupRecord> list = new LinkedList<>();

    public final Activity activity;
    public final PopupWindow popupWindow;
    public View contentView;

    public PopupRecord(Activity activity, boolean focusable) {
        this.activity = activity;
        this.popupWindow = new PopupWindow(activity);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setFocusable(focusable);
        this.popupWindow.setOutsideTouchable(true);
    }

    public abstract int getLayoutRes();

    public abstract Drawable getBackground();

    public abstract int getAnimStyle();

    /** Places the built window by the anchor. */
    public abstract void showAt(View anchor);

    public final void show(View anchor) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(getLayoutRes(), null);
            popupWindow.setContentView(contentView);
        }
        popupWindow.setBackgroundDrawable(getBackground());
        popupWindow.setAnimationStyle(getAnimStyle());
        popupWindow.setOnDismissListener(this);
        if (!list.contains(this)) {
            list.add(this);
        }
        showAt(anchor);
    }

    public final void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        list.remove(this);
    }
}
