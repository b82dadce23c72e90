/*
 * Builds the full-screen native ad activity and taps its close button. It then checks that the
 * permission request activity was the next one started and that the ad screen is finishing, so
 * closing moves on and takes the ad off the back stack.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adcore.AdIds;

/** The full-screen native ad page, closed, goes on to the permission screen. */
@RunWith(RobolectricTestRunner.class)
public class FullNativeAdActivityTest {

    @Test
    public void closingGoesOnToThePermissionScreen() {
        FullNativeAdActivity page = Robolectric.buildActivity(FullNativeAdActivity.class).setup().get();
        page.findViewById(AdIds.closeButton).performClick();
        // The shadow records each started intent in order, and getNextStartedActivity takes the
        // oldest one, so this reads the first screen started by the close tap.
        assertEquals(RequestPermissionActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
