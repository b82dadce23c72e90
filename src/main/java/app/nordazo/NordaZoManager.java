/*
 * Serves ads from the Google Mobile Ads preloaders, chosen by group type: 6 uses app-open, 2
 * interstitial and 5 rewarded, and any other type is ignored. findAd polls one ad for a named
 * group and wraps it in a BaseAd, starting a new preload when the pool is empty. removeAd only
 * restarts preloading. Each group name has a PreloadState, created on first lookup and shared with
 * the listeners.
 */
package app.nordazo;

import com.google.android.gms.ads.appopen.AppOpenAdPreloader;
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAdPreloader;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.HashMap;

import ads.BaseAd;
import app.ads.TypedHolder;
import app.stage.AdState;
import app.core2.AppLog;

public final class NordaZoManager extends TypedHolder {
    public final HashMap states = new HashMap<>();

    public NordaZoManager() {
        super(7);
    }

    public final boolean hasAds(AdmobIdGroup idGroup) {
        return getState(idGroup.getName()).availableCount > 0;
    }

    /**
     * Never returns null: an unknown key gets a fresh zeroed state that is stored, so later calls
     * return the same object.
     */
    public final PreloadState getState(String name) {
        HashMap map = states;
        PreloadState state = (PreloadState) map.get(name);
        if (state == null) {
            state = new PreloadState();
            map.put(name, state);
        }
        return state;
    }

    /** 尝试从预加载池取出一条广告，同时更新缓存数量 */
    public final Object pollAd(AdmobIdGroup group) {
        PreloadState state = getState(group.getName());
        int type = group.getType();
        Object obj = null;
        int t;
        // The count is read before polling, so a successful poll stores one less: 3 available
        // gives 2. An unmatched type leaves t at 0 and obj null.
        if (type != 6) {
            t = 0;
            if (group.getType() != 2) {
                if (group.getType() == 5) {
                    int ads = RewardedAdPreloader.getNumAdsAvailable(group.getId());
                    if (ads > 0) {
                        obj = RewardedAdPreloader.pollAd(group.getId());
                        t = ads - 1;
                    } else {
                        t = ads;
                    }
                }
            } else {
                int ads2 = InterstitialAdPreloader.getNumAdsAvailable(group.getId());
                if (ads2 > 0) {
                    obj = InterstitialAdPreloader.pollAd(group.getId());
                    t = ads2 - 1;
                } else {
                    t = ads2;
                }
            }
        } else {
            int ads3 = AppOpenAdPreloader.getNumAdsAvailable(group.getId());
            if (ads3 > 0) {
                obj = AppOpenAdPreloader.pollAd(group.getId());
                t = ads3 - 1;
            } else {
                t = ads3;
            }
        }

        // Overwrites the listener's running count with the preloader's figure and renews the
        // expiry even when nothing was polled.
        state.availableCount = t;
        state.expiresAt = System.currentTimeMillis() + 300000;
        boolean debug = AppLog.inCompany;
        return obj;
    }

    /** 启动预加载请求 */
    public final void startPreload(AdmobIdGroup group, boolean force) {
        PreloadState state = getState(group.getName());
        // Skips only when already loading, not forced, ads still counted and the expiry still
        // ahead; any one of force, an empty count or an expired time restarts loading. For example,
        // loading with 0 ads restarts, but loading with 1 ad and two minutes left does not.
        if (!state.loading || force || state.availableCount == 0 || state.expiresAt <= System.currentTimeMillis()) {
            boolean debug = AppLog.inCompany;
            if (group.getType() == 6) {
                // A running preloader for the id is destroyed first, so one id never has two
                // running.
                if (state.loading) {
                    AppOpenAdPreloader.destroy(group.getId());
                }
                String id = group.getId();
                PreloadConfiguration build = new PreloadConfiguration.Builder(group.getId()).setAdRequest(AdState.buildAdRequest()).setBufferSize(2).build();
                AppOpenAdPreloader.start(id, build, new NordaZoListener(this, group));
            } else if (group.getType() == 2) {
                if (state.loading) {
                    InterstitialAdPreloader.destroy(group.getId());
                }
                String id2 = group.getId();
                PreloadConfiguration build2 = new PreloadConfiguration.Builder(group.getId()).setAdRequest(AdState.buildAdRequest()).setBufferSize(2).build();
                InterstitialAdPreloader.start(id2, build2, new NordaZoListener(this, group));
            } else if (group.getType() == 5) {
                if (state.loading) {
                    RewardedAdPreloader.destroy(group.getId());
                }
                // Rewarded keeps a buffer of 1, while app-open and interstitial keep 2.
                RewardedAdPreloader.start(group.getId(), new PreloadConfiguration.Builder(group.getId()).setAdRequest(AdState.buildAdRequest()).setBufferSize(1).build(), new NordaZoListener(this, group));
            } else {
                // Other types return before any state change, so their loading flag stays false.
                return;
            }
            // After a start the count reads 0 until onAdPreloaded raises it.
            state.loading = true;
            state.availableCount = 0;
            state.expiresAt = System.currentTimeMillis() + 300000;
            return;
        }
        boolean debug = AppLog.inCompany;
    }

    @Override
    public final BaseAd findAd(String name) {
        AdmobIdGroup group = RequestBuilder.getIdGroup(name);
        if (group != null) {
            Object pollAd = pollAd(group);
            if (pollAd != null) {
                // Preloading restarts unforced, and only when this poll emptied the pool.
                if (!hasAds(group)) {
                    startPreload(group, false);
                }
                return BaseAd.createFromGroup(getApplication(), group, pollAd);
            }
        }

        // Null for an unknown name or an empty pool, and in that case no preload is started.
        return null;
    }

    @Override
    public final void removeAd(String name) {
        AdmobIdGroup idGroup = RequestBuilder.getIdGroup(name);
        if (idGroup == null) {
            return;
        }

        // Unforced, so an active load that still has ads and an unexpired time is left alone.
        startPreload(idGroup, false);
    }
}
