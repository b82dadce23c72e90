/*
 * The body of the exit dialog when a native ad is ready: a native ad frame of the given slot,
 * which shows the slot's ad and hides itself when there is none.
 */
package content;

import android.app.Activity;
import android.view.View;

import com.prisario.adv.NativeAdsContainer;

public class NativeAdContent implements ContentViewFactory {
    protected final Activity activity;
    protected final String adKey;

    public NativeAdContent(Activity activity, String adKey) {
        this.activity = activity;
        this.adKey = adKey;
    }

    @Override
    public View createView(boolean landscape) {
        NativeAdsContainer container = new NativeAdsContainer(activity);
        container.setGroupName(adKey);
        return container;
    }
}
