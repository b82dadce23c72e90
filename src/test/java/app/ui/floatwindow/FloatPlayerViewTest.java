/*
 * Plays a stored test video under Robolectric and drives the floating window through the player's
 * float button, the home-key broadcast and the window's own buttons. setUp resets the fixture,
 * grants the overlay permission and drops any window left on the PlayerManager singleton.
 * playAt20s opens the video, seeks to 20 s and reveals the controls. After each test the IO pools
 * and the player's executor are waited on. The asserts tie play state 2 to an open window, 1 to
 * the player back in full screen, and 0 to a closed window.
 */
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
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import app.playback.PlayerManager;
import app.player2.AppSettings;
import audio.mp3.music.player.R;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.VideoFixture;

/** The player's float button (or the home key, with background play set to a window) moves the video into a floating window, asking for the overlay permission first; full screen brings the player back, close stops. */
@RunWith(RobolectricTestRunner.class)
public class FloatPlayerViewTest {
    /**
     * Each test gets its own root for the video file, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        // The permission is granted by default; the permission test turns it off itself before its
        // first tap.
        ShadowSettings.setCanDrawOverlays(true);
        PlayerManager.getInstance().floatWindow = null; // a window an earlier test (another application) left open
    }

    /** Lets this test's list loads and the player's worker finish on their threads and runs what they post, so that none of it runs in the next test's set-up. */
    @After
    public void settle() throws Exception {
        // The player controller's executor is cast to TaskExecutor to reach its target pool, so
        // the player's worker is waited on along with both IO pools.
        VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor(), (ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor(),
                (ThreadPoolExecutor) ((app.thread.TaskExecutor) PlayerManager.getInstance().playerController.executor).target);
    }

    private VideoPlayActivity playAt20s() throws Exception {
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        // The shadow player treats the file as a 61-second video, so a seek to 20000 ms lands
        // inside it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        // The player activity is built from the intent VideoMainActivity started, so it gets the
        // same extras that opening by path produced.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PlayerManager.getInstance().seekPlayer(20000, false);
        // Runs what the seek and the activity setup posted before the controls are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.video_overlay_float).performClick(); // the first tap brings up the hidden controls
        return player;
    }

    @Test
    public void theFloatButtonOpensTheWindowOnTheVideoAndFullScreenReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoPlayActivity player = playAt20s();
        player.findViewById(R.id.video_overlay_float).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FloatWindow window = PlayerManager.getInstance().floatWindow;
        assertNotNull(window.touchListener.getParent());
        assertEquals(2, PlayerManager.getInstance().getPlayState().state);
        assertTrue(player.isFinishing());
        assertEquals("trip", window.touchListener.titleView.getText().toString());
        // The window must go on from the seek: 20 to 25 seconds allows for the time the switch
        // took without accepting a restart from 0.
        int now = PlayerManager.getInstance().playerController.getPosition();
        assertTrue("goes on from 20 s, at " + now, now >= 20000 && now < 25000);
        assertTrue(PlayerManager.getInstance().playerController.isPlaying());

        window.touchListener.findViewById(R.id.float_full).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Full screen starts VideoPlayActivity again; that intent is used to build the returning
        // activity, which must stay open.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), back.getComponent().getClassName());
        assertNull(PlayerManager.getInstance().floatWindow);
        assertEquals(1, PlayerManager.getInstance().getPlayState().state);
        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, back).setup().get();
        assertFalse(again.isFinishing());
        // The position is read after the window closed and must not fall below the one read while
        // floating.
        assertTrue(PlayerManager.getInstance().playerController.getPosition() >= now);
    }

    @Test
    public void draggingTheMoveHandleResizesTheWindow() throws Exception {
        playAt20s().findViewById(R.id.video_overlay_float).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FloatWindow window = PlayerManager.getInstance().floatWindow;
        int width = window.layoutParams.width;
        View handle = window.touchListener.findViewById(R.id.float_move);
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState: a press at
        // (100, 100) moved 60 px right after 50 ms must make the window wider.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 160, 100, 0));
        assertTrue("width " + width + " -> " + window.layoutParams.width, window.layoutParams.width > width);
        View tips = window.floatingView; // the screen-sized layer of the drag's tip
        // The tip layer is measured and laid out by hand at the overlay's size, so tipsView's
        // bottom has a value to compare with the overlay's height.
        tips.measure(View.MeasureSpec.makeMeasureSpec(window.overlayParams.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(window.overlayParams.height, View.MeasureSpec.EXACTLY));
        tips.layout(0, 0, window.overlayParams.width, window.overlayParams.height);
        assertEquals(window.overlayParams.height, window.tipsView.getBottom()); // the tip stands at the bottom, where a window dragged down closes
    }

    @Test
    public void withoutOverlayPermissionItAsksAndCloseStopsPlaying() throws Exception {
        // With the permission off, the first tap in playAt20s only reveals the controls, and the
        // next tap asks for the permission instead of opening a window.
        ShadowSettings.setCanDrawOverlays(false);
        VideoPlayActivity player = playAt20s();
        player.findViewById(R.id.video_overlay_float).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PlayerManager.getInstance().floatWindow);
        assertNotNull(player.getSupportFragmentManager().findFragmentByTag("DialogFloatWindowPermissionDialogFloatWindowPermission"));

        // Once the permission is granted, the same button opens the window, and its close button
        // then ends playing (state 0).
        ShadowSettings.setCanDrawOverlays(true);
        player.findViewById(R.id.video_overlay_float).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PlayerManager.getInstance().floatWindow.touchListener.findViewById(R.id.float_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PlayerManager.getInstance().floatWindow);
        assertEquals(0, PlayerManager.getInstance().getPlayState().state);
        // Playing is polled rather than asserted at once, as the stop may finish after the main
        // looper has idled.
        VideoFixture.waitFor(() -> !PlayerManager.getInstance().playerController.isPlaying());
    }

    @Test
    public void withBackgroundPlayInAWindowTheHomeKeyFloatsTheVideo() throws Exception {
        // With background play at 1, leaving the player by the home key moves the video into a
        // window instead of pausing it.
        AppSettings.getInstance().setBackgroundPlay(1); // the settings' "floating window" choice
        VideoPlayActivity player = playAt20s();
        // The system's close-dialogs broadcast carries reason "homekey" when the home key is
        // pressed; sending it stands for that key press.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PlayerManager.getInstance().floatWindow.touchListener.getParent());
        assertEquals(2, PlayerManager.getInstance().getPlayState().state);
        assertTrue(player.isFinishing());
    }
}
