/*
 * Checks that the lock-screen receiver opens LockActivity on a screen-on broadcast only when its
 * lock-activity flag is set, with the lock-screen preference on. Each broadcast is delivered by
 * idling the main looper, and the activity that Robolectric recorded as started is read back.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.color.MusicPreferences;

import com.prisario.music.activity.LockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/** With the lock screen on, turning the screen on while music plays opens the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenReceiverManagerTest {

    /**
     * The manager is a singleton that outlives each test, so its flag is cleared and its receiver
     * unregistered from the application before the next test runs.
     */
    @After
    public void tearDown() {
        ScreenReceiverManager.getInstance().setLockActivityEnabled(false);
        ScreenReceiverManager.getInstance().unregisterReceiver(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the intent of the activity started in answer to the broadcast, or null when none was
     * started; idling first runs the receiver's work queued on the main looper.
     */
    private static Intent screenOn(Application app, ShadowApplication shadow) {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return shadow.getNextStartedActivity();
    }

    @Test
    public void screenOnOpensTheLockScreenOnlyWhilePlaying() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(app);
        MusicPreferences.getInstance().setLockScreen(true);
        ScreenReceiverManager manager = ScreenReceiverManager.getInstance();
        manager.refresh();

        manager.setLockActivityEnabled(false);
        assertNull("nothing plays", screenOn(app, shadow));

        manager.setLockActivityEnabled(true);
        Intent started = screenOn(app, shadow);
        assertNotNull(started);
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
    }
}
