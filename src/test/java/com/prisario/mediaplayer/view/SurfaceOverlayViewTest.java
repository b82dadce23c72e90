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
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;

/** Gestures on the playing video: double taps at the sides jump 10 s, a sideways drag seeks, drags at the right change the volume, at the left the brightness. */
@RunWith(RobolectricTestRunner.class)
public class SurfaceOverlayViewTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private VideoPlayActivity player;
    private SurfaceOverlayView surface;

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        AppSettings.getInstance().preferences.edit().clear().putBoolean("first_time_video", false).commit();
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        surface = player.findViewById(R.id.surface_overlay_view);
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        PlayerManager.getInstance().pause(); // positions stay put
        PlayerManager.getInstance().seekPlayer(30000, false);
        VideoFixture.waitFor(() -> position() == 30000);
    }

    private static int position() {
        return PlayerManager.getInstance().playerController.getPosition();
    }

    private void send(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        surface.dispatchTouchEvent(event);
        event.recycle();
    }

    private void doubleTap(float x) {
        float y = surface.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        send(down, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        send(down, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long second = SystemClock.uptimeMillis();
        send(second, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        send(second, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the jump hint goes
    }

    /** Drags up by half the view's height at x, in small steps. */
    private void dragUp(float x) {
        float y = surface.getHeight() * 0.75f;
        long down = SystemClock.uptimeMillis();
        send(down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            send(down, MotionEvent.ACTION_MOVE, x, y - i * surface.getHeight() * 0.05f);
        }
        send(down, MotionEvent.ACTION_UP, x, y - surface.getHeight() * 0.5f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags right by a quarter of the view's width, in small steps. */
    private void dragRight() {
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
    public void doubleTapsJumpAndDragsSeekAndSetVolumeAndBrightness() throws Exception {
        int width = surface.getWidth();
        doubleTap(width * 0.9f);
        VideoFixture.waitFor(() -> position() == 40000);
        doubleTap(width * 0.1f);
        VideoFixture.waitFor(() -> position() == 30000);
        dragRight(); // a full width is a minute in portrait: a quarter goes on about 15 s, once released
        VideoFixture.waitFor(() -> position() > 40000 && position() < 46000);

        AudioFocusManager.getInstance().setVolume(2);
        dragUp(width * 0.9f);
        assertTrue("volume " + AudioFocusManager.getInstance().getVolume(), AudioFocusManager.getInstance().getVolume() > 2);

        float before = player.getWindow().getAttributes().screenBrightness;
        dragUp(width * 0.1f);
        float after = player.getWindow().getAttributes().screenBrightness;
        assertTrue(before + " -> " + after, after > before && after > 0);
    }
}
