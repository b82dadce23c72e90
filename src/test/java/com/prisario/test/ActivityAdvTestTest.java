/*
 * Drives the ad test screen under Robolectric. Each test initialises ads for the application,
 * builds the activity, and then works its controls: the info text and the back button that steps
 * the flipper back before closing, and the check button whose result lands on the flipper's second
 * page.
 */
package com.prisario.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.color.AdHelper;
import audio.mp3.music.player.R;

/** The ad test screen lists the ad settings, and back steps from page 1 to page 0 before it closes. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAdvTestTest {

    @Test
    public void showsTheSettingsAndTheCheckResult() {
        // Ads are initialised before the activity is built, so the screen is created after the ad
        // setup has run.
        AdHelper.initAds(RuntimeEnvironment.getApplication());
        ActivityAdvTest screen = Robolectric.buildActivity(ActivityAdvTest.class).setup().get();
        String info = ((android.widget.TextView) screen.findViewById(R.id.adv_test_info)).getText().toString();
        assertTrue(info.contains(screen.getString(R.string.ad_version)));

        // The screen is put on page 1 directly, so the first back press has a page to step back
        // to; from page 0 a second press finishes the activity.
        screen.flipper.setDisplayedChild(1);
        screen.findViewById(R.id.adv_test_back).performClick();
        assertEquals(0, screen.flipper.getDisplayedChild());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.adv_test_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checkComparesTheGiftListSetupOfTheAssets() {
        AdHelper.initAds(RuntimeEnvironment.getApplication());
        ActivityAdvTest screen = Robolectric.buildActivity(ActivityAdvTest.class).setup().get();
        // The check button both flips to page 1 and writes its comparison into resultView, which
        // the asserts below read.
        screen.findViewById(R.id.adv_test_btn).performClick();
        assertEquals(1, screen.flipper.getDisplayedChild());
        String result = screen.resultView.getText().toString();
        // the shipped files name this machine, not the release servers; the rest of the setup agrees
        assertTrue(result.contains("pop.properties:BASE_URL") && result.contains("pop_game.properties:THIRD_BASE_URL"));
        assertFalse(result.contains("FILE_NAME") || result.contains("CAMPAIGN"));
    }
}
