/*
 * Wraps the Google Mobile Ads preloaders, choosing the app-open, interstitial or rewarded
 * preloader for group type 6, 2 or 5; any other type is neither started nor polled. A PoolState
 * per group name mirrors the SDK buffer. In it, loading marks a started preloader, available
 * counts ads believed ready, and expireTime is pushed five minutes ahead on every change. takeAd
 * polls the SDK and may restart preloading when the local count reaches zero. Each preloaded-ad
 * event hands an ad to a waiting callback after a short delay on the main thread.
 */
package adv.pool;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAdPreloader;
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAdPreloader;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import util.MainThreadExecutor;
import util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.BaseAd;
import app.ads2.AdManager;

public class GoogleAdmobPool extends BaseAdPool {

    /**
     * Maps a group name to its state. Entries are created on first lookup and are never removed.
     */
    private final Map<String, PoolState> pools = new HashMap<>();

    private PoolState getState(String id) {
        PoolState state = pools.get(id);
        if (state == null) {
            state = new PoolState();
            pools.put(id, state);
        }
        return state;
    }

    /**
     * Asks the SDK for the live count instead of trusting the local one, then stores what is left
     * after taking one. For example, 3 available yields an ad and stores 2; an unsupported type
     * stores 0. The state is keyed by group name, while the SDK is queried by group id.
     */
    private Object pollAd(AdmobIdGroup idGroup) {
        PoolState state = getState(idGroup.getName());
        int numAdsAvailable = 0;
        Object result = null;
        if (idGroup.getType() == 6) {
            numAdsAvailable = AppOpenAdPreloader.getNumAdsAvailable(idGroup.getId());
            if (numAdsAvailable > 0) {
                result = AppOpenAdPreloader.pollAd(idGroup.getId());
                numAdsAvailable -= 1;
            }
        } else if (idGroup.getType() == 2) {
            numAdsAvailable = InterstitialAdPreloader.getNumAdsAvailable(idGroup.getId());
            if (numAdsAvailable > 0) {
                result = InterstitialAdPreloader.pollAd(idGroup.getId());
                numAdsAvailable -= 1;
            }
        } else if (idGroup.getType() == 5) {
            numAdsAvailable = RewardedAdPreloader.getNumAdsAvailable(idGroup.getId());
            if (numAdsAvailable > 0) {
                result = RewardedAdPreloader.pollAd(idGroup.getId());
                numAdsAvailable -= 1;
            }
        }
        state.available = numAdsAvailable;
        state.refreshExpiry();
        if (Logger.debug) {
            Log.v("AdvManager", "GoogleAdmobAdPool " + idGroup.getName() + "预加载消耗 当前数量:" + state.available);
        }
        return result;
    }

    private void preloadGroup(AdmobIdGroup idGroup, boolean force) {
        PoolState state = getState(idGroup.getName());
        // A start is skipped only when the preloader is already running, the call is not forced,
        // and either ads are counted or the last change is under five minutes old. So a running
        // preloader with no ads and no event for five minutes is rebuilt.
        if (state.loading && !force && (state.available > 0 || state.expireTime > System.currentTimeMillis())) {
            if (Logger.debug) {
                Log.v("AdvManager", "GoogleAdmobAdPool preloadAdmobAd :" + idGroup.getName() + " ignore");
            }
            return;
        }
        if (Logger.debug) {
            Log.v("AdvManager", "GoogleAdmobAdPool preloadAdmobAd :" + idGroup.getName());
        }
        if (idGroup.getType() == 6) {
            // The running preloader for this id is destroyed before a new one starts with a fresh
            // request and buffer size.
            if (state.loading) {
                AppOpenAdPreloader.destroy(idGroup.getId());
            }
            AppOpenAdPreloader.start(idGroup.getId(), new PreloadConfiguration.Builder(idGroup.getId()).setAdRequest(AdManager.buildAdRequest()).setBufferSize(AdManager.getBannerListeners().getBufferSize()).build(), new GooglePreloadCallback(idGroup));
        } else if (idGroup.getType() == 2) {
            if (state.loading) {
                InterstitialAdPreloader.destroy(idGroup.getId());
            }
            InterstitialAdPreloader.start(idGroup.getId(), new PreloadConfiguration.Builder(idGroup.getId()).setAdRequest(AdManager.buildAdRequest()).setBufferSize(AdManager.getBannerListeners().getBufferSize()).build(), new GooglePreloadCallback(idGroup));
        } else if (idGroup.getType() == 5) {
            if (state.loading) {
                RewardedAdPreloader.destroy(idGroup.getId());
            }
            // Rewarded preloading uses a buffer of one, while app-open and interstitial take the
            // size from the banner listeners.
            RewardedAdPreloader.start(idGroup.getId(), new PreloadConfiguration.Builder(idGroup.getId()).setAdRequest(AdManager.buildAdRequest()).setBufferSize(1).build(), new GooglePreloadCallback(idGroup));
        } else {
            return;
        }
        // Reached only for a supported type. The count restarts at 0 and is rebuilt by
        // onAdPreloaded events.
        state.loading = true;
        state.available = 0;
        state.refreshExpiry();
    }

