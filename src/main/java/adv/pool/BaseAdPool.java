/*
 * Shared base for both pools. requestAd first tries takeAd, and only on a miss starts a preload
 * and parks the caller's callback under the id. The subclass later pops that callback with
 * pollCallback once an ad finishes loading. Subclasses supply takeAd, preload, hasAd and
 * preloadGroups. The callback map is a plain HashMap with no locking, and hasCallbacks and
 * getCallbackQueue throw when called off the main thread while strict logging is on.
 */
package adv.pool;

import android.content.Context;

import com.lb.library.AppActivityTracker;

import util.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import ads.BaseAd;
import app.task.ThreadPools;

/**
 * 广告池抽象基类——承载两个具体池（{@link GoogleAdmobPool}、{@link QueuedAdPool}）
 * 共有的三件事：
 * <ol>
 *   <li>requestAd 的骨架（先取就绪广告 → 触发 preload → 登记 callback）；</li>
 *   <li>按 id 维护 callback 列表（LinkedList）；</li>
 *   <li>对外暴露 getContext()，子类不用再各自调 AppActivityTracker。</li>
 * </ol>
 * 真正的"底层广告源怎么加载 / 就绪态 / 取广告"交给子类实现。
 */
public abstract class BaseAdPool implements AdPool {

    /** 广告 id → callback 队列；从尾部 add/removeLast，即 LIFO */
    private final Map cache = new HashMap<String, LinkedList<AdRouter.AdLoadCallback>>();

    @Override
    public void clear() {
        // Drops every waiting callback without calling it; ads held by the subclasses are
        // untouched.
        cache.clear();
    }

    @Override
    public void requestAd(String id, boolean onlyFromCache, AdRouter.AdLoadCallback callback) {
        // takeAd runs before the cache-only check, so whatever refill the subclass does on a take
        // happens even for a cache-only request.
        BaseAd ad = takeAd(id);
        if (ad != null) {
            callback.onAdLoaded(ad);
            return;
        }
        if (onlyFromCache) {
            callback.onAdLoaded(null);
            return;
        }
        preload(id);
        addCallback(id, callback);
    }

    @Override
    public void removeCallback(String id, AdRouter.AdLoadCallback callback) {
        getCallbackQueue(id).remove(callback);
    }

    public Context getContext() {
        return AppActivityTracker.getInstance().getApplication();
    }

    /** 该 id 下是否有挂起的异步请求者 */
    protected boolean hasCallbacks(String id) {
        if (Logger.strict && !ThreadPools.isMainThread()) {
            throw new IllegalThreadStateException("This method must be called in main thread!");
        }
        LinkedList<AdRouter.AdLoadCallback> callbacks = (LinkedList<AdRouter.AdLoadCallback>) cache.get(id);
        return callbacks != null && !callbacks.isEmpty();
    }

    protected LinkedList<AdRouter.AdLoadCallback> getCallbackQueue(String adId) {
        if (Logger.strict && !ThreadPools.isMainThread()) {
            throw new IllegalThreadStateException("This method must be called in main thread!");
        }
        LinkedList<AdRouter.AdLoadCallback> callbacks = (LinkedList) cache.get(adId);
        if (callbacks == null) {
            callbacks = new LinkedList<>();
            cache.put(adId, callbacks);
        }
        return callbacks;
    }

    protected AdRouter.AdLoadCallback pollCallback(String id) {
        LinkedList<AdRouter.AdLoadCallback> callbacks = getCallbackQueue(id);
        // Takes the most recently added callback, so with A then B waiting, B gets the first
        // loaded ad. Returns null when none wait.
        return callbacks.isEmpty() ? null : callbacks.removeLast();
    }

    protected void addCallback(String id, AdRouter.AdLoadCallback callback) {
        LinkedList<AdRouter.AdLoadCallback> callbacks = getCallbackQueue(id);
        // A callback is registered at most once per id, so repeated requests from one caller
        // before delivery yield a single answer.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

}
