/*
 * Popup window of the older screens, anchored to a view. setupPopup inflates the list frame,
 * hands it to setContentView and initContent, then builds the window from the subclass's size,
 * background and animation; show builds it on first use and opens it at getOffsets with
 * getGravity. A shown popup is listed in PopupManager, so its activity can close it.
 */
package ui.popup;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import audio.mp3.music.player.R;

import com.prisario.base.activity.BActivity;

import popup.PopupManager;

public abstract class BasePopup {
    protected final BActivity activity;
    /**
     * The landscape flag the caller passed in.
     */
    protected final boolean isLand;
    protected PopupWindow popupWindow;
    protected View contentView;
    /**
     * The view the popup was last shown at.
     */
    protected View anchorView;

    public BasePopup(BActivity activity, boolean isLand) {
        this.activity = activity;
        this.isLand = isLand;
    }

    protected abstract void initContent(View content);

    protected Drawable getBackground() {
        return new ColorDrawable(0xFFFFFFFF);
    }

    protected int getGravity() {
        return Gravity.TOP | Gravity.START;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 0 keeps the window's default animation.
     */
    protected int getAnimationStyle() {
        return 0;
    }

    /**
     * Screen position of the popup for this anchor: just below it, at the left edge.
     */
    protected int[] getOffsets(View anchor) {
        int[] offsets = new int[2];
        anchor.getLocationOnScreen(offsets);
        offsets[0] = 0;
        offsets[1] = offsets[1] + anchor.getHeight();
        return offsets;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Builds the content and the window once; later calls do nothing.
     */
    public void setupPopup() {
        if (popupWindow != null) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_list, null);
        setContentView(content);
        initContent(content);
        popupWindow = new PopupWindow(content, getWidth(), getHeight(), true);
        popupWindow.setBackgroundDrawable(getBackground());
        popupWindow.setOutsideTouchable(true);
        if (getAnimationStyle() != 0) {
            popupWindow.setAnimationStyle(getAnimationStyle());
        }
    }

    public void show(View anchor) {
        if (activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        setupPopup();
        if (popupWindow.isShowing()) {
            return;
        }
        anchorView = anchor;
        int[] offsets = getOffsets(anchor);
        popupWindow.showAtLocation(anchor, getGravity(), offsets[0], offsets[1]);
        PopupManager.add(activity, popupWindow);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Hook for popups that listen for their own dismissal; the window itself reports to
     * PopupManager.
     */
    public void onDismiss() {
    }
}
