package app.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another app's sound: a short loss or a phone call pauses and resumes afterwards; a lasting loss pauses for good. */
@RunWith(RobolectricTestRunner.class)
public class AudioFocusManagerTest {

    @Test
    public void transientLossResumesLastingLossDoesNot() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(0, 8, PlayerQueueManagerTest.songs());
        // The player thread loads the (missing) file and reports paused; music plays from here on.
        org.robolectric.Shadows.shadowOf(manager.playbackController.executor.getHandler().getLooper()).idle();
        PlayerQueueManagerTest.settle();
        AudioFocusManager.instance = null;
        AudioFocusManager focus = AudioFocusManager.getInstance();
        manager.playbackController.player.playing = true;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(manager.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(manager.isPlaying());
        // a phone call pauses the music and its end resumes it
        org.robolectric.Shadows.shadowOf(manager.playbackController.executor.getHandler().getLooper()).idle();
        app.audiofocus.ModeListener call = ((app.audiofocus.ModeMonitor) focus.focusController.monitor).modeListener;
        call.onModeChanged(AudioManager.MODE_RINGTONE);
        assertFalse(manager.isPlaying());
        call.onModeChanged(AudioManager.MODE_NORMAL);
        assertTrue(manager.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(manager.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(manager.isPlaying());
    }
}
