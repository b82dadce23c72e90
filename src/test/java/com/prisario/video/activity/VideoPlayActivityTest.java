package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.playback.PlayerManager;
import media.MediaItem;

/** A video handed to the library by path opens in the player with the stored video as the current track. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    @Test
    public void aVideoPathOpensThePlayerOnThatVideo() throws Exception {
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();

        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        MediaItem current = PlayerManager.getInstance().getCurrentTrack();
        assertEquals(video.getPath(), current.path);
        assertNotEquals("the stored video, not one made from the path", -6, current.id);

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertFalse(player.isFinishing());
        assertEquals(video.getPath(), PlayerManager.getInstance().getCurrentTrack().path);
    }
}
