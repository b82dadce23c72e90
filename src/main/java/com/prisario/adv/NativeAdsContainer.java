/*
 * Frame that shows one native ad of its slot (groupName). loadAd asks for an ad when the slot is
 * configured and allowed, and otherwise hides the frame; once the ad arrives, setAd inflates the
 * ad layout (adLayoutId) into a NativeAdView, binds the ad to it and tells adBinder. With
 * autoControl (the default) the frame loads when attached to a window and drops its ad when
 * detached; without it the owner calls loadAd and destroyAds. Every frame on screen is listed in
 * AdContainers so the ads can be refreshed together. loadCount counts the loads started.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.request.RequestBuilder;

import ads.BaseAd;
import ads.NativeAdAgent;
import app.ads2.AdContainers;
import app.ads2.NativeAdBinder;
import app.ui.tasks.DeferredTask;

public class NativeAdsContainer extends FrameLayout {
    public static int loadCount;

    public String groupName = "ADMOB_NATIVE";
    public String adLabel;
    public int adLayoutId;
    public boolean autoControl = true;
    public NativeAdBinder adBinder;
    private BaseAd ad;

    public NativeAdsContainer(Context context) {
        super(context);
    }

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * A short label the ad layout may show next to the ad, such as "AD".
     */
    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    public void setInflateLayoutId(int layoutId) {
        this.adLayoutId = layoutId;
    }

    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    public void setOnNativeViewChangedListener(NativeAdBinder binder) {
        this.adBinder = binder;
    }

    /**
     * Starts a load for the slot, replacing any ad shown now.
     */
    public void loadAd() {
        destroyAds();
        if (!RequestBuilder.isRequestAllowed(groupName, null)) {
            setVisibility(View.GONE);
            return;
        }
        BaseAd newAd = BaseAd.createFromId(getContext(), groupName, null);
        if (newAd instanceof NativeAdAgent) {
            ad = newAd;
            ((NativeAdAgent) newAd).setAdsContainer(this);
            loadCount++;
            newAd.load();
        } else if (newAd != null) {
            newAd.release();
        }
    }

    public void refresh() {
        loadAd();
    }

    /**
     * Releases the ad and clears the frame.
     */
    public void destroyAds() {
        BaseAd oldAd = ad;
        ad = null;
        if (oldAd != null) {
            oldAd.release();
        }
        if (getChildCount() > 0) {
            removeAllViews();
            if (adBinder != null) {
                adBinder.bindNativeAdView(null);
            }
        }
    }

    /**
     * Shows a loaded ad in the ad layout; without a layout the frame keeps its views.
     */
    public void setAd(NativeAd nativeAd) {
        if (adLayoutId == 0) {
            return;
        }
        removeAllViews();
        NativeAdView adView = new NativeAdView(getContext());
        LayoutInflater.from(getContext()).inflate(adLayoutId, adView, true);
        bindAd(adView, nativeAd);
        addView(adView);
        setVisibility(View.VISIBLE);
        if (adBinder != null) {
            adBinder.bindNativeAdView(adView);
        }
    }

    public void bindAd(NativeAdView adView, NativeAd nativeAd) {
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdContainers.register(this);
        if (autoControl && ad == null) {
            post(new DeferredTask(20, this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AdContainers.unregister(this);
        if (autoControl) {
            destroyAds();
        }
        super.onDetachedFromWindow();
    }
}
