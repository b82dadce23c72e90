package app.ui.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import app.playback.PlayerManager;
import audio.mp3.music.player.R;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.VideoFixture;

/** The player's float button moves the video into a floating window; its full-screen button brings the player back. */
@RunWith(RobolectricTestRunner.class)
public class FloatPlayerViewTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void theFloatButtonOpensTheWindowOnTheVideoAndFullScreenReturns() throws Exception {
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent byPath = new Intent(app, VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PlayerManager.getInstance().seekPlayer(20000, false);
        shadowOf(Looper.getMainLooper()).idle();

        player.findViewById(R.id.video_overlay_float).performClick(); // the first tap brings up the hidden controls
        player.findViewById(R.id.video_overlay_float).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FloatWindow window = PlayerManager.getInstance().floatWindow;
        assertNotNull(window.touchListener.getParent());
        assertEquals(2, PlayerManager.getInstance().getPlayState().state);
        assertTrue(player.isFinishing());
        assertEquals("trip", window.touchListener.titleView.getText().toString());
        int now = PlayerManager.getInstance().playerController.getPosition();
        assertTrue("goes on from 20 s, at " + now, now >= 20000 && now < 25000);
        assertTrue(PlayerManager.getInstance().playerController.isPlaying());

        window.touchListener.findViewById(R.id.float_full).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), back.getComponent().getClassName());
        assertNull(PlayerManager.getInstance().floatWindow);
        assertEquals(1, PlayerManager.getInstance().getPlayState().state);
        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, back).setup().get();
        assertFalse(again.isFinishing());
        assertTrue(PlayerManager.getInstance().playerController.getPosition() >= now);
    }
}
