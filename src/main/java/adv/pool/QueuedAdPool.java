/*
 * Keeps at most one BaseAd per key in loadedAds and loads new ads one at a time. enqueue appends
 * to readyQueue, and a main-thread handler loads the head, then reschedules itself after a
 * device-class delay until the queue is empty. Taking a finished ad removes it and queues a
 * replacement at once. A successful load goes straight to the newest waiting callback. A failed
 * load of some types can be retried ten seconds later with a raised priority.
 */
package adv.pool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.prisario.adv.request.AdmobIdGroup;

import common.DeviceClass;
import util.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ads.AdCallbackAdapter;
import ads.BaseAd;
import app.ads2.AdManager;

/**
 * 自研广告池。
 *
 * <p>设计要点：</p>
 * <ul>
 *   <li>池内同一 id 同时只有一个槽位。take 时取走已加载的实例，
 *       释放未成功的实例，并按 id 重新预加载新实例。</li>
 *   <li>待加载的实例进入队列，由主线程 Handler 按间隔依次加载。</li>
 *   <li>加载失败时按条件延迟重试。</li>
 * </ul>
 */
public class QueuedAdPool extends BaseAdPool {

    /**
     * Maps a key to its current slot. preloadGroups keys by group name, while preload and takeAd
     * key by the id they are given.
     */
    private final Map loadedAds = new HashMap<String, BaseAd>();
    private final LinkedList<BaseAd> readyQueue = new LinkedList<>();
    /**
     * True while a handler message is pending or running, so enqueue keeps at most one dispatch
     * chain alive.
     */
    private boolean dispatching;
    /**
     * Spacing in ms between queued loads, computed once; 0 means it is not yet set.
     */
    private long retryDelay;
    private final Handler dispatchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!readyQueue.isEmpty()) {
                // Each message starts only one load; the rest wait for later messages.
                BaseAd ad = readyQueue.removeFirst();
                ad.addListener(new LoadCallback(ad));
                ad.load();
            }
            if (!readyQueue.isEmpty()) {
                sendEmptyMessageDelayed(0, getDispatchDelay());
            } else {
                dispatching = false;
            }
        }

    };

    private long getDispatchDelay() {
        // Picks 1000, 750 or 500 ms for low-end, mid-end or other devices. For example, a mid-end
        // device starts three queued ads at 0, 750 and 1500 ms.
        if (retryDelay == 0) {
            if (DeviceClass.isLowEnd()) {
                retryDelay = 1000;
            } else if (DeviceClass.isMidEnd()) {
                retryDelay = 750;
            } else {
                retryDelay = 500;
            }
        }
        return retryDelay;
    }

    @Override
    public boolean hasAd(AdmobIdGroup idGroup) {
        BaseAd ad = (BaseAd) loadedAds.get(idGroup.getName());
        // A slot that is idle, loading or failed counts as not ready.
        return ad != null && ad.getState() == BaseAd.STATE_LOADED;
    }

    @Override
    public void preloadGroups(List<AdmobIdGroup> groups, boolean clear) {
        // Clearing releases every held ad, empties the queue and cancels the pending message, so
        // the next enqueue starts a fresh chain.
        if (clear) {
            for (Object held : loadedAds.values()) {
                ((BaseAd) held).release();
            }
            loadedAds.clear();
            readyQueue.clear();
            dispatchHandler.removeMessages(0);
            dispatching = false;
        }
        for (AdmobIdGroup idGroup : groups) {
            BaseAd ad = (BaseAd) loadedAds.get(idGroup.getName());
            // An unexpired slot is kept whatever its state, so an ad that is still loading is not
            // queued twice.
            if (ad != null && !ad.isExpired()) {
                continue;
            }
            if (ad != null) {
                ad.release();
            }
            if (Logger.debug) {
                Log.v("AdvManager", "Custom preloadAdmobAd :" + idGroup.getName());
            }
            ad = BaseAd.createFromGroup(getContext(), idGroup, null);
            if (ad != null) {
                loadedAds.put(idGroup.getName(), ad);
                enqueue(ad);
            }
        }
    }

    @Override
    public void preload(String adId) {
        if (Logger.debug) {
            Log.v("AdvManager", "preloadAdmobAd :" + adId);
        }
        BaseAd ad = (BaseAd) loadedAds.get(adId);
        if (ad != null && !ad.isExpired()) {
            return;
        }
        if (ad != null) {
            ad.release();
        }
        ad = BaseAd.createFromId(getContext(), adId, null);
        if (ad != null) {
            loadedAds.put(adId, ad);
            enqueue(ad);
        }
    }

    @Override
    public BaseAd takeAd(String adId) {
        BaseAd ad = (BaseAd) loadedAds.get(adId);
        if (ad != null) {
            // An ad still idle or loading stays in place and no replacement is queued. Any other
            // non-loaded ad is released and null is returned, but a replacement is still queued.
            if (ad.getState() == BaseAd.STATE_IDLE || ad.getState() == BaseAd.STATE_LOADING) {
                return null;
            }
            loadedAds.remove(adId);
            if (ad.getState() != BaseAd.STATE_LOADED) {
                ad.release();
                ad = null;
            }
        }
        // Also reached when the key has no slot, so a first take returns null and starts a load.
        BaseAd next = BaseAd.createFromId(getContext(), adId, null);
        if (next != null) {
            loadedAds.put(adId, next);
            enqueue(next);
        }
        return ad;
    }

    public void enqueue(BaseAd ad) {
        readyQueue.add(ad);
        if (!dispatching) {
            dispatching = true;
            dispatchHandler.sendEmptyMessage(0);
        }
    }

    private final class LoadCallback extends AdCallbackAdapter {

        private final BaseAd ad;

        private LoadCallback(BaseAd ad) {
            this.ad = ad;
        }

        @Override
        public void onAdLoadResult(boolean success) {
            // The listener detaches itself, so each load result is handled once.
            ad.removeListener(this);
            if (success) {
                // With no waiter, the ad simply stays in loadedAds for a later takeAd or hasAd.
                AdRouter.AdLoadCallback requester = pollCallback(ad.getGroupName());
                if (requester != null) {
                    //有请求者在等待时直接交给它，并重新预加载
                    loadedAds.remove(ad.getGroupName());
                    requester.onAdLoaded(ad);
                    preload(ad.getGroupName());
                }
            } else {
                if (AdManager.getAdListeners().isLoadRetryEnabled()) {
                    //加载失败后延迟 10 秒重试
                    if (ad.getType() == 1 || ad.getType() == 4
                            || ad.getType() == 2 || ad.getType() == 8) {
                        // Only priorities below 3 retry, and each retry sets priority plus one.
                        // For example, an ad failing at priority 0 is retried at 1, 2 and 3, and a
                        // failure at 3 stops.
                        int priority = ad.getPriority();
                        if (priority < 3) {
                            String groupName = ad.getGroupName();
                            int adId = ad.getId();
                            dispatchHandler.postDelayed(() -> {
                                BaseAd loadedAd = (BaseAd) loadedAds.get(groupName);
                                // The retry runs only if the slot still holds this same ad id and
                                // that ad is still failed. A take, a clear or a new preload in the
                                // meantime replaces the slot and cancels the retry.
                                if (loadedAd == null || loadedAd.getId() != adId || loadedAd.getState() != BaseAd.STATE_FAILED) {
                                    return;
                                }
                                loadedAd.release();
                                if (Logger.debug) {
                                    Log.v("AdvManager", "start load ad retry:" + groupName);
                                }
                                // The retry is created from the group name, which is the key its
                                // slot uses.
                                BaseAd retry = BaseAd.createFromId(getContext(), groupName, null);
                                if (retry != null) {
                                    retry.setPriority(priority + 1);
                                    loadedAds.put(groupName, retry);
                                    enqueue(retry);
                                }
                            }, 10000);
                        }
                    }
                }

            }
        }

    }

}
