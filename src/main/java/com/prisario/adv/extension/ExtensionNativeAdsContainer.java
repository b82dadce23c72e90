/*
 * Wraps a native ad in an inflated container with a coloured divider and places the ad's own
 * layout inside it. setAd drives the flow: it clears old children, inflates the container, tints
 * the divider, inflates adLayoutId into the NativeAdView, and calls bindAd. bindAd rounds and
 * tints the action button, then defers to the parent binding. The container is then attached and
 * handed to adBinder. The colour fields are read only during setAd and bindAd, so set them before
 * the ad arrives.
 */
package com.prisario.adv.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.NativeAdsContainer;

import app.ads2.NativeAdBinder;

import app.core2.AppLog;
import app.core2.ViewUtils;

public class ExtensionNativeAdsContainer extends NativeAdsContainer {

    /**
     * ARGB defaults; a change shows only on the next setAd or bindAd.
     */
    public int dividerColor = 0xffbec0c5;
    public int buttonColor = 0xff257ef9;

    public ExtensionNativeAdsContainer(Context context) {
        super(context);
    }

    public ExtensionNativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bindAd(NativeAdView adView, NativeAd ad) {
        TextView action = adView.findViewById(R.id.admob_native_item_action);
        if (action != null) {
            // A 10dp radius is converted to pixels, so the rounding matches across screen
            // densities.
            float cornerRadius = ViewUtils.dpToPx(getContext(), 10f);
            action.setBackground(ViewUtils.makeRoundRect(buttonColor, cornerRadius));
        }
        super.bindAd(adView, ad);
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    @Override
    public void setAd(NativeAd ad) {
        if (AppLog.inCompany) {
        }
        // When adLayoutId is 0, nothing is removed or inflated, and the current views stay.
        if (adLayoutId != 0) {
            removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View container = layoutInflater.inflate(R.layout.adv_layout_guide_native_container, this, false);

            container.findViewById(R.id.admob_native_divider).setBackgroundColor(dividerColor);

            // 寻找异型native背景view
            NativeAdView adView = container.findViewById(R.id.admob_native_ad_view);

            // 设定异型layout样式
            layoutInflater.inflate(adLayoutId, adView, true);
            // Binding must follow the inflate above, or the action button and other ad views would
            // not be found.
            bindAd(adView, ad);

            // 设定异型binder
            addView(container);
            // The binder is optional; without one the view is still shown, just not passed on.
            NativeAdBinder binder = this.adBinder;
            if (binder != null) {
                binder.bindNativeAdView(adView);
            }
        }
    }

}
