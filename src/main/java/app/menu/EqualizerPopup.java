/*
 * Shows the equalizer-enable layout as a rounded popup below a target view. The constructor
 * applies the outside-touch and focus hooks to the inherited popupWindow, and the background is
 * filled with the color passed in. Before showing the window, showAt either scrolls an ancestor so
 * the target comes back on screen or, when scrolling is off, dispatches an EmptyHolder event
 * through AudioController.
 */
package app.menu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;

import app.model.EmptyHolder;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.LayoutUtils;

import player.AudioController;

import popup.PopupRecord;

public class EqualizerPopup extends PopupRecord {

    private final int color;
    private final boolean scrollToVisible;

    public EqualizerPopup(BaseActivity baseActivity, int color, boolean scrollToSelf) {
        super(baseActivity, true);
        this.color = color;
        this.scrollToVisible = scrollToSelf;
        // The hooks are read here, during construction, so an override must not depend on fields
        // set in a subclass constructor.
        popupWindow.setOutsideTouchable(isOutsideTouchable());
        popupWindow.setFocusable(isFocusable());
    }

    @Override
    public int getAnimStyle() {
        return R.style.EditMorePopupAnim;
    }

    @Override
    public Drawable getBackground() {
        return DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this.activity, 4.0f), this.color);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.popup_enable_equalizer;
    }

    protected boolean isOutsideTouchable() {
        return false;
    }

    protected boolean isFocusable() {
        return true;
    }

    @Override
    public void showAt(View targetView) {
        int[] targetLocationInWindow = new int[2];
        targetView.getLocationOnScreen(targetLocationInWindow);
        if (scrollToVisible) {
            // A negative screen y means the target's top lies above the top of the screen.
            if (targetLocationInWindow[1] < 0) {
                // scroll the nearest vertically scrollable ancestor back to the top
                View targetParent = targetView;
                // Walks up through View parents and scrolls only the first one that can still
                // scroll up; when none can, the loop ends at the first parent that is not a View.
                while (true) {
                    ViewParent grandparent = targetParent.getParent();
                    if (!(grandparent instanceof View)) {
                        break;
                    }
                    targetParent = (View) grandparent;
                    if (targetParent.canScrollVertically(-1)) {
                        targetParent.scrollTo(0, 0);
                        break;
                    }
                }
            }
        } else {
            AudioController.getInstance().dispatchEvent(new EmptyHolder());
        }
        // In right-to-left layouts the x offset is minus the target's width; the popup always sits
        // 8 dp below the target.
        popupWindow.showAsDropDown(targetView, LayoutUtils.isRtlLayout(this.activity) ? -targetView.getWidth() : 0, DensityUtils.dp2px(this.activity, 8.0f));
    }
}
