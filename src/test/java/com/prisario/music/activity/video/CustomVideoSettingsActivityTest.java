/*
 * Before each test, the video fixture is reset and one video is stored in a temporary folder. That
 * video is opened once by path through VideoMainActivity, and the intent that screen starts for
 * the player is captured. The test turns the settings switch on, picks ratio 2 in one player and
 * checks that a newly built player opens with 2. With the switch off again, a new player opens
 * with 0. Every player is built from the same captured intent, so the stored setting and ratio are
 * the only things that differ between opens.
 */
package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.player2.AppSettings;
import audio.mp3.music.player.R;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoPlayActivity;

/** The remember-aspect-ratio switch of the video settings decides whether the player opens with the last chosen ratio. */
@RunWith(RobolectricTestRunner.class)
public class CustomVideoSettingsActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Intent play;

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        // The video lives under the rule's temporary root, so each test starts with its own file.
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        // VideoMainActivity, given a videoPath extra, starts the player. That started intent is
        // what every later player is built from.
        play = shadowOf(Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get()).getNextStartedActivity();
    }

    private int openedRatio() {
        // Each call builds a new player, so the value read is the ratio the player chose on
        // opening.
        return Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get().aspectRatioMode;
    }

    @Test
    public void rememberAspectRatioSwitchIsReadByThePlayer() {
        CustomVideoSettingsActivity settings = Robolectric.buildActivity(CustomVideoSettingsActivity.class).setup().get();
        View remember = settings.findViewById(R.id.remember_aspect_ratio_switch);
        // This first click turns the switch on, so it must start off after VideoFixture.fresh().
        remember.performClick();
        assertTrue(remember.isSelected());
        assertTrue(AppSettings.getInstance().preferences.getBoolean("video_setting_remember_aspect_ratio", false));

        // A throwaway player chooses ratio 2, which is what the switch should make the next player
        // remember.
        Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get().applyAspectRatio(2, false, false);
        assertEquals(2, openedRatio());

        remember.performClick();
        // With the switch turned off again, the next player opens with ratio 0 instead of the
        // remembered 2.
        assertEquals(0, openedRatio());
    }
}
