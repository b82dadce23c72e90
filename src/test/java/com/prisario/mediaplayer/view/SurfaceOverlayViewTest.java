/*
 * Opens a video by path through VideoMainActivity, follows the intent it starts into
 * VideoPlayActivity, and sends synthetic MotionEvents to its SurfaceOverlayView. setUp registers
 * the file with ShadowMediaPlayer as 61 s long, waits for playback, then pauses and seeks to 30 s
 * so the position holds still. The drag helpers send a down, ten moves 16 ms apart and an up, all
 * sharing one down time, then idle the main looper. The test reads the effects from the player
 * position, AudioFocusManager's volume and the window's screenBrightness.
 */
package com.prisario.mediaplayer.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.time.Duration;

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
import app.playback.AudioFocusManager;
import app.playback.PlayerManager;
import audio.mp3.music.player.R;
import com.prisario.video.view.VideoSeekBar;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;

/** Gestures on the playing video: a sideways drag seeks, drags at the right change the volume, at the left the brightness. */
@RunWith(RobolectricTestRunner.class)
public class SurfaceOverlayViewTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private VideoPlayActivity player;
    private SurfaceOverlayView surface;

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        // Preferences from earlier tests are cleared, with first_time_video stored as false.
        AppSettings.getInstance().preferences.edit().clear().putBoolean("first_time_video", false).commit();
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        // The player screen is built from the intent the main screen started, so it receives the
        // same extras.
        player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        surface = player.findViewById(R.id.surface_overlay_view);
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        PlayerManager.getInstance().pause(); // positions stay put
        PlayerManager.getInstance().seekPlayer(30000, false);
        // Position is compared exactly to 30000, which works because playback is paused.
        VideoFixture.waitFor(() -> position() == 30000);
    }

    private static int position() {
        return PlayerManager.getInstance().playerController.getPosition();
    }

    private void send(long down, int action, float x, float y) {
        // MotionEvent.obtain takes the down time, event time, action, coordinates and meta state.
        // Every event in one gesture shares the same down time, so the view treats them as a
        // single gesture.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        surface.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags up by half the view's height at x, in small steps. */
    private void dragUp(float x) {
        // Starts at three quarters of the height; ten moves of 5% each end at one quarter. With a
        // height of 800 the gesture goes 600, 560, ... 200.
        float y = surface.getHeight() * 0.75f;
        long down = SystemClock.uptimeMillis();
        send(down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            // 16 ms between moves gives the gesture a time span as well as a distance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            send(down, MotionEvent.ACTION_MOVE, x, y - i * surface.getHeight() * 0.05f);
        }
        send(down, MotionEvent.ACTION_UP, x, y - surface.getHeight() * 0.5f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags right by a quarter of the view's width, in small steps. */
    private void dragRight() {
        // Starts at a quarter of the width; ten moves of 2.5% each end at half the width. With a
        // width of 480 the gesture goes 120 to 240, a 120 px drag.
        float x = surface.getWidth() * 0.25f;
        float y = surface.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        send(down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            send(down, MotionEvent.ACTION_MOVE, x + i * surface.getWidth() * 0.025f, y);
        }
        send(down, MotionEvent.ACTION_UP, x + surface.getWidth() * 0.25f, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragsSeekAndSetVolumeAndBrightness() throws Exception {
        int width = surface.getWidth();
        VideoSeekBar bar = player.findViewById(R.id.video_overlay_seek);
        long tap = SystemClock.uptimeMillis(); // one tap shows the controls with their bar
        send(tap, MotionEvent.ACTION_DOWN, width / 2f, surface.getHeight() / 2f);
        send(tap, MotionEvent.ACTION_UP, width / 2f, surface.getHeight() / 2f);
        // Advancing the clock by 400 ms lets any delayed handling of the tap run before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        PlayerManager.getInstance().play(); // the bar catches up with the player while it plays
        // Waits until the bar is laid out, so it has a width, and its progress has reached the 30
        // s seek.
        VideoFixture.waitFor(() -> bar.getWidth() > 0 && bar.getProgress() >= 30000);
        PlayerManager.getInstance().pause();
        // The start is read from the bar after pausing, so the drag is measured from what the bar
        // shows.
        int start = bar.getProgress();
        dragRight(); // the bar moves 100 ms a pixel, and the player lands where the bar (and its preview) shows: about 8 s on
        // The window of 4 s to 12 s past the start brackets the expected 8 s.
        VideoFixture.waitFor(() -> position() > start + 4000 && position() < start + 12000);

        // Volume starts at a known level of 2, so a drag near the right edge (x at 90%) must raise
        // it.
        AudioFocusManager.getInstance().setVolume(2);
        dragUp(width * 0.9f);
        assertTrue("volume " + AudioFocusManager.getInstance().getVolume(), AudioFocusManager.getInstance().getVolume() > 2);

        float before = player.getWindow().getAttributes().screenBrightness;
        dragUp(width * 0.1f);
        float after = player.getWindow().getAttributes().screenBrightness;
        // The window's screenBrightness starts at -1 (no override), so after > 0 requires a real
        // value to have been set by the drag near the left edge.
        assertTrue(before + " -> " + after, after > before && after > 0);
    }
}
