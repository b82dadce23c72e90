/*
 * Runs the launch splash: it shows an ad flow and then routes to the first-launch guide, the
 * permission request or the main screen. With the activity tracker already enabled,
 * interceptCreate sends a matching shortcut intent straight on, and initView finishes a non-root
 * instance. Otherwise the first launch in a process prepares ads, enables the tracker and does
 * setup on a background thread. In each case an AdDelayController schedules showSplashAd, whose
 * completion callback, like the skip link, calls goNextPage. Pending skip messages and the
 * controller are cleared when the screen leaves or is destroyed.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.AppActivityTracker;

import app.color.AdDelayController;
import app.color.AdHelper;
import app.color.MusicPreferences;
import app.color.ShortcutUtil;

import music.sync.MusicSyncManager;

import app.image.transform.ThemeManager;

import app.util4.LayoutUtils;
import util.Logger;
import app.util4.StatusBarUtil;
import app.util4.WindowUtil;

public class WelcomeActivity extends BaseActivity {
    private TextView skipView;
    /**
     * initView sets this to false, so back presses are ignored during the splash.
     */
    private boolean canGoBack = true;
    private AdDelayController splashAd;

    /**
     * Any message reveals the skip link. showSplashAd posts one, and jumpToActivity and onDestroy
     * remove it.
     */
    private final Handler showSkipHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            skipView.setVisibility(android.view.View.VISIBLE);
        }
    };

    /**
     * Forwards a copy of the launch intent so its extras reach the target, then finishes so the
     * splash does not stay in the back stack.
     */
    private void jumpToActivity(Class clazz) {
        showSkipHandler.removeCallbacksAndMessages(null);
        Intent intent = LayoutUtils.copyIntent(getIntent());
        intent.setClass(this, clazz);
        startActivity(intent);
        finish();
    }

    /**
     * Runs off the main thread. Shortcuts and the first-start sync request happen only when
     * permissions were granted, but the splash ad is scheduled at the end in either case.
     */
    private void initInBackground(final boolean hasPermissions) {
        new Thread() {
            @Override
            public void run() {
                ThemeManager.getInstance().refreshTheme(getApplicationContext());
                if (hasPermissions) {
                    ShortcutUtil.addShortcuts(getApplicationContext());
                    if (MusicPreferences.getInstance().isFirstStart()) {
                        MusicSyncManager.getInstance().requestSync();
                    }
                }
                splashAd.showAfterDelay(() -> {
                    showSplashAd();
                }, 1500, 7000);
            }
        }.start();
    }

    private void pauseSplashAd() {
        if (splashAd != null) {
            splashAd.requestShow();
        }
    }

    /**
     * Cancels the controller first so a splash show that is still scheduled does not fire after
     * routing. The guide is checked first (install version 755 with the intro flag set), then
     * missing permissions, then the main screen.
     */
    public void goNextPage() {
        if (splashAd != null) {
            splashAd.cancel();
        }

        if (MusicPreferences.getInstance().getInstallVersion() == 755 && MusicPreferences.getInstance().isIntroduceFirstStart()) {
            jumpToActivity(FirstLaunchGuideActivity.class);
        } else if (!hasPermissions()) {
            jumpToActivity(RequestPermissionActivity.class);
        } else {
            jumpToActivity(MainActivity.class);
        }
    }

    private void showSplashAd() {
        // Reveal the skip button if the ad flow takes too long
        showSkipHandler.sendEmptyMessageDelayed(1, 10000);
        AdHelper.showEnterInterstitial(this, () -> goNextPage());
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected boolean shouldApplyInsets() {
        return false;
    }

    @Override
    protected void initView(View contentView,Bundle savedInstanceState) {
        // Once the tracker is enabled, an instance that is not the task root closes without
        // showing the splash.
        if (!isTaskRoot() && AppActivityTracker.getInstance().isEnabled()) {
            finish();
            return;
        }
        StatusBarUtil.setActivityNavBar(this, 0, true);
        AdHelper.applyHideAdFlag(getIntent());

        skipView = (TextView) findViewById(R.id.welcome_skip);
        skipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipView.setVisibility(android.view.View.GONE);
        skipView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                goNextPage();
            }
        });

        // The controller is reused if one already exists, but its start time is reset on each
        // initView.
        if (splashAd == null) {
            splashAd = new AdDelayController(this);
        }
        splashAd.resetStartTime();
        canGoBack = false;
        // A disabled tracker marks the first splash in the process. Ads are prepared and
        // initialized before the tracker is enabled, and the background setup schedules the splash
        // ad; otherwise the splash ad is scheduled directly here.
        if (!AppActivityTracker.getInstance().isEnabled()) {
            AdHelper.prepareAds(getApplicationContext());
            AdHelper.initAds(getApplicationContext());
            AppActivityTracker.getInstance().setEnabled(true);
            AdHelper.showInterstitial(this, true, () -> pauseSplashAd());
            initInBackground(hasPermissions());
        } else {
            AdHelper.showInterstitial(this, true, () -> pauseSplashAd());
            splashAd.showAfterDelay(() -> {
                showSplashAd();
            }, 1500, 7000);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }



    @Override
    protected boolean interceptCreate(Bundle savedInstanceState) {
        boolean b;
        // With the tracker enabled, a shortcut intent skips the splash entirely: goNextPage runs
        // before any layout and true is returned, and the superclass result is ignored in this
        // branch.
        if (AppActivityTracker.getInstance().isEnabled() && ShortcutUtil.isActionMatched(getIntent())) {
            if (Logger.debug) {
                Log.e("WelcomeActivity", "interceptBeforeSetContentView 1111:");
            }
            super.interceptCreate(savedInstanceState);
            goNextPage();
            b = true;
        } else {
            WindowUtil.extendIntoNotch(this);
            b = super.interceptCreate(savedInstanceState);
        }
        if (Logger.debug) {
            Log.e("WelcomeActivity", "interceptBeforeSetContentView:" + b);
        }
        return b;
    }

    @Override
    protected boolean needsLayoutContent() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (canGoBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears pending skip messages and cancels the controller so neither calls back into a
        // destroyed activity.
        showSkipHandler.removeCallbacksAndMessages(null);
        if (splashAd != null) {
            splashAd.cancel();
        }
        super.onDestroy();
    }
}
