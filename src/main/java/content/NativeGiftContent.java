/*
 * The body of the exit dialog when both a native ad and a gift app are at hand: the native ad
 * frame above the gift card.
 */
package content;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.appwall.GiftEntity;

public class NativeGiftContent implements ContentViewFactory {
    private final Activity activity;
    private final NativeAdContent adContent;
    private final GiftContent giftContent;

    public NativeGiftContent(Activity activity, String adKey, GiftEntity gift) {
        this.activity = activity;
        this.adContent = new NativeAdContent(activity, adKey);
        this.giftContent = new GiftContent(activity, gift);
    }

    @Override
    public View createView(boolean landscape) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(adContent.createView(landscape), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(giftContent.createView(landscape), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
