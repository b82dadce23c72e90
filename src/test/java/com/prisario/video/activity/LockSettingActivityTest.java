/*
 * Walks the private-video lock through its screens by building each activity with Robolectric and
 * passing results back by hand. A screen started for result is read from the caller's shadow,
 * opened from that intent, driven, and its result code delivered to the caller with receiveResult,
 * as the system would do. setUp clears the GenericHolder, VideoPreferences and ActivityTracker
 * instances so each test starts with no lock and no screen started. Every controller built through
 * start is kept in opened, so a test can pause and stop all of them to leave the app. Codes go in
 * either through showMessage or, in type and draw, as touch events on the number pad and the
 * pattern view.
 */
package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.background.task.TouchPosition;
import app.core2.ActivityTracker;
import app.database.MediaScanTask;
import app.hidevideo.VideoPreferences;
import app.safelock.GenericHolder;
import audio.mp3.music.player.R;
import com.prisario.video.view.NumberLockView;
import com.prisario.video.view.PatternLockView;
import mediascan.MediaScanner;

/** The private-video lock is set, changed and reset only through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingActivityTest {
    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        GenericHolder.instance = null;
        VideoPreferences.instance = null; // this test's application, no lock set
        ActivityTracker.instance = null; // a new process: no screen started yet
        // opened is static, so it must be cleared here; otherwise the controllers from an earlier
        // test would be paused and stopped again by the leave-the-app test.
        opened.clear();
    }

    /** Screens this test has opened, so that it can leave the app. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setup() takes the screen through create, start and resume, and the controller is recorded
     * before returning; a null intent is used for screens opened directly.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Opens the screen a started intent names, as the system would. */
    private static <T extends Activity> T open(Class<T> type, ShadowActivity.IntentForResult asked) {
        // Checking the component first makes a screen that started the wrong activity fail here,
        // instead of being driven as if it were the expected type.
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        return start(type, asked.intent);
    }

    /** Enters a PIN twice on the lock setting screen and hands its result back to the caller. */
    private static void enterPin(Activity caller, ShadowActivity.IntentForResult asked, String pin) {
        LockSettingActivity setting = open(LockSettingActivity.class, asked);
        // The setting screen can start on the pattern style; clicking the number style switches it
        // so that the two entries are taken as a PIN.
        if (setting.usePattern) {
            setting.findViewById(R.id.number_lock_style_layout).performClick();
        }
        // Two equal entries are needed: the first is taken and the second confirms, and the screen
        // finishes only when they match.
        setting.showMessage(pin);
        setting.showMessage(pin);
        assertTrue(setting.isFinishing());
        // The setting screen's own result code is handed back, so the caller reacts to whatever
        // the screen set rather than to an assumed success.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(setting).getResultCode(), null);
    }

    /** Fills in the question screen and hands its result back; returns whether it accepted. */
    private static boolean answer(Activity caller, ShadowActivity.IntentForResult asked, String answer) {
        QuestionActivity question = open(QuestionActivity.class, asked);
        ((EditText) question.findViewById(R.id.answer_edit)).setText(answer);
        question.findViewById(R.id.btnOk).performClick();
        // On a wrong answer the question screen stays open and nothing is delivered, so the caller
        // gets no result and the method returns false.
        if (question.isFinishing()) {
            shadowOf(caller).receiveResult(asked.intent, shadowOf(question).getResultCode(), null);
        }
        return question.isFinishing();
    }

    /** Sets the first lock as the app asks on the first visit: PIN 1234, then the security answer. */
    private static void firstLock() {
        // With no lock stored, the verify screen starts the setting screen for result as soon as
        // it opens, and then, after the PIN result, starts the question screen.
        LockVerifyActivity lock = start(LockVerifyActivity.class, null);
        enterPin(lock, shadowOf(lock).getNextStartedActivityForResult(), "1234");
        assertTrue(answer(lock, shadowOf(lock).getNextStartedActivityForResult(), "blue"));
        assertTrue(lock.isFinishing());
        // paused being false after the first lock is the unlocked state that the later tests start
        // from.
        assertFalse(GenericHolder.getInstance().paused);
    }

    /**
     * Returns true only if a single showMessage made the verify screen finish with RESULT_OK; a
     * wrong code leaves it open, so the result is false.
     */
    private static boolean opens(String pin) {
        LockVerifyActivity lock = start(LockVerifyActivity.class, null);
        lock.showMessage(pin);
        return lock.isFinishing() && shadowOf(lock).getResultCode() == Activity.RESULT_OK;
    }

    /** Types a code on the lock's number pad, key by key, as a finger would. */
    private static void type(NumberLockView pad, String code) {
        // The keys are taken to start 56 dp below the top padding, converted to pixels by the
        // display density, and the rest of the pad is split into a grid of 3 columns by 4 rows.
        float top = pad.getPaddingTop() + 56 * pad.getResources().getDisplayMetrics().density;
        float cellW = pad.getWidth() / 3f, cellH = (pad.getHeight() - top - pad.getPaddingBottom()) / 4f;
        for (char c : code.toCharArray()) {
            // The "_" fills the empty cell left of 0 in the bottom row. For example, '5' is index
            // 4, which gives column 1 and row 1, so x = 1.5 cellW and y = top + 1.5 cellH; '0' is
            // index 10, which gives column 1 and row 3.
            int key = "123456789_0".indexOf(c);
            float x = cellW * (key % 3 + 0.5f), y = top + cellH * (key / 3 + 0.5f);
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Idling the main looper for 200 ms runs what the pad has scheduled after the last key,
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Draws a pattern through the given dots (row-major numbers) with one finger. */
    private static void draw(PatternLockView view, int... dots) {
        for (int i = 0; i < dots.length; i++) {
            // Dots are numbered row by row, so dot 5 is row 5 / 3 = 1 and column 5 % 3 = 2.
            TouchPosition dot = view.dots[dots[i] / 3][dots[i] % 3];
            // Only the first dot is a DOWN; every later dot is a MOVE, so the whole pattern is one
            // continuous stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, dot.posX, dot.posY, 0));
        }
        TouchPosition last = view.dots[dots[dots.length - 1] / 3][dots[dots.length - 1] % 3];
        // The UP at the last dot ends the stroke, which is when the view takes the pattern.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, last.posX, last.posY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // any shake runs
    }

    @Test
    public void aPatternLockIsDrawnTwiceAndOpensOnlyWithThatPattern() {
        LockVerifyActivity first = start(LockVerifyActivity.class, null);
        ShadowActivity.IntentForResult asked = shadowOf(first).getNextStartedActivityForResult();
        LockSettingActivity setting = open(LockSettingActivity.class, asked);
        draw(setting.patternLockView, 0, 1, 2); // too short: not taken
        draw(setting.patternLockView, 0, 1, 2, 5);
        draw(setting.patternLockView, 0, 1, 2, 5);
        assertTrue(setting.isFinishing());
        shadowOf(first).receiveResult(asked.intent, shadowOf(setting).getResultCode(), null);
        assertTrue(answer(first, shadowOf(first).getNextStartedActivityForResult(), "blue"));

        // A fresh verify screen now has a lock stored, so it shows the pattern view instead of
        // starting the setting screen.
        LockVerifyActivity lock = start(LockVerifyActivity.class, null);
        // A different four-dot pattern, down the left column and along the bottom row, leaves the
        // screen open.
        draw(lock.patternLockView, 0, 3, 6, 7);
        assertFalse(lock.isFinishing());
        draw(lock.patternLockView, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aWrongPinOnThePadShakesThenThePadTakesTheNextTry() {
        firstLock();
        LockVerifyActivity lock = start(LockVerifyActivity.class, null);
        // The wrong PIN leaves the screen open; the idle below lets the shake finish, after which
        // the pad takes the right PIN.
        type(lock.numberLockView, "0000");
        assertFalse(lock.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the shake runs
        type(lock.numberLockView, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void leavingTheAppLocksAtOnceOrAfterAMinuteAsSet() throws Exception {
        firstLock();
        // Pausing and stopping every opened screen is how the test leaves the app.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop(); // leaving the app locks at once, the default
        }
        ActivityController<VideoActivitySetting> settings = Robolectric.buildActivity(VideoActivitySetting.class).setup();
        // Coming back with the default setting, a newly opened settings screen asks for the lock
        // straight away.
        assertEquals(LockVerifyActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());

        GenericHolder.getInstance().paused = false; // as the right code does
        // This switches the setting to lock later, so the one-minute grace applies from here on.
        settings.get().findViewById(R.id.lock_later_layout).performClick();
        settings.pause().stop().restart().resume(); // lock later: a quick return stays open
        assertNull(shadowOf(settings.get()).getNextStartedActivityForResult());
        settings.pause().stop();
        // 61 s is just past the one-minute grace, so the restart below has to ask for the lock
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        settings.restart();
        assertEquals(LockVerifyActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        VideoFixture.waitForPools((ThreadPoolExecutor) MediaScanTask.getInstance().target, MediaScanner.getInstance().executor); // the scans that the return starts post what they find
    }

    @Test
    public void pinSetThenChangedInSettingsOpensOnlyWithTheNewPin() {
        firstLock();
        VideoActivitySetting settings = Robolectric.buildActivity(VideoActivitySetting.class).setup().get();
        assertNull(shadowOf(settings).getNextStartedActivityForResult()); // unlocked: no check
        // The number style is shown as selected because firstLock set a PIN.
        assertTrue(settings.numberStyleIcon.isSelected());
        settings.findViewById(R.id.change_password_layout).performClick();
        enterPin(settings, shadowOf(settings).getNextStartedActivityForResult(), "5678");

        // After the change the old PIN no longer opens the lock; only the new one does.
        assertFalse(opens("1234"));
        assertTrue(opens("5678"));
    }

    @Test
    public void forgottenPinIsResetThroughTheSecurityAnswerOnly() {
        firstLock();
        // Marking the holder paused puts the app back in its locked state before the reset is
        // tried.
        GenericHolder.getInstance().paused = true;
        LockVerifyActivity lock = start(LockVerifyActivity.class, null);
        lock.findViewById(R.id.reset_password_layout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(lock).getNextStartedActivityForResult();
        // A wrong answer returns false, and no setting screen is started, so the PIN cannot be
        // changed without the right answer.
        assertFalse(answer(lock, asked, "red"));
        assertNull(shadowOf(lock).getNextStartedActivityForResult());

        // The same request intent is used again: the first question screen was never accepted, and
        // a new one is opened from that intent.
        assertTrue(answer(lock, asked, "blue"));
        enterPin(lock, shadowOf(lock).getNextStartedActivityForResult(), "9999");
        assertTrue(lock.isFinishing());
        assertFalse(GenericHolder.getInstance().paused);
        assertFalse(opens("1234"));
        assertTrue(opens("9999"));
    }

    /** A new lock is kept only when the second entry matches the first; a mismatch starts over. */
    @Test
    public void aMismatchedConfirmationKeepsNothingAndStartsOver() {
        // The screen is built with no intent, as the first lock set, so it opens on the pattern
        // style.
        LockSettingActivity setting = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        // The store is read as SharedPreferences so the test can check what was or was not saved.
        SharedPreferences store = (SharedPreferences) VideoPreferences.getInstance().store;
        TextView tip = setting.findViewById(R.id.password_tip_view);
        setting.showMessage("1236"); // a pattern, the first lock offered
        setting.showMessage("1239");
        assertFalse(setting.isFinishing());
        assertEquals(setting.getString(R.string.video_pattern_not_match), tip.getText().toString());
        // After a mismatch no pattern is saved at all, not even the first entry.
        assertNull(store.getString("key_safe_pattern_password", null));

        // The next pair starts over from a first entry; it does not confirm against the earlier
        // ones.
        setting.showMessage("1478");
        setting.showMessage("1478");
        assertTrue(setting.isFinishing());
        assertEquals("1478", store.getString("key_safe_pattern_password", null));
        // Alongside the saved pattern, the lock type flag is stored as true.
        assertTrue(store.getBoolean("key_safe_lock_type", false));
    }
}
