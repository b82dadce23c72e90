/*
 * Routes every ad call to one of two pools. An id whose group has type 6 goes to the Google pool
 * while the Google-preload switch is on. Every other id goes to the queued pool, including one
 * that has no group. Loading, taking and preloading first require the main screen to be shown, and
 * loadAd, tryTakeAd and preload also require RequestBuilder to allow the request. preloadAll
 * splits the configured preload ids between the two pools and can start the queued pool after a
 * delay.
 */
package adv.pool;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import util.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;

import ads.BaseAd;
import app.ads2.AdManager;

/**
 * 广告路由器 + 广告池的门面：对外暴露广告加载/预加载/读取入口。
 *
 * 内部持有两个 {@link AdPool} 实现——
 * <ul>
 *   <li>{@link #defaultPool}：自研广告池，承载除 Google 池以外的所有 ID</li>
 *   <li>{@link #googlePool}：Google 预加载池，开关打开时承载 type=6 的 ID</li>
 * </ul>
 * 调用方只跟门面打交道，路由器按 idGroup.getType() 把每个
 * 请求转给对应池。
 */
public class AdRouter {

    /**
     * Receives the ad, or null when the request is refused or a cache-only lookup finds nothing.
     */
    public interface AdLoadCallback {

        void onAdLoaded(BaseAd ad);

    }

    private final AdPool defaultPool = new QueuedAdPool();
    private final AdPool googlePool = new GoogleAdmobPool();

    /**
     * The switch is read again on every call, so turning it off sends later calls for type 6 ids
     * to the queued pool.
     */
    private AdPool selectPool(String id) {
        AdmobIdGroup idGroup = RequestBuilder.getIdGroup(id);
        if (idGroup == null || useDefaultPool(idGroup.getType())) return defaultPool;
        return googlePool;
    }

    /** 开关关闭或类型不是 6 时使用自研池 */
    private boolean useDefaultPool(int type) {
        return !AdManager.getAdListeners().isGooglePreloadEnabled()
                || (type != 6);
    }

    /** 移除该 id 下的回调 */
    public void removeCallback(String id, AdLoadCallback callback) {
        selectPool(id).removeCallback(id, callback);
    }

    /**
     * 清除所有挂起的回调
     */
    public void clearCache() {
        googlePool.clear();
        defaultPool.clear();
    }


    /**
     * 手动加载广告
     *
     * @param id       广告 id
     * @param intent   交给 RequestBuilder 校验的参数
     * @param onlyFrom 只从缓存中取
     * @param callback 广告加载回调
     */
    public void loadAd(String id, String intent, boolean onlyFrom, AdLoadCallback callback) {
        if (AdManager.isMainShown() && RequestBuilder.isRequestAllowed(id, intent)) {
            selectPool(id).requestAd(id, onlyFrom, callback);
        } else {
            // A refused request is answered at once with null instead of being registered, so the
            // caller still gets exactly one answer.
            callback.onAdLoaded(null);
        }
    }

    /**
     * 取出下次广告
     *
     * @param id 广告 id
     * @return 广告
     */
    public BaseAd tryTakeAd(String id, String intent) {
        if (AdManager.isMainShown() && RequestBuilder.isRequestAllowed(id, intent)) {
            return selectPool(id).takeAd(id);
        }
        return null;
    }

    /**
     * 取出下次广告
     *
     * @param id 广告 id
     * @return 广告
     */
    public BaseAd takeAd(String id, String intent) {
        // Unlike tryTakeAd, this skips the RequestBuilder check and only requires the main screen.
        if (AdManager.isMainShown()) {
            return selectPool(id).takeAd(id);
        }
        return null;
    }


    /**
     * 判断一个ID下的广告是否已经就绪
     *
     * @param id 广告 id
     * @return true则已经就绪
     */
    public boolean isReady(String id) {
        // Uses the same type test as selectPool, but an id with no group returns false instead of
        // asking the queued pool.
        AdmobIdGroup idGroup = RequestBuilder.getIdGroup(id);
        if (idGroup == null) return false;
        if (useDefaultPool(idGroup.getType())) {
            return defaultPool.hasAd(idGroup);
        } else {
            return googlePool.hasAd(idGroup);
        }
    }

    /**
     * 预加载广告
     *
     * @param id 广告 id
     */
    public void preload(String id) {
        if (AdManager.isMainShown()) {
            if (RequestBuilder.isRequestAllowed(id, null)) {
                selectPool(id).preload(id);
            }
        }
    }

    /**
     * 预加载所有广告；clearCached 为 true 时丢弃已有缓存重新加载
     */
    public void preloadAll(boolean clearCached) {
        List<String> ids = AdManager.getBannerListeners().getPreloadIds();
        List<AdmobIdGroup> defaultGroups = new ArrayList<>();
        List<AdmobIdGroup> googleGroups = new ArrayList<>();
        for (String id : ids) {
            AdmobIdGroup idGroup = RequestBuilder.getIdGroup(id);
            if (idGroup != null) {
                if (RequestBuilder.isGroupRequestAllowed(idGroup, null)) {
                    if (useDefaultPool(idGroup.getType())) {
                        defaultGroups.add(idGroup);
                    } else {
                        googleGroups.add(idGroup);
                    }
                }
            }
        }
        // The Google pool starts first. For example, with delay 2000 and at least one type 6 id,
        // the queued groups start two seconds later on the main thread; with no type 6 ids or a
        // delay of 0, both start now.
        if (!googleGroups.isEmpty()) {
            googlePool.preloadGroups(googleGroups, clearCached);
        }
        int preloadDelay = AdManager.getBannerListeners().getPreloadDelay();
        if (!defaultGroups.isEmpty()) {
            if ((!googleGroups.isEmpty()) && preloadDelay > 0) {
                //Google 池有请求时，延迟加载自研池
                MainThreadExecutor.getInstance().postDelayed(() -> {
                    defaultPool.preloadGroups(defaultGroups, clearCached);
                }, preloadDelay);
            } else {
                defaultPool.preloadGroups(defaultGroups, clearCached);
            }
        }
    }

}
