/*
 * Checks that the two balance setters of the older preferences object each set one channel of the
 * player's track and keep the other. Both call orders are tried. After each pair of calls, the
 * track is read straight from the shared player controller, and tracker init runs before each
 * test.
 */
package audio.effect;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.playback.PlayerManager;
import app.player.TrackHolder;
import com.lb.library.AppActivityTracker;

/** The balance levels set through the older effect settings reach the player's left and right channels. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPreferencesTest {
    @Before
    public void setUp() {
        AppActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static TrackHolder track() {
        // Casts the controller's track to TrackHolder to read its leftVolume and rightVolume
        // fields.
        return (TrackHolder) PlayerManager.getInstance().playerController.trackHolder;
    }

    @Test
    public void aNewRightLevelKeepsTheLeftLevel() {
        PlayerPreferences preferences = PlayerPreferences.getInstance();
        preferences.setReverbLevel(0.3f);
        preferences.setSurroundLevel(0.6f);
        // A delta of 0 demands the exact float: the reverb level lands on the left channel and the
        // surround level on the right.
        assertEquals(0.3f, track().leftVolume, 0f);
        assertEquals(0.6f, track().rightVolume, 0f);
    }

    @Test
    public void aNewLeftLevelKeepsTheRightLevel() {
        PlayerPreferences preferences = PlayerPreferences.getInstance();
        preferences.setSurroundLevel(0.6f);
        preferences.setReverbLevel(0.3f);
        assertEquals(0.3f, track().leftVolume, 0f);
        assertEquals(0.6f, track().rightVolume, 0f);
    }
}
