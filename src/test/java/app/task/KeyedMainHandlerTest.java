/*
 * Checks that cancelling a tag drops only the runnables of that tag that are still waiting. The
 * test posts at 100 and 200 ms, advances the main looper's clock to 150 ms so the first runs, then
 * cancels the tag.
 */
package app.task;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Runnables posted under a tag run on the main thread until the tag is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class KeyedMainHandlerTest {

    @Test
    public void cancelRemovesTheTagsLaterRunnable() {
        List<String> ran = new ArrayList<>();
        KeyedMainHandler.postDelayed("tag", () -> ran.add("first"), 100L);
        KeyedMainHandler.postDelayed("tag", () -> ran.add("second"), 200L);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        KeyedMainHandler.cancel("tag");
        // This advance reaches 250 ms, past the second runnable's due time, so its absence shows
        // that cancel removed it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("first"), ran);
    }
}
