/*
 * Drives a splash delay controller on Robolectric's paused main looper, where idleFor moves
 * virtual time forward and runs whatever falls due. The first controller's callback must stay
 * pending before the shorter delay and must have run once the longer delay has passed. The second
 * controller is cancelled before any time passes, and its callback must never run. One list,
 * shared by both controllers, records the callbacks that ran, in order.
 */
package app.color;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash waits at least the shortest delay for an ad and, none ready, goes on by the longest; a cancelled wait never goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdDelayControllerTest {

    @Test
    public void goesOnWithinTheDelaysUnlessCancelled() {
        List<String> ran = new ArrayList<>();
        AdDelayController splash = new AdDelayController(RuntimeEnvironment.getApplication());
        splash.showAfterDelay(() -> ran.add("next"), 1500, 7000);
        // After 1000 ms, still below the 1500 ms minimum, nothing may have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of(), ran);
        // The total is now 1000 + 6500 = 7500 ms, past the 7000 ms maximum, so even with no ad
        // ready the callback must have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertEquals(List.of("next"), ran);

        AdDelayController cancelled = new AdDelayController(RuntimeEnvironment.getApplication());
        cancelled.showAfterDelay(() -> ran.add("cancelled"), 1500, 7000);
        cancelled.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The list still holds only "next", so the cancelled callback did not run even after 8 s,
        // well past its 7000 ms limit.
        assertEquals(List.of("next"), ran);
    }
}
