/*
 * Content of the exit dialog when a gift is picked: the gift card (icon, title, description and
 * install label, as the rate dialog shows it); a tap opens the gift through the gift wall.
 */
package ads.exitview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.db.GiftEntity;
import app.db.TabManager;
import app.shortcut.ResourceLoader;
import dff.DffChunk;

public final class GiftExitView extends DffChunk {
    public final GiftEntity gift;

    public GiftExitView(Activity activity, GiftEntity gift) {
        super(activity);
        this.gift = gift;
    }

    @Override
    public View inflateView(LayoutInflater layoutInflater) {
        return bindGift(layoutInflater, gift);
    }

    static View bindGift(LayoutInflater layoutInflater, GiftEntity gift) {
        View view = layoutInflater.inflate(R.layout.adv_rate_dialog_gift, null, false);
        ResourceLoader.loadIntoImage((ImageView) view.findViewById(R.id.adv_gift_icon), gift.iconUrl);
        ((TextView) view.findViewById(R.id.adv_gift_title)).setText(gift.title);
        ((TextView) view.findViewById(R.id.adv_gift_des)).setText(gift.coverUrl);
        view.setOnClickListener(v -> TabManager.getInstance().openGift(gift));
        return view;
    }
}
