/*
 * Shows a loading screen that checks once per tick for a cached app-open ad and either shows it or
 * gives up after a set time. Subclasses supply the layout, the loading duration and the content.
 * onCreate fixes the order: window setup, layout, timer creation, then initContent. The timer is
 * paused in onPause and restarted in onResume unless the ad has already been shown. The tick task
 * is the only place that finishes the activity, and the back key is ignored, so the screen always
 * ends through the timer.
 */
package com.prisario.adv.base;

import android.os.Bundle;

import com.prisario.appwall.BaseGiftActivity;

import ads.AppOpenAdAgent;
import ads.BaseAd;

import app.task.DelayedRepeater;

import app.util4.StatusBarUtil;
import app.util4.WindowUtil;

import app.ads2.AdManager;

public abstract class BaseAppOpenLoadingActivity extends BaseGiftActivity {
	private DelayedRepeater loadingTimer;
	private boolean adShowing;
	private int tickCount;

	protected abstract int getLayoutId();

	protected abstract long getLoadingDuration();

	protected abstract void initContent(Bundle savedInstanceState);

	protected void setupWindow(Bundle savedInstanceState) {
		StatusBarUtil.setActivityStatusBarDark(this, false);
		StatusBarUtil.setActivityImmersive(this);
		WindowUtil.extendIntoNotch(this);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Window flags are applied before super.onCreate and before setContentView, so they are
		// set when the layout is first attached.
		setupWindow(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// Both timing arguments are 1000 ms. The timer is created before initContent, so subclass
		// setup can already rely on it existing.
		loadingTimer = DelayedRepeater.createFixedInterval(getWindow().getDecorView(),
				1000L, 1000L, tickTask);
		initContent(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (loadingTimer != null) {
			loadingTimer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once adShowing is set, coming back to this activity never restarts polling.
		if (loadingTimer != null && !adShowing) {
			loadingTimer.start();
		}
	}

	/**
	 * The empty body swallows the back key, so the loading screen cannot be dismissed early.
	 */
	@Override
	public void onBackPressed() {
	}

	// Runs once per second: shows the app-open ad as soon as it is ready, or gives up after the loading duration.
	private final Runnable tickTask = new Runnable() {
		@Override
		public void run() {
			BaseAd baseAd = AdManager.getInstance().getLoader().tryTakeAd("ADMOB_APP_OPEN", "normal_app_open_ad");
			if (baseAd != null && AppOpenAdAgent.isWindowVisible(BaseAppOpenLoadingActivity.this)) {
				adShowing = true;
				loadingTimer.pause();
				baseAd.show(BaseAppOpenLoadingActivity.this);
				finish();
				return;
			}
			tickCount++;
			// Integer division truncates the duration: 3500 ms gives 3, so the screen closes on
			// the third tick that finds no ad. Any duration below 1000 ms gives 0 and closes on
			// the first such tick.
			int totalSeconds = (int) (getLoadingDuration() / 1000);
			if (tickCount >= totalSeconds) {
				loadingTimer.pause();
				finish();
			}
		}
	};
}
