/*
 * Robolectric test of ActivitySleep driving the SleepTimer singleton. A picked row or a custom
 * length takes effect only when the screen is left with back. Three screens are built in turn, so
 * each part sees the timer state the part before it left behind.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.task.SleepTimer;

import audio.mp3.music.player.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sleep screen starts the timer that was picked when it is left, stops it from the off row, and refuses a bad length. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySleepTest {

    @After
    public void tearDown() {
        // The timer is a singleton, so it is cancelled here; otherwise a timer still running would
        // carry into the next test.
        SleepTimer.getInstance().cancel();
    }

    @Test
    public void leavingStartsThePickedTimerAndRefusesABadCustomLength() {
        ActivitySleep activity = Robolectric.buildActivity(ActivitySleep.class).setup().get();
        android.widget.ImageView check = activity.findViewById(R.id.sleep_item_30_check);
        android.graphics.drawable.Drawable unpicked = check.getDrawable().getCurrent();
        activity.findViewById(R.id.sleep_item_30).performClick();
        // Different constant states show that the 30-minute row's check image changed when the row
        // was tapped.
        assertTrue(unpicked.getConstantState() != check.getDrawable().getCurrent().getConstantState());
        activity.onBackPressed();
        long remaining = SleepTimer.getInstance().getRemainingMillis();
        // The window from 29 to 30 minutes allows for time passing between starting the timer and
        // reading it.
        assertTrue(remaining > TimeUnit.MINUTES.toMillis(29) && remaining <= TimeUnit.MINUTES.toMillis(30));
        assertTrue(activity.isFinishing());

        // the off row stops the running timer when the screen is left
        ActivitySleep off = Robolectric.buildActivity(ActivitySleep.class).setup().get();
        off.findViewById(R.id.sleep_item_close).performClick();
        off.onBackPressed();
        assertEquals(2, SleepTimer.getInstance().state);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sleep_timer_canceled), ShadowToast.getTextOfLatestToast());

        // A custom length of 0 is rejected on back: the screen shows the input error and stays
        // open.
        ActivitySleep custom = Robolectric.buildActivity(ActivitySleep.class).setup().get();
        ((EditText) custom.findViewById(R.id.sleep_item_custom_edit)).setText("0");
        custom.onBackPressed();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_error), ShadowToast.getTextOfLatestToast());
        assertFalse(custom.isFinishing());
    }
}
