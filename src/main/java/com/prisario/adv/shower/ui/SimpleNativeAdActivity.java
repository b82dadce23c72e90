/*
 * Full-screen activity that shows a native ad container and reports open and close events to an
 * AdCallback. The listener is fetched from ObjectRegistry under a fixed key. onCreate builds the
 * layout and finishes at once if no listener is found. It then applies the ad group name and label
 * from intent extras and fires onAdOpened. Back press and the close button both end in
 * closeAndFinish.
 */
package com.prisario.adv.shower.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import audio.mp3.music.player.R;

import com.prisario.adv.NativeAdsContainer;

import app.db.BaseActivity;

import app.listeners2.ClickDispatcher;

import ads.AdCallback;

import app.core2.AppLog;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

public class SimpleNativeAdActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public static int requestCount;
    public AdCallback adListener;

    /**
     * The window flags are set before super.onCreate and setContentView. The close button is wired
     * through a ClickDispatcher that holds this activity.
     */
    public final void initLayout(Bundle bundle) {
        Window window = this.getWindow();
        if(window != null) {
            View decorView = window.getDecorView();
            ViewUtils.setFullscreenFlag(decorView, true);
        }

        ViewUtils.setNotchFullscreen(this);
        // super.onCreate runs here rather than in onCreate, so initLayout must stay the first call
        // in onCreate.
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_full_screen_native_ad);
        this.findViewById(R.id.native_ads_close).setOnClickListener(new ClickDispatcher(5, this));
    }

    @Override
    public final void onBackPressed() {
        this.closeAndFinish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        this.initLayout(bundle);
        if(adListener == null) {
            adListener = (AdCallback) ObjectRegistry.fetch("com.prisario.ads.admob_native_listener", true);
            if(adListener == null) {
                if(AppLog.inCompany) {
                }

                // This plain finish skips closeAndFinish, since there is no listener to tell.
                this.finish();
                return;
            }
        }

        NativeAdsContainer container = this.findViewById(R.id.native_ads_container);
        if(container == null) {
            if(AppLog.inCompany) {
            }

            // closeAndFinish still sends onAdClosed here, even though onAdOpened never fired.
            this.closeAndFinish();
            return;
        }

        String groupName = this.getIntent().getStringExtra("admob_group_name");
        String groupLabel = this.getIntent().getStringExtra("admob_group_label");
        // Missing extras leave the container's own group name and label unchanged.
        if(groupName != null) {
            container.setGroupName(groupName);
        }

        if(groupLabel != null) {
            container.setAdLabel(groupLabel);
        }

        this.adListener.onAdOpened();
        if(AppLog.inCompany) {
        }
    }

    public final void closeAndFinish() {
        if (AppLog.inCompany) {
        }
        // Clearing the listener after notifying means repeated calls, such as back then close,
        // send onAdClosed only once.
        if (adListener != null) {
            adListener.onAdClosed();
            adListener = null;
        }
        finish();
    }

    /** A new run starts without a listener waiting for this screen. */
    public static void resetState() {
        requestCount = 0;
        ObjectRegistry.registry.remove("com.prisario.ads.admob_native_listener");
    }
}
