/*
 * Plays a stored video, seeks it to 20 seconds and leaves the player, then opens it again and
 * checks that playback resumes there with the continue prompt attached. It also checks that the
 * prompt's start-over button takes the position back near zero and removes the prompt. The player
 * is reached the way a path intent to VideoMainActivity leads to it, and asynchronous steps are
 * awaited with VideoFixture.waitFor.
 */
package video.overlay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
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
import org.robolectric.shadows.util.DataSource;

import app.player2.AppSettings;
import app.playback.PlayerManager;
import audio.mp3.music.player.R;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;

/** A video left part way goes on from there next time, with a prompt whose "start over" plays it from the beginning. */
@RunWith(RobolectricTestRunner.class)
public class ContinuePlayOverlayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File video;

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        AppSettings.getInstance().preferences.edit().clear().putBoolean("first_time_video", false).commit();
        video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        // ShadowMediaPlayer is told the file lasts 61000 ms with no preparation delay, so the
        // 20-second seek falls inside it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
    }

    private VideoPlayActivity open() {
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        // The main activity starts the player; that started intent is taken from its shadow and
        // used to build VideoPlayActivity.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the system hands the player's TextureView its surface
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 480, 270);
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static int position() {
        return PlayerManager.getInstance().playerController.getPosition();
    }

    @Test
    public void aVideoLeftPartWayResumesThereAndStartOverGoesBack() throws Exception {
        VideoPlayActivity first = open();
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        // waitFor polls until the player reports at least 20000 ms.
        PlayerManager.getInstance().seekPlayer(20000, false);
        VideoFixture.waitFor(() -> position() >= 20000);
        first.findViewById(R.id.video_overlay_back).performClick(); // the first tap brings up the hidden controls
        first.findViewById(R.id.video_overlay_back).performClick();
        // Leaving at 20 s gives the position the second opening must resume from.
        assertTrue(first.isFinishing());

        VideoPlayActivity again = open();
        VideoFixture.waitFor(() -> position() >= 20000);
        ContinuePlayOverlay prompt = again.controller.callback;
        VideoFixture.waitFor(prompt::isAttached);
        prompt.overlayView.findViewById(R.id.tv_start_over).performClick();
        // Anything below 5000 ms counts as back at the start, leaving slack for playback that goes
        // on while the test waits.
        VideoFixture.waitFor(() -> position() < 5000);
        assertFalse(prompt.isAttached());
    }
}
