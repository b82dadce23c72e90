/*
 * Loads and shows one rewarded ad. loadAd2 fetches the ad and reports success or failure through
 * the shared listener; setAd lets an already-loaded RewardedAd be handed in, reported through
 * notifyLoaded instead. showAd attaches full-screen callbacks that turn shown, dismissed and
 * failed-to-show into listener open and close events, applies any server-side verification options
 * and tracks progress in rewardState. clearAd unhooks the full-screen callback and drops the ad.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ad.analytics.AdAnalyticsHelper;

import util.Logger;

import app.ads2.AdManager;

public class RewardAdAgent extends RewardedAdAgent {

    /**
     * Progress of the current show: 0 before showing, 1 once the ad is on screen, 2 after the user
     * earned the reward.
     */
    private int rewardState;

    protected RewardAdAgent(Context context, String key, String adPosId) {
        super(context, key, adPosId);
        rewardState = 0;
    }

    private RewardedAd rewardedAd;

    private void bindPaidEventListener(RewardedAd ad) {
        ad.setOnPaidEventListener(adValue -> {
            ResponseInfo responseInfo = ad.getResponseInfo();
            // Response info is passed to analytics as returned, without a null check.
            AdAnalyticsHelper.getInstance().onPaidEvent(getType(), adValue, responseInfo);
        });
    }

    @Override
    protected boolean showAd(Activity a) {
        if (Logger.debug) Log.e("RewardAdAgent", "showAd:11111");
        // Needs a loaded ad and a live activity; otherwise false is returned and no callbacks are
        // attached.
        if (rewardedAd == null || a == null) return false;
        if (Logger.debug) Log.e("RewardAdAgent", "showAd:2222");
        // The callback is set on each show, replacing any earlier one, so events always reach the
        // current listener.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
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
        // Verification options are optional; when null the ad is shown without server-side
        // verification.
        if (verificationOptions != null) {
            rewardedAd.setServerSideVerificationOptions(verificationOptions);
        }
        rewardedAd.show(a, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if (Logger.debug) Log.e("RewardAdAgent", "onUserEarnedReward:");
                // Set when the SDK grants the reward, which can come before or after dismissal.
                rewardState = 2;
            }
        });
        return true;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    protected void loadAd2(String adPosId) {
        // On success the ad replaces any earlier one; on failure the previous ad is kept, and the
        // error goes to the listener.
        RewardedAd.load(getContext(), adPosId, AdManager.buildAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd tempAd) {
                super.onAdLoaded(tempAd);
                rewardedAd = tempAd;
                bindPaidEventListener(tempAd);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                listener.onAdFailedToLoad(adError);
            }
        });
    }

    @Override
    protected void clearAd() {
        // Removing the callback stops a released ad from still sending close or open events to the
        // listener.
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
    }

    @Override
    public void setAd(Object ad) {
        // Any object other than a RewardedAd, including null, is ignored and no load is reported.
        if (ad instanceof RewardedAd) {
            rewardedAd = (RewardedAd) ad;
            bindPaidEventListener(rewardedAd);
            notifyLoaded(true);
        }
    }
}
