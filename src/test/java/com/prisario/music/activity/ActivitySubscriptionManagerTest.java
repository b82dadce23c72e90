/*
 * Builds the subscription activity and drives its views directly. It checks which of the two
 * description sections starts shown, clicks the two titles in turn, checks the visibility has
 * swapped, then clicks the visible subscribe button and expects the billing purchase screen to
 * start next.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The subscription page opens with its first section expanded, toggles sections and leads to the VIP screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySubscriptionManagerTest {

    @Test
    public void togglesSectionsAndLeadsToTheVipScreen() {
        ActivitySubscriptionManager page = Robolectric.buildActivity(ActivitySubscriptionManager.class).setup().get();
        assertEquals(View.VISIBLE, page.describeView1.getVisibility());
        assertEquals(View.GONE, page.describeView2.getVisibility());

        // Clicking the second title and then the first must leave the second section shown and the
        // first hidden.
        page.titleView2.performClick();
        page.titleView1.performClick();
        assertEquals(View.VISIBLE, page.describeView2.getVisibility());
        assertEquals(View.GONE, page.describeView1.getVisibility());

        // The visible button is used, so the check holds whichever subscribe button the page
        // shows.
        View subscribe = page.subscribeView.getVisibility() == View.VISIBLE ? page.subscribeView : page.subscribeVipView;
        subscribe.performClick();
        assertEquals(ActivityBillingPurchase.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
