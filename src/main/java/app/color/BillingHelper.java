/*
 * Configures the shared billing manager with a public key and two product plans: one monthly
 * subscription and one one-time purchase. It mirrors the manager's VIP state into two static
 * enabled flags, and registers a listener that clears those flags and destroys ads once a purchase
 * is seen. initBilling has to run before product changes can reach the listener. Every product
 * change is forwarded as a BillingChangedEvent through the audio controller. The other methods
 * pass straight through to purchase, release and the privacy-policy screen.
 */
package app.color;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.prisario.privacy.PrivacyPolicyActivity;

import app.config.ActivityDialogs;
import app.consent.PrivacyConfig;
import app.model.BillingChangedEvent;
import app.billing.BillingManager;
import app.billing.ProductCallback;
import app.billing.ProductKey;
import app.loader.AppUtils;
import billing.BillingConfig;
import player.AudioController;
import util.Logger;

public abstract class BillingHelper {
    private static boolean ready;

    /**
     * Runs on every product change. The teardown only happens while ActivityDialogs.enabled is
     * still true, so clearing that flag makes later purchases skip it. The event is dispatched for
     * every change, purchased or not.
     */
    private static final ProductCallback productInfoListener = (change, productInfo) -> {
        if (Logger.enabled) {
            Logger.d("MusicBillingHelper", "onProductInfoChanged: change=" + change + " productInfo=" + productInfo);
        }
        if (ActivityDialogs.enabled) {
            if (productInfo.isPurchased()) {
                ActivityDialogs.enabled = false;
                AppUtils.enabled = false;
                AdHelper.destroyAds();
            }
        }
        AudioController.getInstance().dispatchEvent(new BillingChangedEvent());
    };

    public static void purchase(Activity activity, String productId) {
        BillingManager.getInstance().purchase(activity, productId);
    }

    public static void initBilling() {
        // Skips setting the config and registering the listener again once the manager reports
        // ready.
        if (BillingManager.getInstance().isReady()) {
            return;
        }
        BillingManager.getInstance().setConfig(BillingConfig.getInstance()
                .setPublicKey("BASE64_PUBLIC_KEY_PLACEHOLDER")
                .addPlan(new ProductKey("subs", "musiclistcolor_subs_month_case1", "musiclistcolor-subs-month-basic1", "musiclistcolor-subs-month-basic1"))
                .addPlan(new ProductKey("inapp", "musiclistcolor_lifetime_vip_case1", "unique_plan_id_inapp", "unique_plan_id_inapp")));
        // The two flags start equal and derive from isVip before the listener is registered, so a
        // VIP user starts with both false.
        ActivityDialogs.enabled = !BillingManager.getInstance().isVip();
        AppUtils.enabled = ActivityDialogs.enabled;
        BillingManager.getInstance().mutex.register(productInfoListener);
    }

    public static void showPrivacyPolicy(Activity activity, int packageResId, String privacyUrl,String privacyUrlCn, String summary,String summaryCn) {
        // The title is resolved from a string resource id. Separate HTML paths and summaries are
        // passed for the default and Chinese locales.
        PrivacyConfig config = new PrivacyConfig().setTitle(activity.getString(packageResId))
                .setHtmlPath(privacyUrl)
                .setHtmlPathCn(privacyUrlCn)
                .setSummary(summary)
                .setSummaryCn(summaryCn)
                .setBanner(new ColorDrawable(Color.WHITE))
                .setBackgroundColor(Color.BLACK)
                .setThemeId(-1);

        PrivacyPolicyActivity.start(activity, config);
    }

    public static void destroyBilling() {
        BillingManager.getInstance().release();
    }

    public static void setReady(boolean ready) {
        BillingHelper.ready = ready;
    }
}
