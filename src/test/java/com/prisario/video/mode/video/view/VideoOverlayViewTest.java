/*
 * Robolectric tests drive the video player's overlay controls the way a user reaches them. open()
 * writes the named files into a temporary Movies folder and registers a 61-second duration for
 * each with Robolectric's MediaPlayer shadow. It then opens the library, taps its single folder
 * and then the first video, and builds each next activity from the intent the tap started. Tests
 * press controls through tap(), which allows for hidden controls, and check the results on
 * PlayerManager, AppSettings, toasts and the panels. setUp resets the fixture and preferences
 * before each test, and settle drains the background pools after it.
 */
package com.prisario.video.mode.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.player2.AppSettings;
import app.playback.AudioFocusManager;
import app.playback.PlayerManager;
import app.support.AppHelper;
import app.thread.TaskExecutor;
import audio.mp3.music.player.R;
import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.view.VideoSeekBar;
import media.MediaItem;
import video.overlay.SpeedOverlay;
import video.overlay.VideoQueueOverlay;

/** The player's on-screen controls: speed, ratio, rotation, mute, lock, previous/next, pause, the queue, rewind, fast forward and the seek bar. */
@RunWith(RobolectricTestRunner.class)
public class VideoOverlayViewTest {
    /**
     * Each test gets a fresh root; open() puts its videos under Movies inside it.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Set by open(), so it is null in any test that has not called it; one test replaces it with a
     * second player built from the same intent.
     */
    private VideoPlayActivity player;
    private VideoOverlayView overlay;

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        // Clearing all preferences keeps stored values such as video_aspect_ratio from leaking in
        // from an earlier test; commit() writes at once, so the activities built later read
        // first_time_video as false.
        AppSettings.getInstance().preferences.edit().clear().putBoolean("first_time_video", false).commit();
    }

    /** Lets the player's worker and the IO pool finish the loads that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        // The casts reach through the TaskExecutor wrapper to its target pool; if the controller's
        // executor is another type, this throws ClassCastException and the test fails in teardown.
        ThreadPoolExecutor worker = (ThreadPoolExecutor) ((TaskExecutor) PlayerManager.getInstance().playerController.executor).target;
        VideoFixture.waitForPools(worker, AppHelper.getIoExecutor());
    }

    /** Opens the folder of the stored videos and taps the first video's row, as a user does. */
    private void open(String... names) throws Exception {
        File[] files = new File[names.length];
        // Every name goes into the same Movies folder, which is why the library later lists
        // exactly one folder.
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(dir.getRoot(), "Movies/" + names[i]);
        }
        VideoFixture.store(files);
        for (File file : files) {
            // Robolectric's MediaPlayer shadow needs info registered for each data source before
            // it can prepare it; MediaInfo(61000, 0) gives a 61,000 ms duration and no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        }
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        RecyclerView folders = main.findViewById(R.id.recyclerview);
        // The folder list fills asynchronously, so this polls until its single folder row is
        // present.
        VideoFixture.waitFor(() -> folders.getAdapter().getItemCount() == 1);
        // Without a measure and layout, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null.
        layout(folders);
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records started activities but does not launch them, so the test takes the
        // recorded intent and builds FolderVideoActivity from it.
        FolderVideoActivity folder = Robolectric.buildActivity(FolderVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView videos = folder.findViewById(R.id.video_recyclerview);
        // The list holds one row more than the number of videos; row 0 is that extra row, so the
        // first video sits at position 1, which is the row tapped below.
        VideoFixture.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1 + names.length);
        layout(videos);
        // Advances the paused main looper by one second and runs whatever was posted in that time
        // before the video row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(folder).getNextStartedActivity();
        player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // Every later assertion reads through this overlay, so it must be taken from the player
        // that was just built.
        overlay = player.controller.overlayView;
        // Runs the work the player posted while it was starting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(RecyclerView list) {
        // A spec of 0 decodes as UNSPECIFIED with size 0; the fixed 480x1600 layout that follows
        // gives the list enough room to bind its first rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    /** Taps a control; the first tap on hidden controls only brings them up. */
    private void tap(int id) {
        // While the controls are hidden and the player is unlocked, the first click only shows
        // them, so the control is clicked twice; when the player is locked, it is clicked once.
        if (!overlay.controlsVisible && !overlay.isLocked()) {
            overlay.findViewById(id).performClick();
        }
        overlay.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In portrait the queue panel takes the lower part of the screen, and a tap on the strip above it closes it. */
    @Test
    public void aTapAboveTheQueuePanelClosesIt() throws Exception {
        // Two videos make a queue, so the queue control opens its panel.
        open("one.mp4", "two.mp4");
        tap(R.id.video_overlay_queue);
        VideoQueueOverlay panel = player.controller.lyricPanel;
        assertTrue(panel.isAttached());
        com.prisario.music.activity.MusicPlayActivityTest.tapOnScreen(panel.outsideView);
        assertFalse(panel.isAttached());
    }

    /** The speed panel sets the player's speed and shows it; the seek bar and the speed panel's bar draw their track, and the seek bar its thumb. */
    @Test
    public void theSpeedPanelSetsThePlayerSpeedAndShowsIt() throws Exception {
        open("trip.mp4");
        // The seek bar must have a progress drawable before its track can be drawn.
        assertTrue(overlay.seekBar.getProgressDrawable() != null);
        VideoSeekBar bar = overlay.seekBar;
        // EXACTLY specs fix the bar at 400x64; drawing it onto a bitmap canvas then runs its draw
        // pass, and the assertion checks that the pass placed the thumb drawable exactly on
        // thumbRect.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 64);
        bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 64, android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue("thumb drawn", bar.thumbOverlayDrawable != null && !bar.thumbRect.isEmpty() && bar.thumbOverlayDrawable.getBounds().equals(bar.thumbRect));
        tap(R.id.video_overlay_speed);
        SpeedOverlay panel = player.controller.speedPanel;
        assertTrue(panel.isAttached());
        assertTrue(panel.seekBar.getProgressDrawable() != null);
        // With preferences cleared in setUp, the panel opens at normal speed.
        assertEquals("1.0X", panel.speedText.getText().toString());

        // The tv_speed3 preset sets 2.0, and the panel label and the overlay's speed label both
        // follow it.
        panel.overlayView.findViewById(R.id.tv_speed3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2.0f, PlayerManager.getInstance().getPlaybackSpeed(), 0.001f);
        assertEquals("2.0X", panel.speedText.getText().toString());
        assertEquals("2.0X", overlay.speedView.getText().toString());
        // Each add step adds 0.05: 2.0 becomes 2.05.
        panel.overlayView.findViewById(R.id.image_speed_add).performClick();
        assertEquals(2.05f, PlayerManager.getInstance().getPlaybackSpeed(), 0.001f);
        panel.overlayView.findViewById(R.id.tv_speed5).performClick();
        panel.overlayView.findViewById(R.id.image_speed_add).performClick(); // no faster than 4X
        assertEquals(4.0f, PlayerManager.getInstance().getPlaybackSpeed(), 0.001f);
        // Reset returns to 1.0 from any speed, here from the 4.0 cap.
        panel.overlayView.findViewById(R.id.image_speed_reset).performClick();
        assertEquals(1.0f, PlayerManager.getInstance().getPlaybackSpeed(), 0.001f);

        // A tap on the area outside the panel detaches it.
        panel.overlayView.findViewById(R.id.speed_overlay_outside).performClick();
        assertFalse(panel.isAttached());
    }

    /** The speed panel of a player opened again shows the speed set on the last one. */
    @Test
    public void theSpeedPanelShowsTheSetSpeedOnTheNextOpen() throws Exception {
        open("trip.mp4");
        tap(R.id.video_overlay_speed);
        player.controller.speedPanel.overlayView.findViewById(R.id.image_speed_add).performClick(); // 1.05X
        // Building a new player from the same intent stands for opening the video again; the speed
        // set on the first player must still be in effect when the second starts.
        player = Robolectric.buildActivity(VideoPlayActivity.class, player.getIntent()).setup().get();
        overlay = player.controller.overlayView;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.05X", overlay.speedView.getText().toString());
        tap(R.id.video_overlay_speed);
        assertEquals("1.05X", player.controller.speedPanel.speedText.getText().toString());
    }

    @Test
    public void theSpeedBarRunsFromAQuarterToFourTimes() throws Exception {
        open("trip.mp4");
        tap(R.id.video_overlay_speed);
        com.prisario.music.view.SeekBar bar = player.controller.speedPanel.seekBar;
        // The bar is laid out 400 px wide, so x = 399 is its last pixel and maps to the top of its
        // range.
        bar.measure(0, 0);
        bar.layout(0, 0, 400, 32);
        touch(bar, MotionEvent.ACTION_DOWN, 399); // the bar's far end
        touch(bar, MotionEvent.ACTION_UP, 399);
        assertEquals(4.0f, PlayerManager.getInstance().getPlaybackSpeed(), 0.001f);
        assertEquals("4.0X", player.controller.speedPanel.speedText.getText().toString());
    }

    @Test
    public void ratioRotationAndMuteButtonsChangeTheScreenAndVolume() throws Exception {
        open("trip.mp4");
        // With cleared preferences the ratio mode starts at 0, so one tap moves it to 1. The new
        // mode is saved under video_aspect_ratio, and the hint shows the fill label.
        tap(R.id.video_overlay_scale);
        assertEquals(1, player.aspectRatioMode);
        assertEquals(1, AppSettings.getInstance().preferences.getInt("video_aspect_ratio", 0));
        assertEquals(player.getString(R.string.video_fill), player.controller.hintOverlay.hintText.getText().toString());

        // The stored setting maps to requested orientations: 2 to SENSOR_LANDSCAPE and 1 to
        // SENSOR_PORTRAIT, and 0 closes the cycle.
        tap(R.id.video_overlay_rotate); // auto -> landscape -> portrait -> auto
        assertEquals(2, AppSettings.getInstance().getScreenOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        tap(R.id.video_overlay_rotate);
        assertEquals(1, AppSettings.getInstance().getScreenOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        tap(R.id.video_overlay_rotate);
        assertEquals(0, AppSettings.getInstance().getScreenOrientation());

        // A nonzero volume is set first, so muting has a level to bring back later.
        AudioFocusManager.getInstance().setVolume(5);
        android.widget.ImageView volume = player.findViewById(R.id.video_overlay_volume);
        // getCurrent() picks the drawable for the current state; comparing constant states
        // afterwards shows the icon changed with the mute.
        android.graphics.drawable.Drawable sounding = volume.getDrawable().getCurrent();
        tap(R.id.video_overlay_volume);
        assertEquals(0, AudioFocusManager.getInstance().getVolume());
        assertTrue(sounding.getConstantState() != volume.getDrawable().getCurrent().getConstantState());
        // Tapping again restores the remembered level of 5, not a default.
        tap(R.id.video_overlay_volume);
        assertEquals(5, AudioFocusManager.getInstance().getVolume());
    }

    /** The lock button is on screen with the controls; locked, only the unlock button is, until it is tapped. */
    @Test
    public void lockKeepsOnlyTheLockButtonUntilItIsTapped() throws Exception {
        open("trip.mp4");
        View lock = overlay.findViewById(R.id.video_overlay_unlocked);
        if (!overlay.controlsVisible) lock.performClick(); // the first tap brings the controls up
        assertTrue(lock.isShown());
        // Now that the controls are visible, this click locks the player instead of only showing
        // the controls.
        lock.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlay.isLocked());
        assertEquals(player.getString(R.string.video_play_lock), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay.topView.getVisibility());
        assertTrue(overlay.lockedButton.isShown());

        overlay.lockedButton.performClick();
        // Runs the work posted over 200 ms of the main looper's clock before checking that the top
        // bar is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(overlay.isLocked());
        assertEquals(View.VISIBLE, overlay.topView.getVisibility());
        assertEquals(player.getString(R.string.video_play_unlock), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextPreviousPauseAndTheQueuePanelMoveThroughTheFolder() throws Exception {
        open("one.mp4", "two.mp4");
        List<MediaItem> queue = PlayerManager.getInstance().getQueueCopy();
        assertEquals(2, queue.size());
        // Comparing paths, not indexes, shows a different video really loaded.
        String first = PlayerManager.getInstance().getCurrentTrack().path;
        tap(R.id.video_overlay_next);
        assertFalse(first.equals(PlayerManager.getInstance().getCurrentTrack().path));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps close together are dropped
        tap(R.id.video_overlay_previous);
        assertEquals(first, PlayerManager.getInstance().getCurrentTrack().path);

        // The test waits until the video is playing, so the next tap pauses it rather than
        // starting it.
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        tap(R.id.video_overlay_play);
        VideoFixture.waitFor(() -> !PlayerManager.getInstance().playerController.isPlaying());
        // The play button's selected state follows playback, so it is cleared once playback
        // pauses.
        assertFalse(overlay.playButton.isSelected());

        tap(R.id.video_overlay_queue);
        VideoQueueOverlay panel = player.controller.lyricPanel;
        assertTrue(panel.isAttached());
        // The panel shows the queue length in parentheses.
        assertEquals("(2)", panel.sizeText.getText().toString());
        layout(panel.recyclerView);
        // Position 1 is the second video in the queue; its title is kept to check against the
        // track that plays after the tap.
        RecyclerView.ViewHolder second = panel.recyclerView.findViewHolderForAdapterPosition(1);
        String secondTitle = ((TextView) second.itemView.findViewById(R.id.item_queue_title)).getText().toString();
        second.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.isAttached());
        assertEquals(1, PlayerManager.getInstance().getCurrentIndex());
        assertEquals(secondTitle, PlayerManager.getInstance().getCurrentTrack().title);

        tap(R.id.video_overlay_queue); // the order button steps the play order; a row's remove takes it out
        String order = panel.styleText.getText().toString();
        // Each press moves to the next play order, and the new order's label is also shown as a
        // toast.
        panel.overlayView.findViewById(R.id.layout_queue_style).performClick();
        assertFalse(order.equals(panel.styleText.getText().toString()));
        assertEquals(panel.styleText.getText().toString(), ShadowToast.getTextOfLatestToast());
        layout(panel.recyclerView);
        // Removes the first video while the second is playing, leaving one item.
        panel.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(1)", panel.sizeText.getText().toString());
        assertEquals(1, PlayerManager.getInstance().getQueueCopy().size());
        player.onBackPressed(); // back closes the open panel first, then the player
        assertFalse(panel.isAttached());
        assertFalse(player.isFinishing());
        player.onBackPressed(); // then the prompt to go on where the first video was left (played again from the panel)
        assertFalse(player.controller.callback.isAttached());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    private static void touch(View view, int action, float x) {
        // obtain(downTime 0, eventTime now, action, x, y, metaState 0) places the touch at half
        // the view's height, so only x decides where it lands.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event returns to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    private static int position() {
        // Position in milliseconds, compared against the seek targets in the test below.
        return PlayerManager.getInstance().playerController.getPosition();
    }

    @Test
    @Config(qualifiers = "land") // the rewind and fast-forward buttons show in landscape
    public void rewindFastForwardAndTheSeekBarMoveThePlayer() throws Exception {
        open("trip.mp4");
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        tap(R.id.video_overlay_play); // paused, so positions stay put
        // Starts from 30,000 ms so that single and held steps can be checked in both directions.
        PlayerManager.getInstance().seekPlayer(30000, false);
        VideoFixture.waitFor(() -> position() == 30000);
        // A quick press and release jumps ahead 10 s: 30,000 becomes 40,000.
        touch(overlay.fastForwardButton, MotionEvent.ACTION_DOWN, 1);
        touch(overlay.fastForwardButton, MotionEvent.ACTION_UP, 1);
        VideoFixture.waitFor(() -> position() == 40000);
        // A quick rewind steps back 10 s, to 30,000.
        touch(overlay.rewindButton, MotionEvent.ACTION_DOWN, 1);
        touch(overlay.rewindButton, MotionEvent.ACTION_UP, 1);
        VideoFixture.waitFor(() -> position() == 30000);
        touch(overlay.rewindButton, MotionEvent.ACTION_DOWN, 1); // held: 10 s after 0.8 s, then 20 s more half a second later
        // 850 ms passes the 0.8 s hold point, giving the first 10 s step: 30,000 becomes 20,000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850));
        VideoFixture.waitFor(() -> position() == 20000);
        // The next step of 20 s would reach 0, and the position stops at the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        VideoFixture.waitFor(() -> position() <= 1); // no further back than the start
        touch(overlay.rewindButton, MotionEvent.ACTION_UP, 1);
        assertEquals(player.getString(R.string.video_play_rewind_start), ShadowToast.getTextOfLatestToast());

        VideoSeekBar bar = overlay.seekBar;
        // The bar's maximum equals the 61,000 ms duration registered in open().
        assertEquals(61000, bar.getMax());
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        // The middle of the bar maps to 61,000 / 2 = 30,500 ms; the 3,000 ms margin allows for the
        // bar's padding, which moves the mapped point off exact centre.
        VideoFixture.waitFor(() -> Math.abs(position() - 30500) < 3000); // the middle of the video
    }
}
