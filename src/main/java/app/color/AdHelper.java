/*
 * Static entry points that configure ad and app-wall libraries and trigger each kind of ad through
 * the AdManager singleton. initAds registers the ad slot names, switches and stage settings; the
 * show methods then pass a per-slot config object that carries the caller's callback and, for
 * dialogs, the current theme name. The intent helpers set the enter-ad hidden flag from launch
 * extras, such as the hideEnterAd extra that AppUtil.createLauncherIntent adds. Consent handling
 * goes through UmpHelper before the start interstitial.
 */
package app.color;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;

import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.FullNativeAdActivity;
import com.lb.library.AndroidUtil;

import ads.AdConfigBuilder;
import ads.DialogTheme;
import app.ads2.AdManager;
import app.wall2.AppWallConfig;
import app.wall2.AppWallManager;
import config.AdConfig;
import app.consent.ConsentOptions;
import app.consent.UmpHelper;
import display.EnterAdConfig;
import display.ExitAdConfig;
import display.MainInterstitialConfig;
import display.RewardAdConfig;
import display.SimpleInterstitialConfig;
import display.StageStore;
import app.prefs.AdPrefs;
import app.image.transform.ThemeManager;

import util.Logger;

import ads.exit.AdvRateDialog;
import com.google.android.gms.internal.measurement.ib_2;

public abstract class AdHelper {

    private static boolean enabled;

    /**
     * A null intent leaves the enter ad visible; any non-null extra_type string hides it, as does
     * hideEnterAd set to true.
     */
    public static void applyIntentAdFlag(Intent intent) {
        boolean hide = intent != null
                && (intent.getBooleanExtra("hideEnterAd", false)
                || intent.getStringExtra("extra_type") != null);
        AdManager.getInstance().setEnterAdHidden(hide);
    }

    /**
     * Narrower than applyIntentAdFlag: only the hideEnterAd extra counts, so extra_type alone
     * leaves the enter ad visible.
     */
    public static void applyHideAdFlag(Intent intent) {
        boolean hide = intent != null
                && intent.getBooleanExtra("hideEnterAd", false);
        AdManager.getInstance().setEnterAdHidden(hide);
    }

    public static void showStartAd(final Activity activity) {
        showInterstitial(activity, false, null);
    }

    /**
     * Runs the privacy-policy check first; the listener tells AdManager the enter ad closed only
     * for status 0, but runs onClosed for every status.
     */
    public static void showInterstitial(final Activity activity, boolean timeout, Runnable onClosed) {
        ConsentOptions options = new ConsentOptions()
                .setTestMode(true)
                .setTimeoutEnabled(timeout)
                .setListener(status -> {
                    if (status == 0) {
                        AdManager.getInstance().onEnterAdClosed();
                    }
                    if (onClosed != null) {
                        onClosed.run();
                    }
                });
        UmpHelper.checkPrivacyPolicy(activity, options);
    }

    /**
     * Also resets the app-wall gift store, so its state starts fresh once the ads are torn down.
     */
    public static void destroyAds() {
        AdManager.getInstance().destroy();
        AppWallManager.getInstance().getGiftStore().reset();
    }

    public static void showFullScreenAd(final Activity activity) {
        // A finishing or destroyed activity cannot host the dialog, so nothing is shown.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Drawn dark under a dark theme; no gift, no callback.
        ib_2 options = new ib_2(0);
        options.a = new DialogTheme().setTheme(ThemeManager.getInstance().getCurrentTheme().getThemeName()).isDarkTheme();
        // Dismissing the old dialog and storing the new one in currentDialog means at most one of
        // these dialogs is tracked at a time, and the next call can close this one.
        AdvRateDialog.dismissCurrent();
        AdvRateDialog dialog = new AdvRateDialog(activity, options, false, false, null);
        AdvRateDialog.currentDialog = dialog;
        dialog.show();
    }

    /**
     * The dialog theme follows the name of the current app theme, as in the exit ad.
     */
    public static void showRewardAd(Activity activity, Runnable callback) {
        AdManager.getInstance().showRewardAd(activity, new RewardAdConfig()
                .setRequest(new DialogTheme().setTheme(
                        ThemeManager.getInstance().getCurrentTheme().getThemeName()))
                .setCallback(callback));
    }

    public static void prepareAds(Context context) {
    }

