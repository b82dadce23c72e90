package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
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

    @Test
    public void aPlayErrorOnTheScreenSurfaceShowsThePlayFailedDialog() throws Exception {
        File video = new File(dir.getRoot(), "Movies/broken.mp4");
        VideoFixture.store(video);
        app.player2.AppSettings.getInstance().preferences.edit().putBoolean("first_time_video", false).commit();
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // the engine reports the file unreadable (code 2) while playing on the screen's surface
        PlayerManager.getInstance().setAudioEffect(app.platform.Clock.withSurface(null));
        app.player.PlaybackFlags error = new app.player.PlaybackFlags();
        error.mode = 2;
        error.enabled = true;
        PlayerManager.getInstance().onPlaybackCompleted(error);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), player.getString(audio.mp3.music.player.R.string.video_play_failed)));
    }

    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
