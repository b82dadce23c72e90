/*
 * Shows an AdMob banner in a container view supplied by the caller, sized from the screen width
 * and from a per-group size type. Each load builds a fresh AdView, wired to BaseAd's shared
 * listener so that load, open and close results drive the base state machine. When a load succeeds
 * and a container is already set, the banner is shown right away. When a load fails, the view and
 * container are released.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ResponseInfo;
import com.prisario.adv.BannerAdsContainer;

import util.Logger;

import app.ads2.AdManager;
import ad.analytics.AdAnalyticsHelper;
import com.lb.library.AppActivityTracker;

public class BannerAdAgent extends BaseAd {

    /**
     * Width in dp from the screen configuration, read once at construction and used for the
     * adaptive banner sizes.
     */
    private final int adWidth;
    private AdView adView;
    protected ViewGroup container;

    protected BannerAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
        // The top activity's configuration is preferred over the given context; the given context
        // is used when no activity is tracked.
        Context topContext = AppActivityTracker.getInstance().getTopActivity();
        context = topContext != null ? topContext : context;
        adWidth = context.getResources().getConfiguration().screenWidthDp;
    }

    private void bindPaidListener(final AdView adView) {
        adView.setOnPaidEventListener(value -> {
            ResponseInfo responseInfo = adView.getResponseInfo();
            if (responseInfo != null) {
                AdAnalyticsHelper.getInstance().onPaidEvent(getType(), value, responseInfo);
            }
        });
    }

    @Override
    protected boolean showAd(Activity activity) {
        // The view is attached only if it has no parent, since adding a view that already has one
        // throws in Android; this also stops a second show.
        if (container != null && adView != null && adView.getParent() == null) {
            container.removeAllViews();
            container.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return true;
        }
        return false;
    }

    /**
     * The size type comes from the stage controller's map, keyed by group name. For example, 1
     * gives the fixed BANNER size, 2 gives a large anchored adaptive size, and a missing entry or
     * any other value (default 0) gives the current-orientation adaptive size.
     */
    protected AdSize getAdSize() {
        int type = 0;
        Integer value = AdManager.getStageController().getBannerSizeTypes().get(getGroupName());
        if (value != null) {
            type = value;
        }
        if (type == 1) {
            return AdSize.BANNER;
        } else if (type == 2) {
            return AdSize.getLargeAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
        } else {
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
        }
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    protected void loadAd2(String id) {
        // A new AdView per load; the previous one is not reused here.
        adView = new AdView(getContext());
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(id);
        adView.setAdListener(listener);
        bindPaidListener(adView);
        adView.loadAd(AdManager.buildAdRequest());
        if (Logger.enabled) Log.v("BannerAdAgent", "loadAdByOrder :" + this.toString());
    }

    @Override
    protected void notifyLoaded(boolean loaded) {
        super.notifyLoaded(loaded);
        if (loaded) {
            // 加载完成如果已经有container，直接替换
            if (container != null) {
                show();
            }
        } else {
            clearAd();
        }
    }

    @Override
    protected void releaseAfterClose() {
        if (container instanceof BannerAdsContainer) {
            ((BannerAdsContainer) container).onBannerClosed();
        }
    }

    @Override
    protected void clearAd() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public String toString() {
        return super.toString() + " mAdWidth: " + adWidth;
    }
}