    public static void initAds(Context context) {
        // Billing is initialised before either ad library.
        BillingHelper.initBilling();
        // The app-wall debug flag follows AdConfig.enabled rather than Logger.debug.
        AppWallManager.getInstance().init(context, new AppWallConfig().setDebug(AdConfig.enabled).setCancelable(true).setFullScreen(false));

        // enter_app_open_ad is switched off in debug builds and on otherwise; it is the same key
        // AdDelayController checks before counting the app-open slot as ready.
        AdManager.getInstance().init(context, new AdConfigBuilder().setAdListener(config -> config.setEnabled(AdConfig.enabled)
                .setTypeEnabled(6, true)
                .setTypeEnabled(4, true)
                .setTypeOption(2, true)
                .setSwitch("enter_app_open_ad", !Logger.debug)
                .setAdOption("ADMOB_INTERSTITIAL_MAIN", true)
        ).setAdEventSet(eventSet -> eventSet
                .setDelay(5000L)
        ).setBannerListener(listener -> {
            // Registers every slot name that the show methods and AdDelayController refer to,
            // except ADMOB_INTERSTITIAL_EXIT.
            listener.add("ADMOB_APP_OPEN")
                    .add("ADMOB_INTERSTITIAL_MAIN")
                    .add("ADMOB_INTERSTITIAL_FEATURES")
                    .add("ADMOB_BANNER")
                    .add("ADMOB_BANNER_SECOND")
                    .add("ADMOB_NATIVE_BANNER")
                    .add("ADMOB_NATIVE");
            MusicPreferences preferences = MusicPreferences.getInstance();
            // ADMOB_NATIVE_ENTER is added only when the stored install version equals 755 and the
            // first-start intro flag is set.
            if (preferences.getInstallVersion() == 755 && preferences.isIntroduceFirstStart()) {
                listener.add("ADMOB_NATIVE_ENTER");
            }
        }).setStatsHolder(holder -> holder.addActivityClass(ActivityFeedback.class)
        ).setStageController(controller -> controller.setStage(5)
                .setActive(true)
        ));
        // Only debug builds start AdManager here.
        if (Logger.debug) {
            AdManager.getInstance().start();
        }
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent event) {
        AdManager.getInstance().onTouchEvent(activity, event);
    }

    public static void releaseAds(Context context) {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void showMainInterstitial(Activity activity, boolean nativeAd, Runnable callback) {
        // With nativeAd, closing the interstitial starts FullNativeAdActivity and ends the ad's
        // host activity; otherwise only the callback is passed on.
        if (nativeAd) {
            AdManager.getInstance().showAd("ADMOB_INTERSTITIAL_MAIN",
                    new MainInterstitialConfig(activity)
                            .setOnClosed(adActivity -> {
                                AndroidUtil.start(adActivity, FullNativeAdActivity.class);
                                AndroidUtil.end(adActivity);
                            })
                            .setCallback(callback));
        } else {
            AdManager.getInstance().showAd("ADMOB_INTERSTITIAL_MAIN",
                    new SimpleInterstitialConfig(activity).setCallback(callback));
        }
    }

    public static void showEnterInterstitial(Activity activity, Runnable callback) {
        if (Logger.debug) {
            // Debug builds log the decor view's window visibility at the moment of the request.
            Log.e("ActivityLifecycle", "showEnterInterstitialAd :" + activity.getWindow().getDecorView().getWindowVisibility());
        }
        BillingHelper.setReady(false);

        AdManager.getInstance().showAd("ADMOB_INTERSTITIAL_MAIN",
                new EnterAdConfig(activity).setSkippable(true).setCallback(callback));
    }

    public static void showExitInterstitial(Activity activity, Runnable callback) {
        // Both the static flag and the AdManager exit switch are turned off, the latter only after
        // the exit request has been handed over.
        setEnabled(false);
        AdManager.getInstance().showAd("ADMOB_INTERSTITIAL_EXIT",
                new ExitAdConfig(activity)
                        .setRequest(new DialogTheme().setTheme(ThemeManager.getInstance().getCurrentTheme().getThemeName()))
                        .setCallback(callback));
        AdManager.getInstance().setExitEnabled(false);
    }

    public static void showFeatureAd(Activity activity, boolean flag) {
        showFeatureAdWithCallback(activity, flag, null);
    }

    public static void showFeatureAdWithCallback(Activity activity, boolean flag, Runnable callback) {
        // Up to a stored show count of 3 the times and limit are 3; above it they are 5, so a
        // count of 4 gives 5.
        int count = AdPrefs.getShowCount();
        int times = 3;
        if (count > 3) {
            times = 5;
        }
        AdManager.getInstance().showAd("ADMOB_INTERSTITIAL_FEATURES", new StageStore(activity, "none")
                .setCallback(callback).setMode(0)
                .setTimes(times).setLimit(times));
    }
}
