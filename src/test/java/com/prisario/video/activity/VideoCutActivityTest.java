package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.support.AppHelper;
import audio.mp3.music.player.R;
import media.MediaItem;

/** The cut screen turns the dragged range into start and end times and offers to save that part. */
@RunWith(RobolectricTestRunner.class)
public class VideoCutActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    @Test
    public void theDraggedRangeSetsTheCutAndSaveAsksHowToStoreIt() throws Exception {
        MediaItem video = VideoFixture.store(new File(dir.getRoot(), "Movies/trip.mp4")).get(0);
        video.duration = 60000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCutActivity.class).putExtra("video", video);
        VideoCutActivity activity = Robolectric.buildActivity(VideoCutActivity.class, intent).setup().get();

        activity.updateTimeRange(0.25f, 0.75f, true); // as the range view reports a drag
        assertEquals(15000, activity.cutPlayer.position);
        assertEquals(45000, activity.cutPlayer.rate);
        assertEquals(AppHelper.formatDuration(15000), activity.startTimeText.getText().toString());
        assertEquals(AppHelper.formatDuration(45000), activity.endTimeText.getText().toString());
        assertEquals(activity.getString(R.string.video_cut_video_select_time, AppHelper.formatDuration(30000)),
                activity.selectTimeText.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause before the tap
        activity.saveButton.performClick();
        VideoFixture.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass().getSimpleName().equals("BottomDialogVideoCut")));
    }
}
