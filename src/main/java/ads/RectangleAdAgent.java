/*
 * Banner agent that requests medium-rectangle ads, reports type 3 and, on close, tells a
 * RectangleAdsContainer that the ad closed.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.prisario.adv.RectangleAdsContainer;

public class RectangleAdAgent extends BannerAdAgent {

    protected RectangleAdAgent(Context context, String key, String adPosId) {
        super(context, key, adPosId);
    }

    @Override
    protected AdSize getAdSize() {
        return AdSize.MEDIUM_RECTANGLE;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    protected void releaseAfterClose() {
        // The instanceof check also covers a null container, and any other container type is left
        // alone.
        if (container instanceof RectangleAdsContainer) {
            ((RectangleAdsContainer) container).onAdClosed();
        }
    }
}
