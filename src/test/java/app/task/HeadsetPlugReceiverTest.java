package app.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.settings.MusicPreferences;
import com.prisario.music.service.MusicPlayService;

/** Pulling the headset out pauses; plugging it in starts play three seconds later when the setting asks so. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetPlugReceiverTest {

    /** The system's plug broadcast, three seconds after the last (the receiver ignores the sticky one at registration). */
    private static void plug(int state) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unplugPausesAndPlugResumes() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(0, 8, PlayerQueueManagerTest.songs());
        // Music plays: the service starts as the first client and listens for the headset.
        Robolectric.buildService(MusicPlayService.class).create();
        // The player thread loads the (missing) file and reports paused; music plays from here on.
        Thread.sleep(300);
        manager.playbackController.player.playing = true;
        plug(0);
        assertFalse(manager.isPlaying());
        MusicPreferences.getInstance2().putBooleanPref("preference_headset_in_play", true);
        plug(1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(manager.isPlaying());
    }
}
