/*
 * Robolectric tests of the PIN lock that guards private videos. setUp resets the video fixture and
 * both lock singletons, then stores a number PIN of 1234 together with a security question and
 * answer. The first test follows the hidden-video screen's request into the lock screen, enters a
 * wrong PIN and then the right one, and checks the fail count, the pause flag and the result. The
 * second test checks that a destroyed lock screen's tip stays unchanged while a newer one counts
 * down after repeated failures.
 */
package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.hidevideo.VideoPreferences;
import app.safelock.GenericHolder;
import app.safelock.SafeLockManager;
import audio.mp3.music.player.R;

/** Private videos stay behind the PIN: the screen asks for it, a wrong PIN keeps it locked, the right one opens. */
@RunWith(RobolectricTestRunner.class)
public class LockVerifyActivityTest {
    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        GenericHolder.instance = null; // a new process: locked
        // Clearing the lock manager as well means neither singleton carries state over from an
        // earlier test.
        SafeLockManager.instance = null;
        ((SharedPreferences) VideoPreferences.getInstance().store).edit()
                .putBoolean("key_safe_lock_type", false)
                .putString("key_safe_number_password", "1234")
                .putString("key_security_question", "q")
                .putString("key_security_answer", "a")
                .commit();
    }

    @Test
    public void privateVideosAskForThePinAndOpenOnlyOnTheRightOne() {
        HideVideoActivity hidden = Robolectric.buildActivity(HideVideoActivity.class).setup().get();
        // Once set up, the hidden-video screen starts the lock screen for a result, and the test
        // checks the target class and request code of that captured request.
        ShadowActivity.IntentForResult asked = shadowOf(hidden).getNextStartedActivityForResult();
        assertEquals(LockVerifyActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(3001, asked.requestCode);

        // Building the lock screen from the captured intent runs it with the extras the
        // hidden-video screen gave it.
        LockVerifyActivity lock = Robolectric.buildActivity(LockVerifyActivity.class, asked.intent).setup().get();
        lock.showMessage("0000");
        assertFalse(lock.isFinishing());
        assertEquals(1, lock.failCount);
        // A wrong PIN leaves the screen open, raises the fail count from 0 to 1 and keeps the
        // holder paused.
        assertTrue(GenericHolder.getInstance().paused);

        // The right PIN finishes with RESULT_OK and clears the pause.
        lock.showMessage("1234");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertFalse(GenericHolder.getInstance().paused);
    }

    @Test
    public void aClosedLockScreenNoLongerHearsTheRetryCountdown() {
        ActivityController<LockVerifyActivity> first = Robolectric.buildActivity(LockVerifyActivity.class).setup();
        LockVerifyActivity closed = first.get();
        // The first screen is destroyed before the second one fails, and its tip is recorded so
        // any later change to it would show.
        first.pause().stop().destroy();
        String closedTip = closed.tipView.getText().toString();

        LockVerifyActivity open = Robolectric.buildActivity(LockVerifyActivity.class).setup().get();
        // Five wrong PINs in a row start the retry countdown, and idling the main looper runs its
        // first tick, which makes the tip read 29 seconds.
        for (int i = 0; i < 5; i++) {
            open.showMessage("0000");
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(open.getString(R.string.video_retry_second0, "29"), open.tipView.getText().toString());
        assertEquals(closedTip, closed.tipView.getText().toString());
    }
}
