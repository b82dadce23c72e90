/*
 * Loads and shows one rewarded interstitial ad. loadAd2 fetches the ad, binds paid-event reporting
 * and signals the shared listener on success or failure. showAd attaches full-screen callbacks
 * that map shown, dismissed and failed-to-show onto listener open and close events, applies any
 * server-side verification options and tracks the show in rewardState. clearAd unhooks the
 * callback and drops the ad, so the next show needs a fresh load.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import ad.analytics.AdAnalyticsHelper;

import util.Logger;

import app.ads2.AdManager;

public class RewardInterstitialAdAgent extends RewardedAdAgent {

    /**
     * Progress of the current show: 0 before showing, 1 once the ad is displayed, 2 after the
     * reward is granted.
     */
    private int rewardState;

    protected RewardInterstitialAdAgent(Context context, String key, String adPosId) {
        super(context, key, adPosId);
        rewardState = 0;
    }

    private RewardedInterstitialAd rewardedInterstitialAd;

    private void bindPaidEventListener(RewardedInterstitialAd ad) {
        ad.setOnPaidEventListener(AdValue -> {
            // Response info goes to analytics as returned, whether or not it is null.
            ResponseInfo responseInfo = ad.getResponseInfo();
            AdAnalyticsHelper.getInstance().onPaidEvent(getType(), AdValue, responseInfo);
        });
    }

    @Override
    protected boolean showAd(Activity a) {
        if (Logger.debug) Log.e("RewardAdAgent", "showAd:11111");
        // Without a loaded ad or an activity nothing is attached and false is returned.
        if (rewardedInterstitialAd == null || a == null) return false;
        if (Logger.debug) Log.e("RewardAdAgent", "showAd:2222");
        // Set fresh on each show so close and open events go to the current listener.
        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A show failure is reported as a close, so the owner follows the same path as
                // after a normal dismissal.
                super.onAdFailedToShowFullScreenContent(adError);
                listener.onAdClosed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                rewardState = 1;
                listener.onAdOpened();
            }
        });
        // Applied only when verification options were supplied; otherwise the ad shows without
        // them.
        if (verificationOptions != null) {
            rewardedInterstitialAd.setServerSideVerificationOptions(verificationOptions);
        }
        rewardedInterstitialAd.show(a, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if (Logger.debug) Log.e("RewardAdAgent", "onUserEarnedReward:");
                // Set when the SDK grants the reward; the reward and the dismissal are separate
                // events.
                rewardState = 2;
            }
        });
        return true;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    protected void loadAd2(String adPosId) {
        // A successful load replaces any earlier ad; on failure the old ad stays and the error is
        // handed to the listener.
        RewardedInterstitialAd.load(getContext(), adPosId, AdManager.buildAdRequest(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd tempAd) {
                super.onAdLoaded(tempAd);
                rewardedInterstitialAd = tempAd;
                bindPaidEventListener(tempAd);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                listener.onAdFailedToLoad(adError);
            }
        });
        if (Logger.debug) Log.v("RewardAdAgent", "loadAdByOrder:" + toString());
    }

    @Override
    protected void clearAd() {
        // Removing the callback keeps a dropped ad from sending further events to the listener.
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.setFullScreenContentCallback(null);
            rewardedInterstitialAd = null;
        }
    }

}
