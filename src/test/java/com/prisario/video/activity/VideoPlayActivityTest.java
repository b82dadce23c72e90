/*
 * Robolectric tests that drive the video player from the library: most tests store videos through
 * VideoFixture, start VideoMainActivity with a "videoPath" extra, then build VideoPlayActivity by
 * hand from the intent the main screen started. Checks read the shared PlayerManager singleton,
 * stored preferences and the player's views. Loads and seeks run on background pools and post back
 * to the main looper, so tests poll with VideoFixture.waitFor and advance the looper with idle or
 * idleFor. setUp calls VideoFixture.fresh before each test, and the @After step drains the player
 * worker and the IO pool so no posted work spills into the next test.
 */
package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import java.io.File;
import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import app.database.TaskHolder;
import app.player2.AppSettings;
import app.playback.PlayerManager;
import app.playback.QueueTask;
import app.support.AppHelper;
import app.task.AdSignalManager;
import app.thread.TaskExecutor;
import audio.mp3.music.player.R;
import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.dialog.DialogVideoAutoPlay;
import com.prisario.video.mode.video.view.VideoABView;
import media.MediaItem;
import media.VideoSet;
import state.SavedVideoState;

/** A video handed to the library by path opens in the player with the stored video as the current track; the home key pauses it, plays on as audio or in a window, as set; a double tap on either side seeks ten seconds. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * Each test stores its videos under this folder, which JUnit creates before each test and
     * deletes after it, so paths such as Movies/trip.mp4 never meet a file from another test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    /** Lets the player's worker and the IO pool finish the loads that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws Exception {
        // The player controller's executor is a TaskExecutor holding a thread pool in its target
        // field; the casts unwrap it so the fixture can wait on the pool itself, and they throw
        // ClassCastException if either type differs.
        ThreadPoolExecutor worker = (ThreadPoolExecutor) ((TaskExecutor) PlayerManager.getInstance().playerController.executor).target;
        // Both pools are drained because a test's playback work runs on the worker while its
        // library loads run on the IO pool.
        VideoFixture.waitForPools(worker, AppHelper.getIoExecutor());
    }

    @Test
    public void aVideoPathOpensThePlayerOnThatVideo() throws Exception {
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        // The same route other tests use to open a video: the main screen, not the player, is
        // handed the path.
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();

        // Robolectric does not launch started activities; getNextStartedActivity takes the intent
        // the main screen fired so the test can check it and build the player from it.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The current track is read before the player exists, so it must have been set by the main
        // screen while handling the path.
        MediaItem current = PlayerManager.getInstance().getCurrentTrack();
        assertEquals(video.getPath(), current.path);
        assertNotEquals("the stored video, not one made from the path", -6, current.id);

        // Built from the captured intent, so the player sees exactly the extras the main screen
        // put.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // A player that rejected its intent would finish itself during setup; staying open shows
        // it accepted the video.
        assertFalse(player.isFinishing());
        assertEquals(video.getPath(), PlayerManager.getInstance().getCurrentTrack().path);
    }

    @Test
    public void aVideoRemovedFromTheListComesBackWhenOpenedByPath() throws Exception {
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        // The stored video is taken off the list first, so the single item the wait below looks
        // for can only come from opening it by path.
        TaskHolder.getInstance().runInTransaction(new AdSignalManager(l1_2.B(1, new VideoSet(-1), false), false)); // removed from the list
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        Robolectric.buildActivity(VideoMainActivity.class, byPath).setup();
        // Nothing is asserted after this; the test rests on the list for VideoSet(-1) holding one
        // item again.
        VideoFixture.waitFor(() -> l1_2.B(1, new VideoSet(-1), false).size() == 1);
    }

    /**
     * The broadcast the system sends when the home key is pressed: ACTION_CLOSE_SYSTEM_DIALOGS
     * with reason "homekey", the extra that marks it as the home key.
     */
    private final Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");

    /** Opens the player on a stored video and waits until it plays. */
    private ActivityController<VideoPlayActivity> playing() throws Exception {
        // Clearing resets any background-play choice made by an earlier test, and first_time_video
        // false keeps the first-run guide from opening over the player; commit writes
        // synchronously so the activity reads these values.
        AppSettings.getInstance().preferences.edit().clear().putBoolean("first_time_video", false).commit();
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        // ShadowMediaPlayer can only prepare sources it has info for; this registers the file's
        // path with a 61000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        // The player is built from the intent the main screen started, as a real launch would pass
        // it.
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Returns only once playback runs, so callers can pause, seek or leave the screen from a
        // playing state.
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        return screen;
    }

    @Test
    public void aPlayerRebuiltAfterItsProcessWentGetsItsQueueBack() throws Exception {
        File other = new File(dir.getRoot(), "Movies/other.mp4");
        VideoFixture.store(new File(dir.getRoot(), "Movies/trip.mp4"), other);
        List<MediaItem> stored = l1_2.B(1, new VideoSet(-1), false);
        // The store's order is not known here, so the item for other.mp4 is picked by its path.
        MediaItem queued = stored.get(0).path.equals(other.getPath()) ? stored.get(0) : stored.get(1);
        // Run synchronously on the test thread, so the saved queue holds only other.mp4 before the
        // player is rebuilt.
        new QueueTask(0, Collections.singletonList(queued)).run(); // the queue saver's job: [other]
        SavedVideoState saved = new SavedVideoState();
        saved.queueSize = 1;
        Bundle state = new Bundle();
        // The saved state says one item was queued; it goes in the Bundle that setup(state) passes
        // to the player as on recreation.
        state.putParcelable("last_video_saved_state", saved);
        // With the singleton cleared, getInstance builds a fresh PlayerManager whose queue is
        // empty.
        PlayerManager.instance = null; // a new process: the player holds no queue

        Robolectric.buildActivity(VideoPlayActivity.class).setup(state);
        // The queue is refilled in the background; the wait ends when it holds the one saved item.
        VideoFixture.waitFor(() -> ((List) PlayerManager.getInstance().currentQueue.a).size() == 1);
        // Checking the path shows the refilled queue came from the saved queue and not from the
        // library, which also holds trip.mp4.
        assertEquals(other.getPath(), ((MediaItem) ((List) PlayerManager.getInstance().currentQueue.a).get(0)).path);
    }

    @Test
    public void theHomeKeyPausesTheVideoOrGoesOnAsAudioAsSet() throws Exception {
        ActivityController<VideoPlayActivity> screen = playing();

        // The broadcast comes before pause and stop, in the order the system gives when home is
        // pressed.
        RuntimeEnvironment.getApplication().sendBroadcast(home); // by default the video pauses, and plays on when back
        screen.pause().stop();
        VideoFixture.waitFor(() -> !PlayerManager.getInstance().playerController.isPlaying());
        // Coming back runs restart, start and resume as a real return to the screen would.
        screen.restart().start().resume();
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());

        AppSettings.getInstance().setBackgroundPlay(2); // "play as audio"
        // With play-as-audio set, the same broadcast is handled when the looper idles: the screen
        // must finish while playback goes on.
        RuntimeEnvironment.getApplication().sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, PlayerManager.getInstance().getPlayState().state);
        assertTrue(screen.get().isFinishing());
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
    }

    @Test
    public void backFromTheHomeScreenItOffersOnceToPlayInAWindowNextTime() throws Exception {
        // Robolectric is told the overlay permission is granted, so the player may offer and open
        // a floating window.
        ShadowSettings.setCanDrawOverlays(true);
        PlayerManager.getInstance().floatWindow = null; // a window an earlier test (another application) left open
        ActivityController<VideoPlayActivity> screen = playing();
        screen.pause().stop();
        RuntimeEnvironment.getApplication().sendBroadcast(home); // the home key's notice comes once the screen is left
        // Runs what the home notice and the stop posted before the screen comes back.
        shadowOf(Looper.getMainLooper()).idle();
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentByTag returns null when no offer was shown, and the next line then throws
        // and fails the test.
        DialogVideoAutoPlay ask = (DialogVideoAutoPlay) screen.get().getSupportFragmentManager().findFragmentByTag("DialogVideoAutoPlay");
        ask.getView().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(1, AppSettings.getInstance().preferences.getInt("setting_background_play", 0)); // a floating window

        screen.pause().stop();
        RuntimeEnvironment.getApplication().sendBroadcast(home); // now leaving floats the video
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PlayerManager.getInstance().floatWindow);
        // The window is closed through its close button so it does not stay open into later steps;
        // its view is reached through the touchListener field.
        PlayerManager.getInstance().floatWindow.touchListener.findViewById(R.id.float_close).performClick();
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Counting fragments by type rather than by tag catches an offer shown under any tag.
        assertEquals(0, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogVideoAutoPlay).count()); // and it does not ask again
    }

    @Test
    public void aSplitScreenGivesTheVideoANewSurfaceAndItPlaysOn() throws Exception {
        VideoPlayActivity player = playing().get();
        TextureView before = player.textureView;
        // Called directly with the current configuration, as the system would when the activity
        // enters split screen.
        player.onMultiWindowModeChanged(true, player.getResources().getConfiguration());

        TextureView after = player.textureView;
        assertNotEquals(before, after);
        // The old TextureView must be detached and the new one placed in playerParent.
        assertNull(before.getParent());
        assertEquals(player.playerParent, after.getParent());
        // Robolectric never creates a surface, so the new view's listener is called by hand with a
        // single-buffered SurfaceTexture and a 480 by 270 size.
        after.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 480, 270);
        // Compared with zero tolerance: the view must be fully opaque, not partly faded in.
        assertEquals(1f, after.getAlpha(), 0f); // shown once the player has the new surface
        assertFalse(player.isFinishing());
        assertTrue(PlayerManager.getInstance().playerController.isPlaying());
    }

    @Test
    public void aDoubleTapOnTheRightGoesTenSecondsOnAndOnTheLeftTenSecondsBack() throws Exception {
        VideoPlayActivity player = playing().get();
        PlayerManager.getInstance().pause(); // paused, so positions stay put
        VideoFixture.waitFor(() -> !PlayerManager.getInstance().playerController.isPlaying());
        View surface = player.findViewById(R.id.surface_overlay_view);
        // The seek is applied on the worker, so the position is polled rather than read once.
        PlayerManager.getInstance().seekPlayer(5000, false);
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.getPosition() == 5000);
        doubleTap(surface, 300); // the right of the 320 px wide screen
        // 5000 ms plus the ten-second step gives 15000.
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.getPosition() == 15000);
        // The forward overlay shows the step taken, not the new position.
        assertEquals("[+00:10]", player.controller.forwardSeekOverlay.timeText.getText().toString());
        // Running a second of delayed work lets the forward panel hide before the left tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the forward panel goes away

        // Seeking to 55000 stays inside the 61000 ms duration registered in playing().
        PlayerManager.getInstance().seekPlayer(55000, false);
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.getPosition() == 55000);
        // x = 10 lies on the left of the 320 px wide screen; 55000 minus ten seconds gives 45000.
        doubleTap(surface, 10);
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.getPosition() == 45000);
    }

    @Test
    public void anABBarClosedWithItsCrossStaysClosedAfterALockAndUnlock() throws Exception {
        VideoPlayActivity player = playing().get();
        player.setOverlayShown(true); // the more menu's A-B repeat row
        VideoABView bar = player.controller.overlayView.abView;
        // The bar is closed by its cross, the case that must survive the lock cycle.
        bar.closeText.performClick();
        player.findViewById(R.id.video_overlay_unlocked).performClick(); // lock
        player.findViewById(R.id.video_overlay_locked).performClick(); // unlock, 100 ms later
        // A second of delayed work runs the unlock and anything it posts to re-show views.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // GONE, not merely INVISIBLE: the bar takes no space once closed.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void aTimeChosenAfterTheEndOfTheVideoRunsOnPastThatEnd() throws Exception {
        VideoPlayActivity player = playing().get();
        // Rows are picked by adapter position; per the comments below, row 4 stops at the end of
        // the video and row 1 after ten minutes.
        video.overlay.SleepTimerPanel panel = player.controller.sleepPanel;
        panel.show();
        tapRow(panel, 4); // stop at the end of the video
        tapRow(panel, 1); // then ten minutes instead
        panel.hide();
        // Reopening the panel makes it show its selection afresh; row 1 must still be the one
        // selected.
        panel.show();
        assertEquals(1, panel.selectedIndex);
        ((android.os.Handler) PlayerManager.getInstance().playerController.handler).sendEmptyMessage(4); // the video ends
        // Runs the end-of-video message sent to the controller's handler just before.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, app.playback.SleepTimer.getInstance().sleepState); // the ten minutes still run
    }

    @Test
    public void endOfTheVideoChosenWhileMusicPlaysShowsTheTimeLeftInTheVideo() throws Exception {
        VideoPlayActivity player = playing().get();
        video.overlay.SleepTimerPanel panel = player.controller.sleepPanel;
        panel.show();
        tapRow(panel, 1); // ten minutes
        // Ten seconds of main-looper time let the ten-minute countdown start ticking before the
        // video pauses.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        PlayerManager.getInstance().pause(); // music takes over: the video pauses and the music plays
        VideoFixture.waitFor(() -> !PlayerManager.getInstance().playerController.isPlaying());
        // Marks the music player as playing, the condition under which choosing end-of-video must
        // show the video's remaining time.
        app.task.PlayerQueueManager.getInstance().playbackController.player.playing = true;
        tapRow(panel, 4); // stop at the end of the video
        // The time left is the track's duration minus the paused position, formatted the same way
        // the label formats it.
        int left = PlayerManager.getInstance().getCurrentTrack().duration - PlayerManager.getInstance().playerController.getPosition();
        assertEquals(app.support.AppHelper.formatDuration(left), player.controller.overlayView.timingText.getText().toString()); // not the ten minutes' countdown
    }

    private static void tapRow(video.overlay.SleepTimerPanel panel, int row) {
        // The RecyclerView lays out its rows only when the looper runs; without this,
        // findViewHolderForAdapterPosition returns null and the click throws.
        shadowOf(Looper.getMainLooper()).idle(); // the rows are laid out
        panel.optionList.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Runs what the click posts, so the panel and timer reflect the choice on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void doubleTap(View view, float x) {
        // Events are stamped from uptimeMillis, the clock Android's touch handling reads.
        long time = SystemClock.uptimeMillis();
        // Two taps 150 ms apart, each with a down and an up 50 ms later, all at (x, 200): close
        // enough in time and place to count as a double tap.
        for (long at : new long[]{time, time + 150}) {
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // The down time is the tap's start, so both events of one tap belong to one
                // gesture.
                MotionEvent event = MotionEvent.obtain(at, action == MotionEvent.ACTION_DOWN ? at : at + 50, action, x, 200, 0);
                view.dispatchTouchEvent(event);
                // Dispatch is synchronous, so each event can be recycled as soon as it returns.
                event.recycle();
            }
        }
    }

    @Test
    public void aPlayErrorOnTheScreenSurfaceShowsThePlayFailedDialog() throws Exception {
        File video = new File(dir.getRoot(), "Movies/broken.mp4");
        VideoFixture.store(video);
        // Only first_time_video is set, so the first-run guide stays closed without clearing other
        // settings.
        app.player2.AppSettings.getInstance().preferences.edit().putBoolean("first_time_video", false).commit();
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // the engine reports the file unreadable (code 2) while playing on the screen's surface
        PlayerManager.getInstance().setAudioEffect(app.platform.Clock.withSurface(null));
        app.player.PlaybackFlags error = new app.player.PlaybackFlags();
        error.mode = 2;
        error.enabled = true;
        // The flags, with mode 2 and enabled set, are handed to onPlaybackCompleted as the
        // engine's error report.
        PlayerManager.getInstance().onPlaybackCompleted(error);
        // A second of main-looper time lets the dialog that the error posts be created and shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // ShadowDialog.getLatestDialog returns the most recently created dialog, or null if none
        // was made.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The message is searched for in the whole dialog tree, as its text view has no known id.
        assertTrue(hasText(dialog.getWindow().getDecorView(), player.getString(audio.mp3.music.player.R.string.video_play_failed)));
    }

    /**
     * Depth-first search of the view tree: true at the first TextView whose text matches exactly;
     * contentEquals compares characters, so styled text also matches.
     */
    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        // Reached by any view that is neither a matching TextView nor a group holding one.
        return false;
    }

    @Test
    public void aTapOnTheVideoNotificationReachesTheOpenPlayer() throws Exception {
        VideoPlayActivity player = playing().get();
        // getVideoPlayIntent returns a PendingIntent; the shadow's getSavedIntent gives the Intent
        // inside it without sending it.
        Intent tap = shadowOf(new com.prisario.mediaplayer.reflect.VideoNotifyMusicBinder().getVideoPlayIntent(RuntimeEnvironment.getApplication())).getSavedIntent();
        // the open player on top gets the tap only when it is single-top; a second one would take its surface
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP, player.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
        // Delivers the tap to the running player through onNewIntent, as the system does for a
        // single-top activity on top of its task.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(player, tap);
        assertFalse(player.isFinishing());
        assertTrue(PlayerManager.getInstance().playerController.isPlaying());
    }

    @Test
    public void aSubtitleSizeTappedOnItsLabelIsTheSizeStored() throws Exception {
        VideoPlayActivity player = playing().get();
        player.controller.subtitlePanel.show(); // as the more menu's subtitle row does
        shadowOf(Looper.getMainLooper()).idle();
        com.prisario.mediaplayer.view.StepSeekBar bar = player.controller.subtitlePanel.sizeSeekBar;
        // stepThumb is null until the panel styles the bar, and the taps below would not land on
        // steps without it.
        assertNotNull(bar.stepThumb); // the panel's theme pass gives the bar its thumbs
        View labels = (View) player.findViewById(R.id.subtitle_text_1).getParent();
        // Robolectric lays out nothing by itself, so the bar and the label row are given the same
        // 300 px width from x = 0; a label's centre then falls on the bar's matching step.
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        bar.measure(width, View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 300, 48);
        labels.measure(width, View.MeasureSpec.UNSPECIFIED);
        labels.layout(0, 0, 300, labels.getMeasuredHeight());
        // Stored size for each label in screen order: 14, 16, 18 and 22.
        int[] sizes = {14, 16, 18, 22};
        int[] labelIds = {R.id.subtitle_text_1, R.id.subtitle_text_2, R.id.subtitle_text_3, R.id.subtitle_text_4};
        // Starting at Medium and ending at Small means each tap changes the stored value from the
        // one before, so a tap that did nothing would fail.
        for (int i : new int[]{1, 2, 3, 0}) { // Medium, Large, Larger, Small
            View label = player.findViewById(labelIds[i]);
            // The label's centre in its parent equals a point on the bar, since both start at 0
            // with the same width; y = 24 is the middle of the bar's 48 px height.
            float x = label.getLeft() + label.getWidth() / 2f;
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(0, 0, action, x, 24, 0);
                bar.dispatchTouchEvent(event);
                event.recycle();
            }
            // The label's text is the failure message, naming which step stored the wrong size.
            assertEquals(((android.widget.TextView) label).getText().toString(), sizes[i], AppSettings.getInstance().preferences.getInt("subtitle_size", 0));
        }
    }

    @Test
    public void theSubtitleStandsCentredUnderTheVideo() throws Exception {
        VideoPlayActivity player = playing().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView subtitle = player.findViewById(R.id.player_subtitle_view);
        subtitle.setText("Hello there");
        View layer = (View) subtitle.getParent(); // the drag layer, which anchors the line to its top or bottom
        // The layer is measured and laid out at exactly 800 by 480, since nothing lays it out in a
        // Robolectric test.
        layer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 800, 480);
        // The subtitle's horizontal centre must be 400, half the 800 px width.
        assertEquals(400, (subtitle.getLeft() + subtitle.getRight()) / 2);
    }

    @Test
    public void theFramePreviewStandsOverTheSeekPoint() throws Exception {
        VideoPlayActivity player = playing().get();
        PlayerManager.getInstance().pause();
        View surface = player.findViewById(R.id.surface_overlay_view);
        long tap = SystemClock.uptimeMillis(); // one tap shows the controls with their bar
        surface.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 100, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_UP, 100, 100, 0));
        // 400 ms of delayed work lets the single tap be taken as a tap and the controls show their
        // bar.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        com.prisario.video.view.VideoSeekBar bar = player.findViewById(R.id.video_overlay_seek);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar takes touches in its own coordinates, so its left edge in the window is taken
        // off a third of the surface's width.
        float x = surface.getWidth() / 3f - at[0]; // a third of the way across the screen
        bar.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The thumb centre is turned back into window coordinates to compare with the preview.
        int seekPoint = at[0] + bar.getThumbCenter();
        // A 2 px tolerance allows for rounding when the views are centred.
        assertEquals(seekPoint, centreInWindow(player.findViewById(R.id.indicatie)), 2); // the arrow points at the thumb
        assertEquals(seekPoint, centreInWindow(player.findViewById(R.id.video_frame_image)), 2); // over the frame's middle
        android.widget.ProgressBar place = player.findViewById(R.id.video_frame_progress);
        assertFalse("a bar of the seek point's place in the video, not a spinner", place.isIndeterminate());
        // The preview's bar must stand at the same progress as the seek bar's thumb.
        assertEquals(bar.getProgress(), place.getProgress());
        VideoFixture.waitForPools((ThreadPoolExecutor) ((TaskExecutor) player.controller.handler.viewPager).target); // the frame's load posts it to the preview
    }

    @Test
    public void theFirstGuideShowsTheProgressHintUnderTheSwipeHints() throws Exception {
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        // Clearing every preference, first_time_video included, makes the player open its
        // first-run guide.
        AppSettings.getInstance().preferences.edit().clear().commit(); // a first video: the player opens on its guide
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View swipes = player.findViewById(R.id.help_volume_layout_parent);
        // At Robolectric's default density of one, 100 dp above plus 100 dp below gives 200 px
        // between the centres, within 1 px.
        View progress = player.findViewById(R.id.help_progress_layout);
        // in portrait the guide lifts the swipe hints 100 dp above the middle and drops the progress hint 100 dp below it
        assertEquals(200, (progress.getTop() + progress.getBottom()) / 2 - (swipes.getTop() + swipes.getBottom()) / 2, 1);
    }

    /**
     * Horizontal centre of a view in window coordinates, so views in different parents can be
     * compared; the vertical position is not used.
     */
    private static int centreInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth() / 2;
    }
}
