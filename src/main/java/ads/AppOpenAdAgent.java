/*
 * Wraps a Google Mobile Ads AppOpenAd in the BaseAd lifecycle, and provides static helpers that
 * defer showing until the activity window is visible. A pending show is a Runnable posted on the
 * decor view and stored under the ViewTags.pendingShow tag, so a later call or clearPendingShow
 * can cancel it. Load and full-screen callbacks are forwarded to BaseAd's shared listener, which
 * moves the state machine. While the ad is on screen, AdManager's preload flag stays true, so
 * AdLifecycleObserver skips its resume logic; dismissal or a failed show sets the flag back to
 * false.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import common.ActivityUtil;
import util.Logger;

import ad.analytics.AdAnalyticsHelper;
import core.ViewTags;
import app.ads2.AdManager;

public class AppOpenAdAgent extends BaseAd {

    /**
     * A single callback instance is reused for every load, so each result writes into this agent's
     * appOpenAd field.
     */
    private final AppOpenLoadCallback loadCallback = new AppOpenLoadCallback();
    private AppOpenAd appOpenAd;

    protected AppOpenAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
    }

    /**
     * Cancels the runnable that showWhenWindowVisible stored on the decor view, if any, and clears
     * the tag so it is not cancelled twice.
     */
    public static void clearPendingShow(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        Object previousAction = rootView.getTag(ViewTags.pendingShow);
        if (previousAction != null) {
            rootView.removeCallbacks((Runnable) previousAction);
            rootView.setTag(ViewTags.pendingShow, null);
        }
    }

    public static boolean isWindowVisible(Activity activity) {
        return activity.getWindow().getDecorView().getWindowVisibility() == View.VISIBLE;
    }

    private void bindPaidListener(AppOpenAd ad) {
        ad.setOnPaidEventListener(value -> {
            ResponseInfo responseInfo = ad.getResponseInfo();
            AdAnalyticsHelper.getInstance().onPaidEvent(getType(), value, responseInfo);
        });
    }

    /**
     * Replaces any earlier pending show for this activity first, so only the newest request runs.
     * With a null ad it starts a preload and then opens activityClass instead. It returns early
     * when there is no fallback class or the activity is no longer active.
     */
    public static void showWhenWindowVisible(final Activity activity, final BaseAd ad, final Class activityClass) {
        final View rootView = activity.getWindow().getDecorView();
        Object previousAction = rootView.getTag(ViewTags.pendingShow);
        if (previousAction != null) {
            rootView.removeCallbacks((Runnable) previousAction);
            rootView.setTag(ViewTags.pendingShow, null);
        }
        if (ad == null) {
            AdManager.getInstance().getLoader().preload("ADMOB_APP_OPEN");
            if (activityClass == null || !ActivityUtil.isActive(activity)) {
                return;
            }
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Drops any queued copy of this same runnable, so a retry and a fresh post cannot
                // both fire.
                rootView.removeCallbacks(this);
                if (isWindowVisible(activity)) {
                    rootView.setTag(ViewTags.pendingShow, null);
                    if (ad != null) {
                        ad.show(activity);
                    } else if (activityClass != null) {
                        activity.startActivity(new Intent(activity, activityClass));
                    }
                } else {
                    if (Logger.enabled)
                        Log.e("AdvManager", "AppOpenAd open failed because of window not visible, try again 500 ms later.");
                    // Retries every 300 ms until the window is visible, keeping the tag set so
                    // clearPendingShow can stop the loop when the activity pauses or stops.
                    rootView.setTag(ViewTags.pendingShow, this);
                    rootView.postDelayed(this, 300);
                }
            }
        });
    }

    @Override
    protected boolean showAd(Activity activity) {
        // The preload flag is raised before show() so the resume triggered by the full-screen ad
        // is ignored; the content callback is attached first so no show event is missed.
        if (appOpenAd != null && activity != null) {
            AdManager.setPreloadEnabled(true);
            appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback());
            AdManager.setPreloadEnabled(true);
            appOpenAd.show(activity);
            return true;
        }
        return false;
    }

    @Override
    public void setAd(Object ad) {
        // Adopts an ad loaded elsewhere and marks this agent loaded at once, without going through
        // loadAd2.
        if (ad instanceof AppOpenAd) {
            appOpenAd = (AppOpenAd) ad;
            bindPaidListener(appOpenAd);
            notifyLoaded(true);
        }
    }

    @Override
    public int getType() {
        // Type 6, matching the case in BaseAd.createFromGroup that builds this agent.
        return 6;
    }

    @Override
    protected void loadAd2(String admobId) {
        AppOpenAd.load(getContext(), admobId, AdManager.buildAdRequest(), loadCallback);
    }

    @Override
    protected void clearAd() {
        if (appOpenAd != null) {
            appOpenAd = null;
        }
    }

    private class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            appOpenAd = ad;
            bindPaidListener(appOpenAd);
            // Routed through the shared AdListener, so notifyLoaded(true) moves the state to
            // LOADED.
            listener.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            listener.onAdFailedToLoad(loadAdError);
        }
    }

    private class AppOpenContentCallback extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Lowering the flag here lets the next real return from background be handled again.
            AdManager.setPreloadEnabled(false);
            listener.onAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if (Logger.enabled) Log.e("AdvManager", "AppOpenAd onAdFailedToShowFullScreenContent :" + adError);
            AdManager.setPreloadEnabled(false);
            listener.onAdClosed(); // a failed show is reported as closed
        }

        @Override
        public void onAdShowedFullScreenContent() {
            AdManager.setPreloadEnabled(true);
            listener.onAdOpened();
        }
    }


}
