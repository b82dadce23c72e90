package app.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.color.MusicPreferences;
import audio.mp3.music.player.R;
import com.prisario.music.activity.SettingActivity;

/** The settings pages take the screen's start as a start and its stop as a stop. */
@RunWith(RobolectricTestRunner.class)
public class PreferencePageListTest {

    @Test
    public void startRunsThePagesStartSteps() {
        PreferencePageList pages = pagesWithTheLockScreenOn();
        // on start the lock screen page checks the lock screen again and keeps it wanted
        pages.dispatchStart();
        assertTrue(MusicPreferences.getInstance().getBoolean("preference_lock_screen_wanted", false));
    }

    @Test
    public void stopRunsNoStartSteps() {
        PreferencePageList pages = pagesWithTheLockScreenOn();
        pages.dispatchStop();
        assertFalse(MusicPreferences.getInstance().getBoolean("preference_lock_screen_wanted", false));
    }

    private static PreferencePageList pagesWithTheLockScreenOn() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.setContentView(R.layout.activity_audio_setting);
        MusicPreferences.getInstance().setLockScreen(true);
        MusicPreferences.getInstance().putBoolean("preference_lock_screen_wanted", false);
        return new PreferencePageList(activity);
    }
}
