/*
 * Each test queues videos on the PlayerManager singleton with playListAt, builds VideoPlayService
 * under Robolectric, and drives it in one of two ways. It sends action intents through
 * onStartCommand, or it calls the media session's framework callback directly. The checks then
 * look at the player's current track, the service's stopped state, its last foreground
 * notification or the latest toast. Videos are empty files in a temporary folder, so none of them
 * has a cover. The nested shadow makes PendingIntent.getBroadcast reject flags that state no
 * mutability. settle waits on the player's worker and the IO pool after every test.
 */
package com.prisario.mediaplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionImpl;
import android.support.v4.media.session.o_2;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.color.AdHelper;
import app.playback.AudioFocusManager;
import app.platform.Clock;
import app.playback.PlayerManager;
import app.player.PlayerHost;
import app.support.AppHelper;
import app.thread.TaskExecutor;
import com.lb.library.AppActivityTracker;
import com.prisario.video.activity.VideoFixture;
import media.MediaItem;

/** The video service's notification and headset actions drive the video queue; exit stops it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayServiceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppActivityTracker.getInstance().init(app);
        // Read access to video and permission to post notifications are granted up front, so
        // neither is refused during the test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Lets the player's worker load the video and the IO pool save the positions, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        // The player controller's executor is unwrapped down to its ThreadPoolExecutor so the
        // fixture can wait for it to go idle; the casts fail if either wrapper type changes.
        ThreadPoolExecutor worker = (ThreadPoolExecutor) ((TaskExecutor) PlayerManager.getInstance().playerController.executor).target;
        VideoFixture.waitForPools(worker, AppHelper.getIoExecutor());
    }

    /**
     * Builds a queue item backed by an empty file in the temporary folder. Its id comes from the
     * name's hashCode, and its duration is 61000 ms (61 s).
     */
    private MediaItem video(String name) throws Exception {
        MediaItem item = new MediaItem();
        item.id = name.hashCode();
        item.path = dir.newFile(name).getPath();
        item.title = name;
        item.duration = 61000;
        return item;
    }

    private List<MediaItem> twoVideos() throws Exception {
        // The result is copied into an ArrayList because List.of returns an immutable list.
        return new ArrayList<>(List.of(video("one.mp4"), video("two.mp4")));
    }

    private static void send(VideoPlayService service, Intent intent) {
        // The intent is delivered with flags 0 and start id 1. Idling the main looper then runs
        // anything the command posted before the caller checks the result.
        service.onStartCommand(intent, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void transportActionsMoveThroughTheQueueAndExitStops() throws Exception {
        List<MediaItem> queue = twoVideos();
        PlayerManager.getInstance().playListAt(queue, queue.get(0), 1);
        AdHelper.initAds(RuntimeEnvironment.getApplication()); // the app's first screen sets the ads up, which then follow its screens
        app.playback.HeadsetReceiver.instance = null; // registered on an earlier test's application
        ServiceController<VideoPlayService> controller = Robolectric.buildService(VideoPlayService.class).create();
        VideoPlayService service = controller.get();
        // the media-button receiver the service registers is one the manifest declares
        RuntimeEnvironment.getApplication().getPackageManager().getReceiverInfo(AudioFocusManager.getInstance().receiverName, 0);

        send(service, new Intent("music_action_next"));
        assertEquals(queue.get(1).path, PlayerManager.getInstance().getCurrentTrack().path);
        // music_action_data picks the queue index to play: 0 returns to one.mp4.
        send(service, new Intent("music_action_change_music2").putExtra("music_action_data", 0));
        assertEquals(queue.get(0).path, PlayerManager.getInstance().getCurrentTrack().path);
        send(service, new Intent("music_action_change_music2").putExtra("music_action_data", 2)); // past the end: ignored
        assertEquals(queue.get(0).path, PlayerManager.getInstance().getCurrentTrack().path);

        send(service, new Intent("opraton_action_exit"));
        // The exit action makes the service stop itself and clear the static running flag.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(VideoPlayService.running);
        controller.destroy(); // as the platform then ends the stopped service
    }

    /** From API 31 the platform refuses a PendingIntent that is neither mutable nor immutable. */
    @Implements(PendingIntent.class)
    public static class MutabilityRequired extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            // Passes if at least one mutability flag is set. For example, flags 0 throws, while
            // FLAG_IMMUTABLE alone goes through.
            if ((flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) == 0) {
                throw new IllegalArgumentException("Targeting S+ requires FLAG_IMMUTABLE or FLAG_MUTABLE");
            }
            // Otherwise it defers to Robolectric's stock PendingIntent shadow.
            return ShadowPendingIntent.getBroadcast(context, requestCode, intent, flags);
        }
    }

    @Test
    @Config(shadows = MutabilityRequired.class)
    public void notificationSessionSkipsBack() throws Exception {
        List<MediaItem> queue = twoVideos();
        PlayerManager.getInstance().playListAt(queue, queue.get(0), 1);
        VideoPlayService service = Robolectric.buildService(VideoPlayService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        // from API 33 the system draws the notification's buttons from its media session
        MediaSession.Callback controls = ((MediaSessionImpl) ((o_2) service.notificationHelper.mediaSession.session).b).callback.frameworkCallback;
        // Skipping back from the first of two videos lands on the second, which the next line
        // asserts.
        controls.onSkipToPrevious();
        assertEquals(queue.get(1).path, PlayerManager.getInstance().getCurrentTrack().path);
    }

    @Test
    public void notificationFollowsTheNextVideoWhenItsCoverFailsToLoad() throws Exception {
        List<MediaItem> queue = twoVideos();
        PlayerManager.getInstance().playListAt(queue, queue.get(0), 1);
        PlayerManager.getInstance().setAudioEffect(new Clock(3, 8, null)); // played on as audio, with the screen left
        VideoPlayService service = Robolectric.buildService(VideoPlayService.class).create().get();
        // Moves the player on to two.mp4 before the notification is asked to refresh.
        PlayerManager.getInstance().playNext();
        // the update the player asks for; the empty file has no cover to load
        send(service, new Intent("ACTION_UPDATE_NOTIFICATION"));
        // Advancing the looper clock by 50 ms runs any delayed posts from the failed cover load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // String.valueOf turns a missing title into "null" instead of throwing, so the poll just
        // keeps waiting.
        VideoFixture.waitFor(() -> "two.mp4".equals(String.valueOf(shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE))));
    }

    @Test
    public void notificationShowsTheDefaultPictureForAVideoWithoutACover() throws Exception {
        List<MediaItem> queue = twoVideos();
        PlayerManager.getInstance().playListAt(queue, queue.get(0), 1);
        VideoPlayService service = Robolectric.buildService(VideoPlayService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle(); // the empty file has no cover to load
        // A non-null large icon shows that a picture was set even though no cover could be read.
        assertNotNull(shadowOf(service).getLastForegroundNotification().getLargeIcon());
    }

    @Test
    public void playingAVideoWithoutAFileNamesItInTheToast() throws Exception {
        MediaItem clip = video("clip.mp4");
        // An empty path leaves the item with no file to play, while its title stays clip.mp4.
        clip.path = "";
        PlayerManager.getInstance().playListAt(new ArrayList<>(List.of(clip)), clip, 1);
        VideoPlayService service = Robolectric.buildService(VideoPlayService.class).create().get();
        send(service, new Intent("music_action_play_pause"));
        // The toast text is built from the item's title.
        assertEquals("Cannot play clip.mp4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextActionPlaysTheNextVideoFromItsStart() throws Exception {
        List<MediaItem> queue = twoVideos();
        for (MediaItem item : queue) {
            // Registers each file with ShadowMediaPlayer as 61000 ms long with no preparation
            // delay, so the player can prepare, play and seek.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.path), new ShadowMediaPlayer.MediaInfo(61000, 0));
        }
        PlayerHost host = PlayerManager.getInstance().playerController;
        PlayerManager.getInstance().playListAt(queue, queue.get(0), 1);
        VideoFixture.waitFor(host::isPlaying);
        PlayerManager.getInstance().seekPlayer(20000, false);
        // Waiting until the player is past 20 s means a later position under 5 s can only come
        // from the newly loaded video.
        VideoFixture.waitFor(() -> host.getPosition() >= 20000);
        VideoPlayService service = Robolectric.buildService(VideoPlayService.class).create().get();
        send(service, new Intent("music_action_next"));
        // the second video is loaded in place of the first, and plays from its own start
        VideoFixture.waitFor(() -> host.getPosition() < 5000);
    }
}
