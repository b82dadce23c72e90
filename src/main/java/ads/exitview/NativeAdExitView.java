/*
 * Content of the exit dialog when a native ad is ready: a native ad container of the placement's
 * group (placement is set after construction), loading on its own as the other containers do.
 */
package ads.exitview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.adv.NativeAdsContainer;

import dff.DffChunk;

public final class NativeAdExitView extends DffChunk {
    public String placement;

    public NativeAdExitView(Activity activity) {
        super(activity);
    }

    @Override
    public View inflateView(LayoutInflater layoutInflater) {
        NativeAdsContainer container = new NativeAdsContainer((Context) this.owner);
        container.setGroupName(placement);
        container.loadAd();
        return container;
    }
}
