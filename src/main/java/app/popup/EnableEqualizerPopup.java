/*
 * Shows a rounded popup from the equalizer screen just below an anchor view, in the given
 * background colour. If the anchor has scrolled above the top of the screen, the nearest ancestor
 * that can still scroll upward is first scrolled back to its origin.
 */
package app.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEqualizer;

import app.core2.ViewUtils;

import app.model.EmptyHolder;

import app.task.PlayerQueueManager;

import popup.PopupRecord;

public final class EnableEqualizerPopup extends PopupRecord {
    public final int color;
    public final boolean scrollToTop;

    public EnableEqualizerPopup(ActivityEqualizer equalizer, int color) {
        super(equalizer, true);
        this.color = color;
        scrollToTop = true;
    }

    @Override
    public final int getAnimStyle() {
        return R.style.EditMorePopupAnim;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.popup_enable_equalizer;
    }

    @Override
    public final Drawable getBackground() {
        // The background is a rounded rectangle with a 4dp corner radius in the colour passed to
        // the constructor.
        return ViewUtils.makeRoundRect(this.color, (float) ViewUtils.dpToPx(this.activity, 4.0f));
    }

    @Override
    public final void showAt(View anchor) {
        int offsetX = 0;
        int[] iArr = new int[2];
        anchor.getLocationOnScreen(iArr);
        if (this.scrollToTop) {
            // A negative screen y means the anchor is off the top. The walk stops at the first
            // View ancestor able to scroll up, or when the parent is no longer a View, such as
            // the window's root.
            if (iArr[1] < 0) {
                // scroll the first vertically scrollable ancestor back to the top
                View parent = anchor;
                while (true) {
                    ViewParent parent2 = parent.getParent();
                    if (!(parent2 instanceof View)) {
                        break;
                    }
                    parent = (View) parent2;
                    if (parent.canScrollVertically(-1)) {
                        parent.scrollTo(0, 0);
                        break;
                    }
                }
            }
        } else {
            PlayerQueueManager.getInstance().notifyListeners(new EmptyHolder());
        }
        // In right-to-left layouts the popup is shifted left by the anchor's width; it always
        // drops 8dp below the anchor.
        if (ViewUtils.isRtl(this.activity)) {
            offsetX = -anchor.getWidth();
        }
        this.popupWindow.showAsDropDown(anchor, offsetX, ViewUtils.dpToPx(this.activity, 8.0f));
    }
}
