/*
 * Wraps a Google Mobile Ads InterstitialAd in the BaseAd lifecycle. Loading fills the
 * interstitialAd field and forwards success or failure to BaseAd's shared listener. Showing
 * attaches a full-screen callback that maps shown to opened, and both dismissal and a failed show
 * to closed, so either path ends in notifyClosed and release.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ad.analytics.AdAnalyticsHelper;
import app.ads2.AdManager;

public class InterstitialAdAgent extends BaseAd {

    /**
     * Set by a successful load or by setAd, and nulled by clearAd; showAd returns false while it
     * is null.
     */
    private InterstitialAd interstitialAd;

    protected InterstitialAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
    }

    private void bindPaidListener(InterstitialAd interstitialAd) {
        interstitialAd.setOnPaidEventListener(value -> {
            ResponseInfo responseInfo = interstitialAd.getResponseInfo();
            AdAnalyticsHelper.getInstance().onPaidEvent(getType(), value, responseInfo);
        });
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected boolean showAd(Activity activity) {
        if (interstitialAd != null && activity != null) {
            // Attached before show() so the first full-screen event is caught.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    listener.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failed show is reported as closed, so the agent still reaches release.
                    listener.onAdClosed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    listener.onAdOpened();
                }
            });
            interstitialAd.show(activity);
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd2(String id) {
        // A new load callback per request; only its success writes the field.
        InterstitialAd.load(getContext(), id, AdManager.buildAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                bindPaidListener(interstitialAd);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                listener.onAdFailedToLoad(error);
            }
        });
    }


    @Override
    protected void clearAd() {
        if (interstitialAd != null) {
            // Detaching the callback keeps a late dismissal from calling notifyClosed after
            // release.
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
    }

    @Override
    public void setAd(Object ad) {
        if (ad instanceof InterstitialAd) {
            interstitialAd = (InterstitialAd) ad;
            bindPaidListener(interstitialAd);
            notifyLoaded(true);
        }
    }
}
