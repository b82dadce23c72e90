package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingManager;
import app.config.ActivityDialogs;
import app.color.BillingHelper;
import audio.mp3.music.player.R;

/** The VIP screen shows the store's products (none here), and neither buying nor restoring makes the user VIP. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBillingPurchaseTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void freshBilling() {
        BillingManager.instance = null;
    }

    @Test
    public void showsNoProductAndLeavesTheUserUnpaid() throws Exception {
        BillingHelper.initBilling();
        ActivityBillingPurchase screen = Robolectric.buildActivity(ActivityBillingPurchase.class).setup().get();
        settle();
        View lifetime = screen.findViewByTag(ActivityBillingPurchase.productIds[0]);
        assertFalse(lifetime.isEnabled());
        assertEquals(View.VISIBLE, lifetime.findViewById(R.id.vip_product_progress).getVisibility());
        assertEquals(0, screen.billingViewFlipper.getDisplayedChild());

        screen.findViewById(R.id.vip_member_button).performClick();
        settle();
        assertFalse(BillingManager.getInstance().isVip());

        screen.findViewById(R.id.billing_restore).performClick();
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.restore_purchase_not_found),
                ShadowToast.getTextOfLatestToast());
        assertFalse(BillingManager.getInstance().isVip());
    }

    @Test
    public void aBoughtProductTurnsAdsOffAndShowsTheMemberPage() throws Exception {
        BillingHelper.initBilling();
        assertTrue(ActivityDialogs.enabled);
        ActivityBillingPurchase screen = Robolectric.buildActivity(ActivityBillingPurchase.class).setup().get();
        settle();
        // only the test marks the lifetime product bought, as the store would after a checked purchase
        BillingManager.getInstance().store.e(3, ActivityBillingPurchase.productIds[0], "test-token");
        settle();
        assertTrue(BillingManager.getInstance().isVip());
        assertFalse(ActivityDialogs.enabled);
        assertEquals(1, screen.billingViewFlipper.getDisplayedChild());
    }
}
