/*
 * Lists caller-supplied PopupItems in a popup drawn above an anchor view, dismisses it when an
 * entry is picked and forwards the chosen item to an OnItemClickListener.
 */
package app.menu;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.CollectionUtils;

import util.DensityUtils;
import app.util4.LayoutUtils;

import java.util.List;

import listener.OnItemClickListener;

import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

public class ItemPopup extends AbstractListPopup {

    private final List items2;
    private final OnItemClickListener listener;

    public ItemPopup(BaseActivity baseActivity, List items2, OnItemClickListener onItemClickListener) {
        super(baseActivity, false);
        this.items2 = items2;
        this.listener = onItemClickListener;
        // Runs after both fields are set, because getItems reads items2.
        setupPopup();
    }

    @Override
    protected List getItems() {
        return this.items2;
    }

    @Override
    protected void onItemSelected(PopupItem item) {
        dismiss();
        // The listener receives the item with a null view and position 0.
        listener.onItemClick(item, null, 0);
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.EditMorePopupAnim;
    }

    @Override
    protected int getGravity() {
        // Gravity.LEFT (3) in right-to-left layouts and otherwise Gravity.RIGHT (5), combined with
        // Gravity.TOP (0x30).
        return (LayoutUtils.isRtlLayout(this.activity) ? 3 : 5) | 0x30;
    }

    @Override
    protected int[] getOffsets(View view) {
        // Estimated list height is 48 dp per item plus 10 px; for example, three items at 96 px
        // per 48 dp give 298.
        int h = (DensityUtils.dp2px(this.activity, 48.0f) * CollectionUtils.sizeOf(this.items2)) + 10;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // x is forced to 0 and y is moved up by the estimated height so the list sits above the
        // view.
        location[0] = 0;
        location[1] = location[1] - h;
        return location;
    }
}
