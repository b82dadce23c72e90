/*
 * Robolectric tests that drive ActivityBillingPurchase by clicks and by direct listener calls,
 * then check BillingManager's VIP flag, the ActivityDialogs and AppUtils switches, and the theme
 * screen's app-wall menu item. freshBilling clears the BillingManager singleton before each test.
 * Two tests clear it again partway through to act out a restart, where only what the first manager
 * kept can make the new one VIP. settle pumps the main looper while background work runs, and
 * every check after a click or a purchase waits for it first.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingManager;
import com.prisario.privacy.PrivacyPolicyActivity;
import app.billing.ProductDetail;
import app.billing.ProductInfo;
import app.billing.ProductKey;
import app.task4.PurchaseData;
import app.config.ActivityDialogs;
import app.color.AdHelper;
import app.color.BillingHelper;
import audio.mp3.music.player.R;

/** The VIP screen shows the store's products (none here), neither buying nor restoring makes the user VIP, and its terms link opens the policy page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBillingPurchaseTest {

    /** Lets the store connection and theme loads that this test started finish, so that none posts back into the next test's set-up. */
    @After
    public void settleWorkers() throws Exception {
        com.prisario.video.activity.VideoFixture.waitForPools((java.util.concurrent.ThreadPoolExecutor) app.task.ThreadPools.getQuickExecutor(), app.support.AppHelper.getIoExecutor());
    }

    /**
     * Twenty rounds of a 50 ms sleep and a main-looper idle, about one second in all. A single
     * idle would run only what is already queued and would miss tasks that background threads post
     * later.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void freshBilling() {
        // Clearing the static instance means no manager, VIP state or listener from an earlier
        // test is reused here.
        BillingManager.instance = null;
    }

    @Test
    public void showsNoProductAndLeavesTheUserUnpaid() throws Exception {
        BillingHelper.initBilling();
        ActivityBillingPurchase screen = Robolectric.buildActivity(ActivityBillingPurchase.class).setup().get();
        settle();
        // Product cards are found by their product id, used as a view tag; index 0 is the lifetime
        // product, as the price test below also shows.
        View lifetime = screen.findViewByTag(ActivityBillingPurchase.productIds[0]);
        // Nothing gives this screen product details, so the lifetime card stays disabled and shows
        // its loading spinner.
        assertFalse(lifetime.isEnabled());
        assertEquals(View.VISIBLE, lifetime.findViewById(R.id.vip_product_progress).getVisibility());
        // Child 0 of the flipper is the purchase page; the next test expects child 1 once a
        // product is bought.
        assertEquals(0, screen.billingViewFlipper.getDisplayedChild());

        screen.findViewById(R.id.vip_member_button).performClick();
        settle();
        // with no product details from the store, the program sends the user to the store's subscription page
        assertEquals(android.content.Intent.ACTION_VIEW,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertFalse(BillingManager.getInstance().isVip());

        // Restore finds no purchase, so the only sign is the "not found" toast, and VIP stays off.
        screen.findViewById(R.id.billing_restore).performClick();
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.restore_purchase_not_found),
                ShadowToast.getTextOfLatestToast());
        assertFalse(BillingManager.getInstance().isVip());

        // This check needs no settle: the policy screen's intent is read straight after the click.
        screen.findViewById(R.id.term_of_us_text).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBoughtProductTurnsAdsOffAndShowsTheMemberPage() throws Exception {
        AdHelper.initAds(RuntimeEnvironment.getApplication());
        // The ad switch must be on after initAds, so the later assertFalse can only pass because
        // of the purchase.
        assertTrue(ActivityDialogs.enabled);
        ActivityBillingPurchase screen = Robolectric.buildActivity(ActivityBillingPurchase.class).setup().get();
        settle();
        // only the test marks the lifetime product bought, as the store would after a checked purchase
        BillingManager.getInstance().store.e(3, ActivityBillingPurchase.productIds[0], "test-token");
        settle();
        assertTrue(BillingManager.getInstance().isVip());
        assertFalse(ActivityDialogs.enabled);
        // The flipper moves to child 1, the member page, once the manager reports VIP.
        assertEquals(1, screen.billingViewFlipper.getDisplayedChild());
        // with the ads destroyed, a feature behind an ad still opens
        boolean[] opened = {false};
        AdHelper.showFeatureAdWithCallback(screen, true, () -> opened[0] = true);
        settle();
        assertTrue(opened[0]);

        // the purchase is remembered: the next start is VIP before the store answers
        BillingManager.instance = null;
        // The switch is turned back on, so the assertFalse below passes only if the new manager
        // turns ads off again from the kept purchase.
        ActivityDialogs.enabled = true;
        BillingHelper.initBilling();
        // No settle comes between initBilling and this check, so VIP has to be set before any
        // store reply could arrive.
        assertTrue(BillingManager.getInstance().isVip());
        assertFalse(ActivityDialogs.enabled);
    }

    @Test
    public void aBoughtProductTakesTheAppWallOffTheThemeScreen() throws Exception {
        AdHelper.initAds(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(ActivityBillingPurchase.class).setup();
        settle();
        BillingManager.getInstance().store.e(3, ActivityBillingPurchase.productIds[0], "test-token");
        settle();
        assertFalse(appWallShownOnTheThemeScreen());

        // the next start, with the purchase remembered
        BillingManager.instance = null;
        // Same pattern as above: the app-wall switch is reset, so only the kept purchase can hide
        // the menu item again.
        app.loader.AppUtils.enabled = true;
        BillingHelper.initBilling();
        assertFalse(appWallShownOnTheThemeScreen());
    }

    /**
     * Builds a new theme screen on each call and reads the app-wall item's visibility from its
     * toolbar menu.
     */
    private static boolean appWallShownOnTheThemeScreen() {
        ActivityTheme theme = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        androidx.appcompat.widget.Toolbar toolbar = theme.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.menu_appwall).isVisible();
    }

    @Test
    public void cardsShowTheStorePricesWithTheLifetimeOriginalAtTwice() throws Exception {
        ActivityBillingPurchase screen = Robolectric.buildActivity(ActivityBillingPurchase.class).setup().get();
        String[] ids = ActivityBillingPurchase.productIds;
        // Product results go straight to the screen's listener, without a store connection; the
        // product helper below fills the price text and the micros count.
        screen.purchaseListener.onProductResult(1, product("inapp", ids[0], "unique_plan_id_inapp", "US$4.99", 4_990_000L));
        screen.purchaseListener.onProductResult(1, product("subs", ids[1], "musiclistcolor-subs-month-basic1", "US$1.99", 1_990_000L));

        View lifetime = screen.findViewByTag(ids[0]);
        assertTrue(lifetime.isEnabled());
        assertEquals("US$4.99/" + screen.getString(R.string.vip_member_life_time), text(lifetime, R.id.vip_product_price));
        // The lifetime card's struck-out original price is twice its store price: US$4.99 × 2 =
        // US$9.98, in the same format.
        assertEquals("US$9.98", text(lifetime, R.id.vip_product_price_original));
        // currentIndex 0 means the lifetime card is the chosen one once its details arrive.
        assertEquals(0, screen.billingManager.currentIndex);

        View monthly = screen.findViewByTag(ids[1]);
        assertEquals("US$1.99/" + screen.getString(R.string.vip_member_monthly), text(monthly, R.id.vip_product_price));
        assertEquals(View.GONE, monthly.findViewById(R.id.vip_product_price_original).getVisibility());
        // The monthly card shows no original price (GONE), but its discount badge is INVISIBLE, so
        // it still takes up its space in the layout.
        assertEquals(View.INVISIBLE, monthly.findViewById(R.id.vip_product_discount).getVisibility());
    }

    /**
     * The plan id fills both of the key's last two fields and is also the key of the detail, so
     * the screen finds the detail under the same plan id the key names.
     */
    private static ProductInfo product(String type, String id, String plan, String price, long micros) {
        ProductInfo info = new ProductInfo(new ProductKey(type, id, plan, plan), -1);
        info.purchase = new PurchaseData(id, type, id, null, null);
        ProductDetail detail = new ProductDetail();
        detail.priceFormatted = price;
        detail.updateTime = micros;
        info.details.put(plan, detail);
        return info;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
