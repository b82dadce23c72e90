/*
 * Content of the exit dialog when both a native ad and a gift are at hand: the native ad
 * container of the placement above the gift card.
 */
package ads.exitview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.adv.NativeAdsContainer;

import app.db.GiftEntity;
import dff.DffChunk;

public final class NativeGiftExitView extends DffChunk {
    public final String placement;
    public final GiftEntity gift;

    public NativeGiftExitView(Activity activity, String placement, GiftEntity gift) {
        super(activity);
        this.placement = placement;
        this.gift = gift;
    }

    @Override
    public View inflateView(LayoutInflater layoutInflater) {
        LinearLayout layout = new LinearLayout((Context) this.owner);
        layout.setOrientation(LinearLayout.VERTICAL);
        NativeAdsContainer container = new NativeAdsContainer((Context) this.owner);
        container.setGroupName(placement);
        container.loadAd();
        layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(GiftExitView.bindGift(layoutInflater, gift), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
