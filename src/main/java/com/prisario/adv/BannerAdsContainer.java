/*
 * Frame that shows the banner ad of its slot (groupName, "ADMOB_BANNER" unless set). While ads are
 * enabled for it, the frame loads a banner when attached to a window, as loadAd does: the banner
 * agent puts its view into this frame once loaded, and a slot that is not configured or not
 * allowed hides the frame. A closed banner or a detached frame drops the ad. Every frame on
 * screen is listed in AdContainers so the ads can be refreshed together. loadCount counts the
 * loads started.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.adv.request.RequestBuilder;

import ads.BannerAdAgent;
import ads.BaseAd;
import app.ads2.AdContainers;
import app.ui.tasks.DeferredTask;

public class BannerAdsContainer extends FrameLayout {
    public static int loadCount;

    public String groupName = "ADMOB_BANNER";
    private boolean adEnable = true;
    private BaseAd ad;

    public BannerAdsContainer(Context context) {
        super(context);
    }

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turning ads off drops the banner and hides the frame; turning them on loads one when the
     * frame is on screen.
     */
    public void setAdEnable(boolean enable) {
        if (adEnable == enable) {
            return;
        }
        adEnable = enable;
        if (!enable) {
            destroyAds();
            setVisibility(View.GONE);
        } else if (isAttachedToWindow()) {
            loadAd();
        }
    }

    public void loadAd() {
        destroyAds();
        if (!adEnable || !RequestBuilder.isRequestAllowed(groupName, null)) {
            setVisibility(View.GONE);
            return;
        }
        BaseAd newAd = BaseAd.createFromId(getContext(), groupName, null);
        if (newAd instanceof BannerAdAgent) {
            ad = newAd;
            ((BannerAdAgent) newAd).setContainer(this);
            setVisibility(View.VISIBLE);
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
     * Called by the banner agent when the user closes the banner.
     */
    public void onBannerClosed() {
        destroyAds();
        setVisibility(View.GONE);
    }

    public void destroyAds() {
        BaseAd oldAd = ad;
        ad = null;
        if (oldAd != null) {
            oldAd.release();
        }
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdContainers.register(this);
        if (adEnable && ad == null) {
            post(new DeferredTask(19, this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AdContainers.unregister(this);
        destroyAds();
        super.onDetachedFromWindow();
    }
}
