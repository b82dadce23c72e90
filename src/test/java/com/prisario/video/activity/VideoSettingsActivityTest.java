/*
 * Checks the video settings screen under Robolectric. The test flips the suffix switch twice and
 * reads the title helper after each tap, then taps the recovery row and reads the next started
 * activity. The expected titles are worked out from the switch's starting state, so the test holds
 * whether that setting begins on or off.
 */
package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.rate.AppUtils;
import audio.mp3.music.player.R;
import media.MediaItem;

/** The video settings' suffix switch makes video titles show their file extension; the recovery row opens recovery. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingsActivityTest {
    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    @Test
    public void theSuffixSwitchTogglesTheExtensionInTitlesAndRecoveryOpens() {
        VideoSettingsActivity activity = Robolectric.buildActivity(VideoSettingsActivity.class).setup().get();
        MediaItem video = new MediaItem();
        video.title = "trip";
        video.path = "/sd/Movies/trip.mp4";
        View suffixSwitch = activity.findViewById(R.id.show_suffix_switch);
        // The starting state is read, not assumed, and the expected titles follow from it: if the
        // switch starts off, the first tap expects "trip.mp4" and the second expects "trip".
        boolean wasOn = suffixSwitch.isSelected();

        suffixSwitch.performClick();
        assertEquals(!wasOn, suffixSwitch.isSelected());
        assertEquals(wasOn ? "trip" : "trip.mp4", AppUtils.getTitleWithSuffix(video));
        suffixSwitch.performClick();
        assertEquals(wasOn ? "trip.mp4" : "trip", AppUtils.getTitleWithSuffix(video));

        activity.findViewById(R.id.layout_settings_find_delete_videos).performClick();
        // Under Robolectric the tap only records the intent, and the shadow hands it back so that
        // its component class can be compared.
        assertEquals(ActivityRecoverVideo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
