/*
 * Offers two actions in a list popup: opening the unlock dialog of the hosting lock activity, or
 * showing a rewarded ad and then starting the app's services through AppInitializer.
 */
package app.menu;

import app.color.AdHelper;
import app.config.AppInitializer;

import audio.mp3.music.player.R;

import com.prisario.music.activity.BaseLockActivity;
import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

public class LockPopup extends AbstractListPopup {

    public LockPopup(BaseActivity baseActivity) {
        super(baseActivity, true);
    }

    @Override
    protected List getItems() {
        // A fresh two-entry list is built on each call.
        List list = new ArrayList(2);
        list.add(PopupItem.create(R.string.lock_dialog_title));
        list.add(PopupItem.create(R.string.adv_quit));
        return list;
    }

    @Override
    protected void onItemSelected(PopupItem item) {
        dismiss();
        // The popup is dismissed first; the unlock branch requires the activity to be a
        // BaseLockActivity, otherwise the cast throws ClassCastException.
        if (item.getTitleRes() == R.string.lock_dialog_title) {
            ((BaseLockActivity) activity).showUnlockDialog();
        } else if (item.getTitleRes() == R.string.adv_quit) {
            // Services start only in the callback passed to showRewardAd.
            AdHelper.showRewardAd(this.activity, () -> new AppInitializer().startServices());
        }
    }
}
