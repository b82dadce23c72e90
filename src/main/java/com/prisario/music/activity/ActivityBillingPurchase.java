/*
 * Shows a purchase screen with a lifetime product view and a monthly product view, each tagged
 * with its id from productIds so findViewByTag can map a product id back to its view. bindViews
 * wires every button to one shared clickListener and pushes each product the store already holds
 * through purchaseListener. It then reconnects the BillingManager singleton if its connection is
 * down and registers purchaseListener in that singleton's listener list. onDestroy removes the
 * listener again, so the singleton keeps no reference to a finished activity.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import audio.mp3.music.player.R;

import actions.ActionClickListener;

import app.listeners.BillingPurchaseListener;

import app.base.BaseActivity;

import app.callbacks.SettingsDelegate;

import app.billing.BillingManager;

import app.core2.ViewUtils;

import app.lyric.statusbar.LyricBarManager;

import app.mediautil.MediaUtils;

import app.theme.ThemeProvider;

import app.widget4.MultiRoleHandler;

import drawable.DrawableTint;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityBillingPurchase extends BaseActivity {

    public ViewFlipper billingViewFlipper;
    /**
     * One listener instance, built with this activity, serves the member button, back, restore,
     * terms and privacy views.
     */
    public final ActionClickListener clickListener = new ActionClickListener(4, this);
    /**
     * Order matters: productIds[i] tags the i-th view given to billingManager in bindViews, so the
     * lifetime id goes to the lifetime view and the monthly id to the monthly view. The tagging
     * loop indexes this array by view count, so fewer ids than views would throw.
     */
    public static final String[] productIds = {
            "musiclistcolor_lifetime_vip_case1",
            "musiclistcolor_subs_month_case1"
    };

    public static void start(Context activity) {
        ViewUtils.startActivitySafely(activity, new Intent(activity, ActivityBillingPurchase.class));
    }

    public View subscriptionTip;
    public final MultiRoleHandler billingPool = new MultiRoleHandler(7);
    public final SettingsDelegate billingListener = new SettingsDelegate(this);
    public final BillingPurchaseListener purchaseListener = new BillingPurchaseListener(this);
    public LyricBarManager billingManager;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_billing_purchase;
    }

    @Override
    public final void initBeforeLayout() {
        ViewUtils.setTransparentBars(getWindow(), false, true, false, 0);
    }

    @Override
    public final void bindViews(View root, Bundle savedInstanceState) {
        billingViewFlipper = (ViewFlipper) findViewById(R.id.billing_view_flipper);
        TextView vipMember = (TextView) findViewById(R.id.vip_member_button);
        vipMember.setOnClickListener(clickListener);
        subscriptionTip = findViewById(R.id.vip_subscription_tip);
        billingManager = new LyricBarManager(billingPool);
        billingManager.setCurrentIndex(-1);
        billingManager.setViews(Arrays.asList(new View[]{
                findViewById(R.id.vip_member_product_lifetime),
                findViewById(R.id.vip_member_product_monthly)
        }));
        // each product view is tagged with its product id
        for (int i = 0; i < ((ArrayList) billingManager.views).size(); i++) {
            ((View) ((ArrayList) billingManager.views).get(i)).setTag(productIds[i]);
        }
        billingManager.style = billingListener;
        findViewById(R.id.billing_back).setOnClickListener(clickListener);
        findViewById(R.id.billing_restore).setOnClickListener(clickListener);
        TextView termOfUs = (TextView) findViewById(R.id.term_of_us_text);
        MediaUtils.updatePaintFlags(termOfUs, 8, 1);
        termOfUs.setOnClickListener(clickListener);
        TextView privacyPolicy = (TextView) findViewById(R.id.privacy_policy_text);
        MediaUtils.updatePaintFlags(privacyPolicy, 8, 1);
        privacyPolicy.setOnClickListener(clickListener);

        for (String productId : productIds) {
            // Passes code 3 and whatever store.findProduct returns for each id, so both products
            // go through the listener once from the store's current contents, before any
            // reconnect.
            purchaseListener.onProductResult(3, BillingManager.getInstance().store.b(productId));
        }
        BillingManager billing = BillingManager.getInstance();
        // Reconnects only when the connection reports disconnected, so reopening the screen does
        // not restart a live connection.
        if (billing.connector.connectionState == 0) {
            billing.reconnect();
        }
        ArrayList listeners = BillingManager.getInstance().mutex.entries;
        // The contains check keeps the listener from being added twice to the singleton's shared
        // list if bindViews runs again for this instance.
        if (!listeners.contains(purchaseListener)) {
            listeners.add(purchaseListener);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider style, Object item, View view) {
        // Only the "progressBar" item is handled: its indeterminate drawable is tinted and set
        // back on the bar, and true is returned even when the drawable is null; every other item
        // returns false.
        if ("progressBar".equals(item)) {
            ProgressBar progressBar = (ProgressBar) view;
            Drawable drawable = progressBar.getIndeterminateDrawable();
            if (drawable != null) {
                DrawableTint.setTint(drawable, -20455);
                progressBar.setIndeterminateDrawable(drawable);
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean isStatusBarLight(ThemeProvider style) {
        // Both bar-lightness checks return false whatever theme is passed.
        return false;
    }

    @Override
    public final boolean isNavigationBarLight(ThemeProvider style) {
        return false;
    }

    @Override
    public final void onDestroy() {
        BillingManager.getInstance().mutex.entries.remove(purchaseListener);
        super.onDestroy();
    }

    public final View findViewByTag(String productId) {
        // Linear scan over billingManager's views that returns the first view whose tag equals
        // productId, or null if none does. For "musiclistcolor_subs_month_case1" it skips index 0
        // and returns the monthly view at index 1. A null productId throws on equals.
        ArrayList views = (ArrayList) billingManager.views;
        int size = views.size();
        int i = 0;
        while (i < size) {
            View view = (View) views.get(i);
            i++;
            if (productId.equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

}
