/*
 * Decides, from app-wide activity lifecycle changes, when to request and show an app-open ad after
 * the app comes back from the background. The state that records a timestamp and sets the
 * background flag pairs with the state that logs "app resumed from background". The second state
 * measures the time spent away, may reset AdManager, and then takes an ad from the loader. It
 * hands that ad, or null with a fallback activity, to AppOpenAdAgent to show once the window is
 * visible. Other states cancel pending shows or prepare dialogs for the activity.
 */
package ads;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.adv.request.RequestBuilder;

import util.Logger;

import app.ads2.AdEventSet;
import app.ads2.AdManager;
import app.prinolia.GiftDisplayDialog;
import com.lb.library.AppActivityTracker;
import dialog2.BaseDialog;
import ads.exit.AdvRateDialog;

public class AdLifecycleObserver implements AppActivityTracker.LifecycleCallback {

    /**
     * Set true only by state 5, and only when no activity is left started; states 1, 3 and 4 clear
     * it, so one background trip triggers at most one resume check.
     */
    private boolean wentToBackground;
    /**
     * elapsedRealtime of the last state 5; it is monotonic, so clock changes do not distort the
     * measured time away.
     */
    private long backgroundTimestamp;

    @Override
    public void onLifecycleChanged(AppActivityTracker.LifecycleState lifecycleState) {
        switch (lifecycleState.getState()) {
            case 1: {
                wentToBackground = false;
                AdManager.ensureInitialized();
                break;
            }
            case 3: {
                // Runs on every state 3, including resumes that never left the app.
                AdManager.cancelScheduledReset();
                if (!wentToBackground) {
                    return;
                }
                if (Logger.enabled) Log.e("AdvManager", "onLifecycleChanged : app resumed from background");
                wentToBackground = false;
                long backgroundDuration = SystemClock.elapsedRealtime() - backgroundTimestamp;
                AdEventSet eventSet = AdManager.getAdEvents();
                // isPreloadEnabled is set by AppOpenAdAgent around its own show, so returning from
                // a full-screen ad does not chain a second one.
                if (AdManager.isPreloadEnabled()
                        || GiftDisplayDialog.isCurrentShowing()
                        || !RequestBuilder.isAllowed(6, "normal_app_open_ad")) {
                    break;
                }
                Activity activity = (Activity) lifecycleState.getContext();
                boolean canShow = eventSet.getShowCondition().canShow(activity);
                // Reset needs at least 700 ms away: 500 ms away gives false; 900 ms with reset
                // enabled and canShow true gives true.
                boolean needReset = eventSet.isResetEnabled() && backgroundDuration >= 700 && canShow;
                if (needReset) {
                    if (Logger.enabled) Log.e("AdvManager", "onLifecycleChanged : resetFromAppOpenAd");
                    AdManager.reset();
                }
                // need request
                if (eventSet.shouldRequest(backgroundDuration) && canShow) {
                    BaseAd ad = AdManager.getInstance().getLoader().tryTakeAd("ADMOB_APP_OPEN", "normal_app_open_ad");
                    if (Logger.enabled) Log.e("AdvManager", "onLifecycleChanged : request AppOpenAd :" + (ad != null ? " succeed" : " failed"));
                    // AdManager is told about the outcome only when a reset happened; on success,
                    // a listener marks the ad as showing once it opens.
                    if (needReset) {
                        AdManager.onAdResult(0, ad != null);
                        if (ad != null) {
                            ad.addListener(new AdCallbackAdapter() {
                                @Override
                                public void onAdOpened() {
                                    AdManager.setAdShowing(true);
                                }
                            });
                        }
                    }
                    // A null ad is still passed on, so the agent can preload and possibly open the
                    // fallback activity instead.
                    AppOpenAdAgent.showWhenWindowVisible(activity, ad, eventSet.getFallbackActivity());
                } else if (needReset) {
                    AdManager.onAdResult(0, false);
                }
                break;
            }
            case 4: {
                wentToBackground = false;
                AppOpenAdAgent.clearPendingShow((Activity) lifecycleState.getContext());
                break;
            }
            case 5: {
                // getStartedCount of 0 means every activity has stopped, which is what counts as
                // the app going to the background.
                wentToBackground = lifecycleState.getStartedCount() == 0;
                backgroundTimestamp = SystemClock.elapsedRealtime();
                AppOpenAdAgent.clearPendingShow((Activity) lifecycleState.getContext());
                break;
            }
            case 6: {
                Activity activity = (Activity) lifecycleState.getContext();
                BaseDialog.prepare(activity);
                AdvRateDialog.dismissFor(activity);
                break;
            }
        }
    }
}
