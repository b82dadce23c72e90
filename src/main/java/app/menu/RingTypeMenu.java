/*
 * Lists three ringtone types plus a music entry and reports the tapped one to a callback as a
 * numeric type with its label resource. The popup is rebuilt on every show and opened over its
 * anchor.
 */
package app.menu;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

/**
 * Popup menu for choosing a ringtone type
 */
public class RingTypeMenu extends AbstractListPopup {

    public interface RingTypeCallback {
        /**
         * type is 0, 1, 2 or 3, following the order the items are listed in, and stringRes is the
         * label of the tapped item.
         */
        void onTypeSelected(int type, int stringRes);
    }

    /**
     * May be null, in which case a tap only dismisses the popup.
     */
    private RingTypeCallback callback;

    public RingTypeMenu(BaseActivity activity, RingTypeCallback callback) {
        super(activity, true);
        this.callback = callback;
    }

    @Override
    protected List getItems() {
        List<PopupItem> list = new ArrayList<>();
        list.add(PopupItem.create(R.string.ring_type_0));
        list.add(PopupItem.create(R.string.ring_type_1));
        list.add(PopupItem.create(R.string.ring_type_2));
        list.add(PopupItem.create(R.string.music));
        return list;
    }

    @Override
    protected void onItemSelected(PopupItem item) {
        dismiss();
        // Each label maps to its position in the list: ring_type_0 gives 0 and music gives 3.
        if (item.getTitleRes() == R.string.ring_type_0) {
            if (callback != null) callback.onTypeSelected(0, R.string.ring_type_0);
        } else if (item.getTitleRes() == R.string.ring_type_1) {
            if (callback != null) callback.onTypeSelected(1, R.string.ring_type_1);
        } else if (item.getTitleRes() == R.string.ring_type_2) {
            if (callback != null) callback.onTypeSelected(2, R.string.ring_type_2);
        } else if (item.getTitleRes() == R.string.music) {
            if (callback != null) callback.onTypeSelected(3, R.string.music);
        }
    }

    @Override
    public void show(View anchor) {
        // Builds the popup on each show, because the constructor does not call setupPopup.
        setupPopup();
        // For PopupWindow, -1 selects the platform default animation rather than a custom style.
        popupWindow.setAnimationStyle(-1);
        // A y offset of minus the anchor height moves the popup up, so its top lines up with the
        // anchor's top instead of its bottom.
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());
    }
}
