/*
 * Drives the sleep timer on Robolectric's main-looper clock. A listener records each state; the
 * timer is started with argument 1, and 61 seconds of simulated time carry it to state 2 and its
 * closing toast.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import audio.mp3.music.player.R;

/** The sleep timer ticks each second and, at its end, stops the music and tells so. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Test
    public void ticksThenStopsMusic() throws Exception {
        PlayerQueueManagerTest.freshManager();
        // Clearing the static instance makes getInstance build a new timer, not return one an
        // earlier test left with its listeners and state.
        SleepTimer.instance = null;
        SleepTimer timer = SleepTimer.getInstance();
        List<Integer> states = new ArrayList<>();
        timer.addListener((state, remaining) -> states.add(state));
        timer.start(RuntimeEnvironment.getApplication(), 1, null);
        // Runs what start posted to the main thread, so the first state (0) is recorded before it
        // is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), states.get(0));
        assertTrue(timer.getRemainingMillis() > 0);
        // 61 simulated seconds are enough for this timer to tick through to its end, state 2,
        // which is also the last state the listener heard.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, timer.state);
        assertEquals(Integer.valueOf(2), states.get(states.size() - 1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sleep_close), ShadowToast.getTextOfLatestToast());
    }
}
