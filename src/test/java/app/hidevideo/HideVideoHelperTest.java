package app.hidevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import app.playback.PlayerManager;
import media.MediaItem;

/** Hiding takes a video out of the playing queue; hiding and unhiding never overwrite a file (a hidden name already taken gets a number, an unhidden one waits for a free name). */
@RunWith(RobolectricTestRunner.class)
public class HideVideoHelperTest {
    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        new File(HideVideoHelper.HIDE_DIR, ".hide_video").delete(); // the list is kept where the first test's storage was
        ((SharedPreferences) VideoPreferences.getInstance().store).edit()
                .putString("key_safe_number_password", "1234")
                .putString("key_security_question", "q")
                .putString("key_security_answer", "a")
                .commit();
    }

    /** Lets this test's file tasks, list loads and the player's worker finish on their threads and runs what they post, so that none of it runs in the next test's set-up. */
    @After
    public void settle() throws Exception {
        VideoFixture.waitForPools(ReflectionHelpers.getField(app.media2.PaletteBuilder.getInstance(), "executor"), ReflectionHelpers.getField(media.ImageLoader.getInstance(), "executor"),
                app.support.AppHelper.getIoExecutor(), (ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor(),
                (ThreadPoolExecutor) ((app.thread.TaskExecutor) PlayerManager.getInstance().playerController.executor).target);
    }

    @Test
    public void takenNamesAreNeverOverwritten() throws Exception {
        VideoMainActivity host = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4");
        HideVideoHelper.hideVideosSecure(host, VideoFixture.store(video));
        VideoFixture.waitFor(() -> HideVideoHelper.loadHiddenVideos().size() == 1);
        HideVideoHelper.hideVideosSecure(host, VideoFixture.store(video)); // a new file under the same name
        VideoFixture.waitFor(() -> HideVideoHelper.loadHiddenVideos().size() == 2 && !video.exists());
        assertEquals(2, new File(video.getParent()).list().length);

        VideoFixture.store(video); // and a third one
        File folder = video.getParentFile();
        HideVideoHelper.unhideVideos(host, HideVideoHelper.loadHiddenVideos());
        // both would take trip_1.mp4: the first does, the second stays hidden rather than overwrite it
        VideoFixture.waitFor(() -> HideVideoHelper.loadHiddenVideos().size() == 1 && folder.list().length == 3);
        assertTrue(new File(folder, "trip_1.mp4").exists());
        HideVideoHelper.unhideVideos(host, HideVideoHelper.loadHiddenVideos()); // a second try finds a free name
        VideoFixture.waitFor(() -> HideVideoHelper.loadHiddenVideos().isEmpty());
        assertEquals(3, folder.list().length);
        assertTrue(Arrays.stream(folder.list()).allMatch(name -> name.startsWith("trip")));
    }

    @Test
    public void aHiddenVideoLeavesThePlayingQueue() throws Exception {
        VideoMainActivity host = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        List<MediaItem> videos = VideoFixture.store(new File(folder, "one.mp4"), new File(folder, "two.mp4"));
        PlayerManager.getInstance().playListAt(videos, videos.get(0), 1);
        HideVideoHelper.hideVideosSecure(host, videos.subList(0, 1));
        VideoFixture.waitFor(() -> PlayerManager.getInstance().getQueueCopy().size() == 1);
        assertEquals(videos.get(1).path, PlayerManager.getInstance().getCurrentTrack().path);
    }
}