    @Override
    public boolean hasAd(AdmobIdGroup idGroup) {
        // Answers from the local count only, without asking the SDK.
        return getState(idGroup.getName()).available > 0;
    }

    @Override
    public void preloadGroups(List<AdmobIdGroup> groups, boolean clear) {
        for (AdmobIdGroup idGroup : groups) {
            // clear is passed as force, so a clearing preload restarts every supported group's
            // preloader whatever its state.
            preloadGroup(idGroup, clear);
        }
    }

    @Override
    public void preload(String id) {
        AdmobIdGroup idGroup = RequestBuilder.getIdGroup(id);
        if (idGroup != null) {
            preloadGroup(idGroup, false);
        }
    }

    @Override
    public BaseAd takeAd(String id) {
        AdmobIdGroup idGroup = RequestBuilder.getIdGroup(id);
        if (idGroup == null) {
            return null;
        }
        Object ad = pollAd(idGroup);
        if (ad != null) {
            // A refill is requested only when this take left the count at zero. pollAd has just
            // refreshed expireTime, so this unforced call starts a preloader only if none is
            // marked loading.
            if (!hasAd(idGroup)) {
                preloadGroup(idGroup, false);
            }
            return BaseAd.createFromGroup(getContext(), idGroup, ad);
        }
        return null;
    }

    private class GooglePreloadCallback extends PreloadCallbackV2 {

        private final AdmobIdGroup idGroup;

        private GooglePreloadCallback(AdmobIdGroup idGroup) {
            this.idGroup = idGroup;
        }

        @Override
        public void onAdFailedToPreload(String adId, AdError error) {
            // A failure refreshes expireTime but keeps the count and the loading flag, which
            // postpones the five-minute rebuild in preloadGroup.
            super.onAdFailedToPreload(adId, error);
            if (Logger.debug) {
                Log.v("AdvManager", "GoogleAdmobAdPool " + idGroup.getName() + "预加载失败 :" + error);
            }
            getState(idGroup.getName()).refreshExpiry();
        }

        @Override
        public void onAdPreloaded(String adId, ResponseInfo responseInfo) {
            PoolState state = getState(idGroup.getName());
            state.available++;
            state.refreshExpiry();
            if (Logger.debug) {
                Log.v("AdvManager", "GoogleAdmobAdPool " + idGroup.getName() + "预加载成功 当前数量:" + state.available);
            }
            // After 100 ms on the main thread, if a callback waits for this group, one ad is
            // polled and given to the newest waiter. If another caller has already taken the ad,
            // pollAd returns null and nothing is delivered.
            MainThreadExecutor.getInstance().postDelayed(() -> {
                if (hasCallbacks(idGroup.getName())) {
                    Object ad = pollAd(idGroup);
                    if (ad != null) {
                        BaseAd adObject = BaseAd.createFromGroup(getContext(), idGroup, ad);
                        AdRouter.AdLoadCallback requester = pollCallback(idGroup.getName());
                        if (requester != null) {
                            requester.onAdLoaded(adObject);
                        }
                    }
                }
            }, 100);
        }

        @Override
        public void onAdsExhausted(String adId) {
            super.onAdsExhausted(adId);
            if (Logger.debug) {
                Log.v("AdvManager", "GoogleAdmobAdPool " + idGroup.getName() + "广告源已用尽");
            }
            PoolState state = getState(idGroup.getName());
            // Exhaustion zeroes the count but leaves loading set, so preloadGroup can skip a
            // restart until the five minutes pass.
            state.available = 0;
            state.refreshExpiry();
        }

    }

    private static class PoolState {

        boolean loading;
        int available;
        long expireTime;

        void refreshExpiry() {
            expireTime = System.currentTimeMillis() + 5 * 60 * 1000;
        }

    }



}
