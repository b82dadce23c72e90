/*
 * Shows a list popup of the given menu items above an anchor view and forwards the chosen item to
 * an IndexBarController. The popup is pinned to the top-right, or to the top-left in right-to-left
 * layouts.
 */
package app.popup;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import audio.mp3.music.player.R;

import java.util.List;

import app.core2.ViewUtils;

import widget.BasePopupMenu;
import widget.MenuItem2;

import base.BaseActivity;

import helper.IndexBarController;

public final class EditMorePopup extends BasePopupMenu {
    @NonNull
    public final List items;

    @NonNull
    public final IndexBarController listener;

    public EditMorePopup(BaseActivity baseActivity, @NonNull List menu, @NonNull IndexBarController listener) {
        super(baseActivity, false);
        this.items = menu;
        this.listener = listener;
    }

    @Override
    public final int getAnimStyle() {
        return R.style.EditMorePopupAnim;
    }

    @Override
    public final int getGravity() {
        return (ViewUtils.isRtl(activity) ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
    }

    /**
     * Lifts the popup by an estimated height of 48dp per item plus 10px so it sits above the
     * anchor; 3 items at 2x density give 96*3+10 = 298px. The x offset is forced to 0, so only the
     * vertical position comes from the anchor.
     */
    @Override
    public final int[] getLocation(View anchorView) {
        int dpBig = ViewUtils.dpToPx(activity, 48F);
        int measuredHeight = dpBig * ViewUtils.sizeOf(items) + 10;
        int[] offset = new int[2];
        anchorView.getLocationOnScreen(offset);
        offset[0] = 0;
        offset[1] -= measuredHeight;

        return offset;
    }

    @Override
    public final List createItems() {
        return items;
    }

    /**
     * Dismisses first, then passes the item to the listener with a null second argument.
     */
    @Override
    public final void onItemClick(MenuItem2 menuItem2) {
        dismiss();
        listener.onMenuItemClick(menuItem2, null);
    }
}
