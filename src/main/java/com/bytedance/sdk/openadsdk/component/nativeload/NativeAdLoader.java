/*
 * Loads native ads through the shared ad requester and turns each returned ad model into a native
 * ad object for the caller. One lazily created loader issues the request. Its callback builds the
 * ad objects, starts video preloading where settings allow, hands the first built ad to the
 * listener and reports the load event. An empty response ends with error -3, and a response that
 * yields no deliverable ad ends with error -4.
 */
package com.bytedance.sdk.openadsdk.component.nativeload;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.media.player.api.model.VideoPreloadRequest;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CacheDirFactory;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.common.BaseAdListener;
import com.bytedance.sdk.openadsdk.core.AdRequestCallback;
import com.bytedance.sdk.openadsdk.core.AdRequester;
import com.bytedance.sdk.openadsdk.core.ErrorMessages;
import com.bytedance.sdk.openadsdk.core.GlobalConfig;
import com.bytedance.sdk.openadsdk.core.model.AdLoadEvent;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.AdRequestParams;
import com.bytedance.sdk.openadsdk.core.model.AdResponse;
import com.bytedance.sdk.openadsdk.core.video.preload.VideoPreloader;
import com.bytedance.sdk.openadsdk.nativead.impl.NativeAdImpl;
import com.bytedance.sdk.openadsdk.nativead.impl.template.TemplateNativeAd;
import com.bytedance.sdk.openadsdk.nativead.impl.template.TemplateVideoNativeAd;
import com.bytedance.sdk.openadsdk.oem.IPBroadcastReceiver;
import com.bytedance.sdk.openadsdk.stats.LoadTimeReporter;
import com.bytedance.sdk.openadsdk.utils.Stopwatch;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {

    /**
     * Volatile so that a thread reading this field in the double-checked lock never sees a partly
     * constructed loader.
     */
    private static volatile NativeAdLoader instance;
    /**
     * Fetched once at construction; since only one loader exists, every load shares this
     * requester.
     */
    private final AdRequester adLoader = GlobalConfig.getAdRequester();

    private NativeAdLoader() {
    }

    /**
     * The outer check skips locking once the loader exists; the inner check stops two threads that
     * both saw null from each creating a loader.
     */
    public static NativeAdLoader getInstance() {
        if (instance == null) {
            synchronized (NativeAdLoader.class) {
                if (instance == null) {
                    instance = new NativeAdLoader();
                }
            }
        }
        return instance;
    }

    public void loadNativeAd(Context context, AdSlot adSlot, BaseAdListener listener) {
        // Started before the request, so the elapsed time covers both the network round trip and
        // building the ad objects.
        final Stopwatch te = Stopwatch.start();

        adLoader.loadAds(adSlot, new AdRequestParams(), 5, new AdRequestCallback() {
            @Override
            public void onError(int i, String s) {
                // Requester errors go to the listener unchanged, and no load event is reported for
                // them here.
                listener.onError(i, s);
            }

            @Override
            public void onSuccess(AdResponse response, AdLoadEvent event) {
                final List<PAGNativeAd> list = new ArrayList<>();
                // A null or empty ad list is reported as error -3 with result type 4, and nothing
                // after this runs.
                if (response.getAds() == null || response.getAds().isEmpty()) {
                    listener.onError(-3, ErrorMessages.getMessage(-3));
                    event.setErrorCode(-3);
                    event.setResultType(4);
                    AdLoadEvent.report(event);
                    return;
                }
                List<AdModel> ads = response.getAds();

                for (AdModel ad : ads) {
                    // Ads that are neither video nor loadable get no native ad object, but they
                    // still reach the preload step below.
                    if (AdModel.isVideoAd(ad) || (ad != null && ad.isLoadable())) {
                        // Pick the native ad implementation by render type and video presence
                        PAGNativeAd nativeAd = null;
                        // Only render type 2 selects the template classes. For example, type 2
                        // with video info gives TemplateVideoNativeAd, while any other type gives
                        // NativeAdImpl even when the ad has video.
                        if (ad.getRenderType() != 2) {
                            nativeAd = new NativeAdImpl(context, ad, 5, adSlot);
                        } else if (ad.getVideoInfo() != null) {
                            nativeAd = new TemplateVideoNativeAd(context, ad, adSlot);
                        } else {
                            nativeAd = new TemplateNativeAd(context, ad, adSlot);
                        }

                        // Ads are collected only for a PAGNativeAdLoadListener; for other listener
                        // types the list stays empty and the load ends with error -4.
                        if (listener instanceof PAGNativeAdLoadListener) {
                            list.add(nativeAd);
                        }
                    }

                    if (AdModel.isVideoAd(ad) && ad.getVideoInfo() != null && ad.getVideoInfo().getVideoUrl() != null) {
                        int pg = ad.getSlotType();
                        // Preloading is gated twice: first by the slot type, passed as a string,
                        // and then by the global video preload switch.
                        if (GlobalConfig.getSettings().isPreloadAllowed(String.valueOf(pg))) {
                            if (GlobalConfig.getSettings().isVideoPreloadEnabled()) {
                                if (ad.getVideoInfo() != null) {
                                    // The main and backup videos are both marked before the
                                    // request is issued.
                                    ad.getVideoInfo().setPreloadState(1);
                                }
                                if (ad.getBackupVideoInfo() != null) {
                                    ad.getBackupVideoInfo().setPreloadState(1);
                                }

                                VideoPreloadRequest preloadRequest = AdModel.createPreloadRequest(
                                        CacheDirFactory.getICacheDir(ad.getCacheType()).getVideoCacheDir(), ad);
                                preloadRequest.putExtra("material_meta", ad);
                                preloadRequest.putExtra("ad_slot", adSlot);

                                // No callback is passed, so the preload outcome is not observed
                                // here.
                                VideoPreloader.preload(preloadRequest, null);
                            }

                        }
                        IPBroadcastReceiver.ro(context, ad);
                    }
                }

                // Only the first built ad is delivered, even when several were built.
                if (listener instanceof PAGNativeAdLoadListener && !list.isEmpty()) {
                    // Load time is reported only for requests carrying bid adm. It is recorded
                    // against the first model in the response, which can differ from the delivered
                    // ad when earlier models were skipped.
                    if (adSlot != null && !TextUtils.isEmpty(adSlot.getBidAdm())) {
                        long loadTime = te.getElapsedTime();
                        LoadTimeReporter.report(ads.get(0), loadTime);
                    }
                    if (listener instanceof PAGNativeAdLoadListener) {
                        ((PAGNativeAdLoadListener)listener).onAdLoaded(list.get(0));
                    }
                    // A successful load is reported only when the event carries items; otherwise
                    // the method returns after delivery.
                    if (event.getItems() == null || event.getItems().isEmpty()) {
                        return;
                    }
                    event.setResultType(4);
                    AdLoadEvent.report(event);
                } else {
                    listener.onError(-4, ErrorMessages.getMessage(-4));
                    event.setErrorCode(-4);
                    event.setResultType(4);
                    AdLoadEvent.report(event);
                }
            }
        });
    }
}
