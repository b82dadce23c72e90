package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.player2.AppSettings;
import app.playback.PlayerManager;
import media.MediaItem;

/** A video handed to the library by path opens in the player with the stored video as the current track; the home key pauses it or plays on as audio, as set. */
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

    @Test
    public void theHomeKeyPausesTheVideoOrGoesOnAsAudioAsSet() throws Exception {
        AppSettings.getInstance().preferences.edit().clear().putBoolean("first_time_video", false).commit();
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");

        RuntimeEnvironment.getApplication().sendBroadcast(home); // by default the video pauses, and plays on when back
        screen.pause().stop();
        VideoFixture.waitFor(() -> !PlayerManager.getInstance().playerController.isPlaying());
        screen.restart().start().resume();
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());

        AppSettings.getInstance().setBackgroundPlay(2); // "play as audio"
        RuntimeEnvironment.getApplication().sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, PlayerManager.getInstance().getPlayState().state);
        assertTrue(screen.get().isFinishing());
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
    }
}
