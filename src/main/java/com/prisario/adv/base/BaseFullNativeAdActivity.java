/*
 * Hosts a full-screen native ad. It makes the window immersive and extends it into the notch
 * before super.onCreate, inflates the layout from getLayoutId, and sends both the close button and
 * the back key to the subclass's closeAd.
 */
package com.prisario.adv.base;

import android.os.Bundle;

import com.prisario.appwall.BaseGiftActivity;

import app.util4.StatusBarUtil;
import app.util4.WindowUtil;

import adcore.AdIds;
import adcore.AdLayouts;

public abstract class BaseFullNativeAdActivity extends BaseGiftActivity {
	protected int getLayoutId() {
		return AdLayouts.fullNativeAd;
	}

	protected abstract void closeAd();

	@Override
	public void onBackPressed() {
		closeAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StatusBarUtil.setActivityImmersive(this);
		WindowUtil.extendIntoNotch(this);
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		findViewById(AdIds.closeButton).setOnClickListener(v -> closeAd());
	}
}
