package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.prisario.adv.NativeAdsContainer;

import ad.analytics.AdAnalyticsHelper;

import util.Logger;

import app.ads2.AdManager;

public class NativeAdAgent extends BaseAd {
    private final int agentType;
    private NativeAdsContainer adsContainer;
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;
    private AdLoader adLoader;

    public NativeAdAgent(Context context, String key, int agentType, String admobId) {
        super(context, key, admobId);
        this.agentType = agentType;
    }

    private void bindPaidEventListener(com.google.android.gms.ads.nativead.NativeAd ad) {
        ad.setOnPaidEventListener(adValue -> {
            ResponseInfo responseInfo = ad.getResponseInfo();
            if (responseInfo != null) {
                AdAnalyticsHelper.getInstance().onPaidEvent(getType(), adValue, responseInfo);
            }
        });
    }

    @Override
    protected boolean showAd(Activity activity) {
        if (adsContainer == null || nativeAd == null) {
            if (Logger.debug) Log.v("NativeAdAgent", "showAd failed!");
            return false;
        }
        if (Logger.debug) Log.v("NativeAdAgent", "showAd succeed!");
        adsContainer.setAd(nativeAd);
        return true;
    }

    public void setAdsContainer(NativeAdsContainer adsContainer) {
        this.adsContainer = adsContainer;
    }

    @Override
    public int getType() {
        return agentType != 0 ? agentType : 4;
    }

    @Override
    protected void loadAd2(String adPosId) {
        adLoader = new AdLoader.Builder(getContext(), adPosId).forNativeAd(ad -> {
                    this.nativeAd = ad;
                    bindPaidEventListener(ad);
                    notifyLoaded(true);
                    if (adsContainer != null) {
                        show();
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build())
                .withAdListener(listener).build();
        adLoader.loadAd(AdManager.buildAdRequest());
        if (Logger.debug) Log.v("NativeAdAgent", "loadAdByOrder:" + toString());
    }

    @Override
    protected void notifyLoaded(boolean loaded) {
        super.notifyLoaded(loaded);
        if (!loaded) {
            clearAd();
        }
    }

    @Override
    protected void releaseAfterClose() {
        if (adsContainer != null) adsContainer.f();
    }

    @Override
    protected void clearAd() {
        if (adsContainer != null) {
            adsContainer.removeAllViews();
            adsContainer = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
