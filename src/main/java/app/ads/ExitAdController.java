/*
 * Handles the back-press exit flow for MainActivity. onAdResult picks one of three outcomes: exit
 * at once on a second press within two seconds, show the rating dialog on selected launch
 * intervals, or call showExitAd, which shows an exit dialog built from an available native ad, a
 * gift, or both, and otherwise shows a tap-again toast. AdState.lastShownTime links one press to
 * the next, and exitAction, a type 0 TaskDispatcher, is the single exit path that runs callback.
 */
package app.ads;

import app.task.StartupTask;
import app.task.AdSignalManager;

import android.os.SystemClock;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.music.activity.MainActivity;

import app.ads2.AdManager;
import ads.BaseAd;
import app.stage.AdState;
import app.core2.ViewUtils;
import app.rate.AppUtils;
import app.db.GiftEntity;
import app.db.TabManager;
import playback.select.RateSelector;
import dff.DffChunk;
import ads.exit.AppWallExitDialog;
import ads.exit.AdvRateDialog;
import ads.exitview.GiftExitView;
import ads.exitview.NativeAdExitView;
import ads.exitview.NativeGiftExitView;
import gifts.GiftState;

/**
 * 退出广告控制器
 */
public final class ExitAdController extends TypedHolder {
    public final MainActivity activity;
    public final ib_2 adConfig = new ib_2(0);
    /**
     * Runs when the user really leaves: passed to the exit dialog, and run directly on the quick
     * second press or when the activity is already going away.
     */
    public final TaskDispatcher exitAction = new TaskDispatcher(0, this);
    public StartupTask callback;

    public ExitAdController(MainActivity activity) {
        super(0, false);
        this.activity = activity;
        // Stores the placement name in the inherited target field.
        target = "exit_interstitial_ad";
    }

    public final void showExitAd(boolean toastOnFailure) {
        AppWallExitDialog previous = AppWallExitDialog.current;
        MainActivity activity = this.activity;
        TaskDispatcher action = this.exitAction;
        MainActivity activityRef = activity;
        // A finishing or destroyed activity cannot host a dialog, so the exit action runs at once.
        if (!activityRef.isFinishing() && !activityRef.isDestroyed()) {
            String any = "ADMOB_NATIVE_EXIT";
            // Uses the exit-specific placement when a request for it is configured, otherwise the
            // general native placement.
            if (RequestBuilder.getIdGroup("ADMOB_NATIVE_EXIT") == null) {
                any = "ADMOB_NATIVE";
            }
            boolean isExist = AdManager.getInstance().isReady(any);
            if (!isExist) {
                AdManager.getInstance().adLoader.preload(any);
            }
            GiftEntity giftEntity = (GiftEntity) ((GiftState) TabManager.getInstance().tabLayout).select(new RateSelector());
            boolean hasGift = giftEntity != null;
            // Ad and gift give a combined view, ad alone a native view, and gift alone a gift view
            // while the ad is loaded for next time.
            if (isExist || hasGift) {
                DffChunk otgView;
                if (isExist) {
                    if (hasGift) {
                        otgView = new NativeGiftExitView(activityRef, any, giftEntity);
                    } else {
                        NativeAdExitView aVar = new NativeAdExitView(activityRef);
                        otgView = aVar;
                        aVar.placement = any;
                    }
                } else {
                    AdManager.getInstance().adLoader.preload(any);
                    otgView = new GiftExitView(activityRef, giftEntity);
                }
                AppWallExitDialog current = AppWallExitDialog.current = new AppWallExitDialog(activityRef, adConfig, action, otgView);

                // The dialog is shown only if its container received content; otherwise it is
                // dismissed below, and the user gets the toast when toastOnFailure is true.
                if (current.layoutContainer.getChildCount() > 0) {
                    AppWallExitDialog.current.show();
                    return;
                }
            }

            AppWallExitDialog.dismissCurrent();
            if (toastOnFailure) {
                AdState.lastShownTime = SystemClock.elapsedRealtime();
                ViewUtils.showToastByResId(activityRef, R.string.adv_quit_tap_again);
            }
        } else {
            action.run();
        }
    }

    /**
     * Returns false for every placement name.
     */
    @Override
    public final boolean isLoadable(String placementName) {
        return false;
    }

    @Override
    public final void onAdResult(BaseAd cacheEntry, boolean hasAd) {
        AdSignalManager adSignalManager = AdState.signalManager;
        long now = SystemClock.elapsedRealtime();
        // Quick second press: e.g. a toast recorded at 10,000 ms and a press at 11,500 ms differ
        // by 1,500, under 2,000, so the app exits.
        if (now - AdState.lastShownTime < 2_000L) {
            exitAction.run();
            return;
        }
        MainActivity mainActivity = this.activity;
        // Offline, the time is recorded so the next press within two seconds exits.
        if (!ViewUtils.isNetworkConnected(mainActivity)) {
            AdState.lastShownTime = SystemClock.elapsedRealtime();
            ViewUtils.showToastByResId(mainActivity, R.string.adv_quit_tap_again);
            return;
        }
        boolean isShowRate = AdState.canShow && AppUtils.getAdvertisementPrefs().getBoolean("preference_key_adv_rate", true);
        if (isShowRate) {
            int launchCount = AppUtils.getAppOpenCount();
            int storedCount = AppUtils.getAdvertisementPrefs().getInt("app_count_rate", -1);
            int interval = 1;
            // With no stored count, launchCount minus 1 is stored and interval stays 1, so the
            // first check shows the dialog; e.g. stored 5 and launch 8 give 3, shown, while launch
            // 9 gives 4, not shown.
            if (storedCount < 0) {
                AppUtils.getAdvertisementPrefs().putInt(launchCount - 1, "app_count_rate");
            } else {
                interval = launchCount - storedCount;
            }
            isShowRate = interval == 1 || interval == 3 || interval == 6 || interval == 9 || interval == 13 || interval == 17;
        }
        if (isShowRate) {
            CallbackDispatcher callback = new CallbackDispatcher(0, this);
            AdvRateDialog previous = AdvRateDialog.currentDialog;
            boolean success = true;
            MainActivity activityRef = mainActivity;
            if (!activityRef.isFinishing() && !activityRef.isDestroyed()) {
                AdvRateDialog.dismissCurrent();
                AdvRateDialog rateDialog = new AdvRateDialog(activityRef, this.adConfig, true, true, callback);
                AdvRateDialog.currentDialog = rateDialog;
                rateDialog.show();
            } else {
                success = false;
            }
            if (success) {
                // Clearing canShow stops further rating dialogs from this path until it is set
                // again; the shown count is incremented in preferences.
                AdState.canShow = false;
                int rateCount = AppUtils.getAdvertisementPrefs().getInt("preference_key_adv_rate_count", 0) + 1;
                AppUtils.getAdvertisementPrefs().putInt(rateCount, "preference_key_adv_rate_count");
            }
            return;
        }
        showExitAd(true);
    }
}
