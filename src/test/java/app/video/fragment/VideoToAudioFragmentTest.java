/*
 * Drives the switch from video playback to audio-only playback through real screens. The first
 * test stores a video with a 61-second stubbed length, opens the player from the list by path, and
 * seeks to 20 s. It then picks the first entry of the player's more menu and checks the play
 * state, position, the service's notification and the main screen's audio bar. The second test
 * starts on an empty queue, fills it with two videos, steps through it from the bar and returns to
 * the player. The player singleton is shared between tests, so each test starts from a fresh
 * fixture and its pools are drained afterwards.
 */
package app.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.playback.PlayerManager;
import audio.mp3.music.player.R;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.mediaplayer.service.VideoPlayService;
import com.prisario.music.activity.MainActivity;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.fragment.FragmentVideoPlayMore;
import media.MediaItem;

/** "Play as audio" keeps the sound going from the same place, with the notification and the audio bar on it; the bar follows the queue and returns to the picture. */
@RunWith(RobolectricTestRunner.class)
public class VideoToAudioFragmentTest {
    /**
     * A per-test folder for the video files, deleted by JUnit after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    /** Lets this test's list loads and the player's worker finish on their threads and runs what they post, so that none of it runs in the next test's set-up. */
    @After
    public void settle() throws Exception {
        // The player controller's executor is unwrapped from its TaskExecutor to the pool in its
        // target field, because the wait takes pools; either cast throws if an executor has
        // another type.
        VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor(), (ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor(),
                (ThreadPoolExecutor) ((app.thread.TaskExecutor) PlayerManager.getInstance().playerController.executor).target);
    }

    @Test
    public void playAsAudioGoesOnFromTheSamePlaceWithTheBarAndTheNotification() throws Exception {
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        // Gives the shadow media player a length of 61000 ms and no preparation delay for this
        // path, so the seek to 20000 ms lands inside the media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent byPath = new Intent(app, VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        // The list screen only records the player intent it starts; the test takes it from the
        // shadow and builds the player screen from it.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The idle that follows runs the work the seek posted to the main looper.
        PlayerManager.getInstance().seekPlayer(20000, false);
        shadowOf(Looper.getMainLooper()).idle();

        player.findViewById(R.id.video_overlay_setting).performClick(); // the first tap brings up the hidden controls
        // The second tap opens the more menu, whose fragment is looked up below.
        player.findViewById(R.id.video_overlay_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentVideoPlayMore more = null;
        // Keeps the last matching fragment; if none is found, more stays null and the next line
        // throws.
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentVideoPlayMore) more = (FragmentVideoPlayMore) f;
        }
        RecyclerView items = more.recyclerView;
        // A RecyclerView has no view holders until it is measured and laid out; 480 by 800 leaves
        // room for the first row.
        items.measure(0, 0);
        items.layout(0, 0, 480, 800);
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick(); // the first entry: play as audio
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, PlayerManager.getInstance().getPlayState().state);
        // The video screen finishes itself once playback moves to audio.
        assertTrue(player.isFinishing());
        assertTrue(PlayerManager.getInstance().playerController.isPlaying());
        int now = PlayerManager.getInstance().playerController.getPosition();
        // The 20000 to 25000 ms window allows for the time played since the seek while ruling out
        // a restart from 0.
        assertTrue("goes on from 20 s, at " + now, now >= 20000 && now < 25000);

        // the video service shows the notification of the playing video
        Intent update = shadowOf(app).getNextStartedService();
        VideoPlayService service = Robolectric.buildService(VideoPlayService.class, update).create().get();
        service.onStartCommand(update, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // The title must contain the file name "trip"; the message turns a null title into the
        // text null.
        assertTrue(shadowOf(shown).getContentTitle() + "", String.valueOf(shadowOf(shown).getContentTitle()).contains("trip"));

        // the audio bar of the main screen names the video and pauses it
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bar fragment is registered under its class name as tag.
        VideoToAudioFragment bar = (VideoToAudioFragment) home.getSupportFragmentManager().findFragmentByTag(VideoToAudioFragment.class.getName());
        assertEquals("trip", ((TextView) bar.getView().findViewById(R.id.video_to_audio_title)).getText().toString());
        bar.getView().findViewById(R.id.video_to_audio_play_pause).performClick();
        // Pausing does not take effect at once, so the test polls until the controller reports it
        // has stopped.
        VideoFixture.waitFor(() -> !PlayerManager.getInstance().playerController.isPlaying());
    }

    @Test
    public void theBarFollowsTheQueueAndReturnsToThePlayer() throws Exception {
        // Runs on an empty queue first, where next on the bar only toasts that the list is empty.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoToAudioFragment bar = (VideoToAudioFragment) home.getSupportFragmentManager().findFragmentByTag(VideoToAudioFragment.class.getName());
        TextView title = bar.getView().findViewById(R.id.video_to_audio_title);
        bar.getView().findViewById(R.id.video_to_audio_next).performClick();
        assertEquals(home.getString(R.string.list_is_empty), ShadowToast.getTextOfLatestToast());

        // The stored items come back in the order of the files, so index 0 is "one".
        List<MediaItem> videos = VideoFixture.store(new File(dir.getRoot(), "a/one.mp4"), new File(dir.getRoot(), "a/two.mp4"));
        VideoPlayOpener.doVideoAsAudioClicked(home, videos, videos.get(0)); // "play as audio" of a video's menu
        // The title changes after the queue starts, so the test waits for "one" before pressing
        // next.
        VideoFixture.waitFor(() -> "one".equals(title.getText().toString()));
        bar.getView().findViewById(R.id.video_to_audio_next).performClick();
        VideoFixture.waitFor(() -> "two".equals(title.getText().toString()));
        assertEquals(3, PlayerManager.getInstance().getPlayState().state);
        bar.getView().findViewById(R.id.video_to_audio_info_layout).performClick(); // back to the picture
        // Tapping the info area starts the video player; its intent is the next started activity.
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PlayerManager.getInstance().getPlayState().state);
    }
}
