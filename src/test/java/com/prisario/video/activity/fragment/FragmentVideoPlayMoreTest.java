/*
 * Drives the video player's more panel from end to end under Robolectric. Each test starts from a
 * fresh fixture with one stored 61-second video. It opens the video through the main activity's
 * videoPath extra and builds the player from the intent that activity started. The helpers more()
 * and row() open the panel and tap an entry by its title resource, and sleepOptions() and
 * deleteDialog() build on them. Assertions read the shared PlayerManager, AppSettings and
 * SleepTimer singletons, and settle() drains the player's worker and the IO pool after each test.
 */
package com.prisario.video.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.order.OrderMode;
import com.google.android.gms.internal.play_billing.l1_2;
import media.MediaItem;
import media.VideoSet;
import app.player.menu.PlayerMoreViewHolder;
import app.playback.AudioFocusManager;
import app.player2.AppSettings;
import app.playback.PlayerManager;
import app.playback.SleepTimer;
import app.support.AppHelper;
import app.thread.TaskExecutor;
import audio.mp3.music.player.R;
import effects.EqualizerSettings;
import effects.MultiRoleHandler;
import com.prisario.video.activity.VideoActivityEqualizer;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.bottomDialog.BottomVideoDialogCommen;
import com.prisario.video.mode.video.view.VideoABView;

/** The player's more panel: A-B repeat, night mode, mirror, ratio, play order, lock, sleep timer, share, delete, sliders, equalizer and audio tracks. */
@RunWith(RobolectricTestRunner.class)
public class FragmentVideoPlayMoreTest {
    /**
     * Gives each test a new folder for its video files, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File video;
    private VideoPlayActivity player;

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        // Clears every saved preference and sets first_time_video to false. commit() writes
        // synchronously, so the player built below reads these values.
        AppSettings.getInstance().preferences.edit().clear().putBoolean("first_time_video", false).commit();
        SleepTimer.instance = null; // the timer of an earlier test's looper
        video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        // ShadowMediaPlayer needs media info for a data source before it can play it. This
        // registers the file with a 61000 ms duration and no preparation delay, and the sleep and
        // play-order tests count against that length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        // Opening by path goes through the main activity, which starts the player. The player is
        // built from that started intent, so it gets the extras the main activity put in.
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs what setup posted before any test acts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the player's worker and the IO pool finish the loads that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        // The chained casts unwrap the controller's executor to the thread pool under it so that
        // its queue can be awaited. They throw ClassCastException if the executor is of another
        // kind.
        ThreadPoolExecutor worker = (ThreadPoolExecutor) ((TaskExecutor) PlayerManager.getInstance().playerController.executor).target;
        VideoFixture.waitForPools(worker, AppHelper.getIoExecutor());
    }

    /** Opens the more panel from the player's settings button (the first tap brings up the hidden controls). */
    private FragmentVideoPlayMore more() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause before the taps
        player.findViewById(R.id.video_overlay_setting).performClick();
        // If the first tap made the controls visible, the panel is not open yet, so the button is
        // tapped once more.
        if (player.controller.overlayView.controlsVisible) player.findViewById(R.id.video_overlay_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the panel by type among the fragment manager's fragments and returns the first
        // match. If there is none, the test fails.
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentVideoPlayMore) return (FragmentVideoPlayMore) f;
        }
        throw new AssertionError("no more panel");
    }

    /** Taps the panel's menu entry with the given title. */
    private void row(int title) {
        // RecyclerView creates its rows only when it is laid out. A 2000-pixel-tall layout leaves
        // room for every entry, so each adapter position gets a view holder.
        RecyclerView items = more().recyclerView;
        items.measure(0, 0);
        items.layout(0, 0, 480, 2000);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            PlayerMoreViewHolder row = (PlayerMoreViewHolder) items.findViewHolderForAdapterPosition(i);
            // itemType holds the entry's title string resource, so entries are matched by their
            // R.string id.
            if (row.itemType == title) {
                row.itemView.findViewById(R.id.root).performClick();
                // Runs what the tap posted, so its effects can be asserted right away.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void abRepeatLoopsBetweenTheMarkedPoints() throws Exception {
        // The A and B marks are taken at the current position, so the test waits until playback
        // has started.
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        row(R.string.player_ab_repeat);
        VideoABView ab = player.controller.overlayView.abView;
        assertEquals(View.VISIBLE, ab.getVisibility());
        // Apply stays disabled until both points are set.
        assertFalse(ab.applyText.isEnabled());
        // Seeks run on the player's worker, so the position is polled until it reaches 10000 ms
        // before A is marked. B is marked the same way at 20000 ms.
        PlayerManager.getInstance().seekPlayer(10000, false);
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.getPosition() >= 10000);
        ab.textRepeatA.performClick();
        PlayerManager.getInstance().seekPlayer(20000, false);
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.getPosition() >= 20000);
        ab.textRepeatB.performClick();
        assertTrue(ab.applyText.isEnabled());
        ab.applyText.performClick();
        assertTrue(PlayerManager.getInstance().abRepeatOn);

        PlayerManager.getInstance().seekPlayer(40000, false); // past B: the loop brings it back to A
        // The position reading below 20000 ms shows that the loop has jumped back. The next check
        // makes sure it landed at or after A, at 10000 ms.
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.getPosition() < 20000);
        assertTrue(PlayerManager.getInstance().playerController.getPosition() >= 10000);

        row(R.string.player_ab_repeat); // the entry again ends the loop
        assertFalse(PlayerManager.getInstance().abRepeatOn);
        assertEquals(View.GONE, ab.getVisibility());
        // Leaving the mode shows the exit toast.
        assertEquals(player.getString(R.string.player_ab_repeat_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nightModeMirrorRatioPlayOrderAndLock() {
        FragmentVideoPlayMore panel = more();
        View night = panel.getView().findViewById(R.id.play_setting_night_mode);
        night.performClick();
        assertEquals(View.VISIBLE, player.nightModeCoverView.getVisibility());
        assertTrue(night.isSelected());
        panel.getView().findViewById(R.id.play_setting_mirror).performClick();
        // Mirroring turns on keepAspect and flips the texture view around its vertical axis with a
        // 180-degree Y rotation.
        assertTrue(player.keepAspect);
        assertEquals(180f, player.textureView.getRotationY(), 0f);
        ((List<View>) panel.ratioGroup.views).get(2).performClick();
        // The third ratio view gives mode 2. The mode is applied to the player and also saved
        // under video_aspect_ratio, whose default in the read is 0.
        assertEquals(2, player.aspectRatioMode);
        assertEquals(2, AppSettings.getInstance().preferences.getInt("video_aspect_ratio", 0));
        ((List<View>) panel.repeatModeGroup.views).get(1).performClick(); // shuffle
        assertEquals(0, ((OrderMode) PlayerManager.getInstance().currentQueue.c).kind);
        // The toast names the random order that the shuffle entry chose.
        assertEquals(player.getString(R.string.play_mode_list_rand), ShadowToast.getTextOfLatestToast());
        // Back closes the panel, so row() opens it afresh for the lock entry.
        player.onBackPressed();

        row(R.string.video_cl_lock);
        // Locking the overlay leaves the player with no controller fragment.
        assertTrue(player.controller.overlayView.isLocked());
        assertEquals(null, player.getControllerFragment());
    }

    /** Each play-order entry sets the order its label names (the toast names the order the queue took). */
    @Test
    @SuppressWarnings("unchecked")
    public void playOrderEntriesSetTheOrderTheirLabelsName() {
        FragmentVideoPlayMore panel = more();
        List<View> entries = (List<View>) panel.repeatModeGroup.views;
        for (int i = 0; i < entries.size(); i++) {
            // Each pass clicks the entry after the current one, and the modulo wraps it around.
            // With four entries and current index 1, the clicks go to 2, 3, 0 and 1, as long as
            // each click moves currentIndex to the entry clicked.
            View entry = entries.get((panel.repeatModeGroup.currentIndex + 1) % entries.size());
            entry.performClick();
            // The label is the entry's second child, a TextView, and the toast must show the same
            // text.
            CharSequence label = ((android.widget.TextView) ((android.view.ViewGroup) entry).getChildAt(1)).getText();
            assertEquals(label.toString(), ShadowToast.getTextOfLatestToast());
        }
    }

    /** "Play in order" chosen on the panel is the order a restart brings back: a video that will not open ends the list there, as it does after a restart. */
    @Test
    @SuppressWarnings("unchecked")
    public void playInOrderChosenOnThePanelActsAsAfterARestart() throws Exception {
        File first = new File(dir.getRoot(), "Movies/a.mp4"), gone = new File(dir.getRoot(), "Movies/b.mp4"), last = new File(dir.getRoot(), "Movies/c.mp4");
        VideoFixture.store(first, gone, last);
        // Only a.mp4 and c.mp4 get media info, so the shadow player has nothing to play for b.mp4.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(last.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        List<MediaItem> queue = new java.util.ArrayList<>();
        // Matching per file keeps the queue in the a, b, c order, whatever order the list gives
        // its items in.
        for (File f : new File[]{first, gone, last}) {
            for (MediaItem m : (List<MediaItem>) l1_2.B(1, new VideoSet(-1), false)) if (m.path.equals(f.getPath())) queue.add(m);
        }
        PlayerManager.getInstance().playListAt(queue, queue.get(0), 1);
        ((List<View>) more().repeatModeGroup.views).get(3).performClick(); // play in order
        player.onBackPressed();
        gone.delete(); // the second video goes while the first plays
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        // The first video lasts 61000 ms, so 62 s of looper time lets it end and the player move
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62)); // the first one ends
        // The index leaves 0 for the deleted file. After three more seconds playback must have
        // stopped there rather than gone on to c.mp4.
        VideoFixture.waitFor(() -> PlayerManager.getInstance().getCurrentIndex() != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        VideoFixture.waitFor(() -> !PlayerManager.getInstance().playerController.isPlaying());
        assertEquals(gone.getPath(), PlayerManager.getInstance().getCurrentTrack().path);

        // Keeps the order held before the reset, to compare it with the order a new PlayerManager
        // reads back. The two match only if the choice was saved.
        Object chosen = PlayerManager.getInstance().videoQueue.c;
        PlayerManager.instance = null; // a restart reads the saved order
        assertEquals(chosen, PlayerManager.getInstance().videoQueue.c);
    }

    /** Opens the sleep panel from the More panel and lays out its list of options. */
    private RecyclerView sleepOptions() {
        more().getView().findViewById(R.id.play_setting_sleep_timer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep panel must be attached to the controller before its list can be laid out.
        assertTrue(player.controller.sleepPanel.isAttached());
        RecyclerView options = player.controller.sleepPanel.optionList;
        // A 1600-pixel layout gives every option row a holder. The tests use positions 0, 1, 4 and
        // 5.
        options.measure(0, 0);
        options.layout(0, 0, 480, 1600);
        return options;
    }

    /** The sleep panel's custom option opens a bar of minutes that draws its track, its thumb and the minutes above it, the minutes the timer then takes (251 among them). */
    @Test
    public void theCustomSleepBarDrawsItsTrackThumbAndMinutes() throws Exception {
        RecyclerView options = sleepOptions();
        // The tap on position 5 should add a DialogSleepSelect, and the loop below keeps the last
        // fragment of that type.
        options.findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.prisario.video.dialog.DialogSleepSelect dialog = null;
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.prisario.video.dialog.DialogSleepSelect) dialog = (com.prisario.video.dialog.DialogSleepSelect) f;
        }
        com.prisario.video.view.SleepSeekBar bar = dialog.seekBar;
        // The bar is measured at exactly 400 pixels wide and at its layout height, then laid out,
        // so thumbRect and the drawable bounds exist before drawing.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bar.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, bar.getMeasuredHeight());
        bar.setProgress(251);
        String[] label = new String[1];
        // The Canvas subclass records the last string passed to drawText, which captures the
        // minutes label without reading pixels. A bitmap of the bar's size backs it.
        bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                label[0] = text;
            }
        });
        assertTrue("track", bar.getProgressDrawable() != null);
        assertTrue("thumb", bar.thumbOverlayDrawable != null && bar.thumbOverlayDrawable.getBounds().equals(bar.thumbRect));
        // The check takes 6 dp and a 14 sp text height (scaledDensity turns sp into pixels) off
        // the thumb's top and requires a positive result. That keeps the minutes drawn above the
        // thumb inside the bar.
        assertTrue("minutes inside the bar", bar.thumbRect.top - app.core2.ViewUtils.dpToPx(player, 6) - 14 * player.getResources().getDisplayMetrics().scaledDensity > 0);
        assertEquals("251 " + player.getString(R.string.minutes), label[0]);
        // OK hands the 251 minutes to the timer, and its toast repeats the number.
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(player.getString(R.string.sleep_mode_tips, "251"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSleepTimerStopsThePlayerWhenItRunsOut() throws Exception {
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        RecyclerView options = sleepOptions();
        int accent = app.image.transform.ThemeManager.getInstance().getCurrentTheme().getAccentColor(); // the chosen option (off) marked
        // The chosen option, off at position 0, is in the theme's accent colour, and the others
        // are opaque white.
        assertEquals(accent, ((android.widget.TextView) options.findViewHolderForAdapterPosition(0).itemView).getCurrentTextColor());
        assertEquals(0xffffffff, ((android.widget.TextView) options.findViewHolderForAdapterPosition(1).itemView).getCurrentTextColor());
        options.findViewHolderForAdapterPosition(1).itemView.performClick(); // 10 minutes
        assertEquals(player.getString(R.string.sleep_mode_tips, "10"), ShadowToast.getTextOfLatestToast());

        // After 9 of the 10 minutes the state is still 0. The overlay shows one minute left,
        // formatted by the same helper as 60000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(0, SleepTimer.getInstance().sleepState); // still counting down
        assertEquals(View.VISIBLE, player.controller.overlayView.timingParent.getVisibility()); // the countdown shows on the player
        assertEquals(app.support.AppHelper.formatDuration(60000L), player.controller.overlayView.timingText.getText().toString());
        // The last minute plus 2 s of slack lets the timer fire, and the state is read only after
        // playback has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(2));
        VideoFixture.waitFor(() -> !PlayerManager.getInstance().playerController.isPlaying());
        assertEquals(2, SleepTimer.getInstance().sleepState);

        PlayerManager.getInstance().play(); // "end of the video": playback stops when this video ends instead of going on
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        RecyclerView again = sleepOptions();
        // Position 4 is the end-of-video option. Its toast differs from the timed ones, and it
        // turns sleepTimerOn on.
        again.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(player.getString(R.string.video_player_sleep_the_end_toast_text), ShadowToast.getTextOfLatestToast());
        assertTrue(PlayerManager.getInstance().sleepTimerOn);
        // 65 s covers the 61-second video, so the video ends and the flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        VideoFixture.waitFor(() -> !PlayerManager.getInstance().playerController.isPlaying());
        assertFalse(PlayerManager.getInstance().sleepTimerOn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // and it does not start again
        VideoFixture.waitFor(() -> !PlayerManager.getInstance().playerController.isPlaying());
    }

    @Test
    public void shareSendsThePlayingVideoAndDeleteRemovesIt() throws Exception {
        row(R.string.share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // The chooser's EXTRA_INTENT carries the video as a content URI of the app's file
        // provider, and its path ends with the file's place under the test folder.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(player.getString(R.string.file_provider_name), uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/Movies/trip.mp4"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        deleteDialog().getView().findViewById(R.id.dialog_button_ok).performClick();
        // Deletion runs off the main thread, so the file's absence is polled.
        VideoFixture.waitFor(() -> !video.exists());
    }

    /** Opens the delete confirmation from the panel's delete entry, which pauses the video. */
    private BottomVideoDialogCommen deleteDialog() {
        row(R.string.video_delete);
        // The delete entry must pause playback before the confirmation shows.
        assertFalse(PlayerManager.getInstance().playerController.isPlaying());
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomVideoDialogCommen) return (BottomVideoDialogCommen) f;
        }
        throw new AssertionError("no delete confirmation");
    }

    @Test
    public void deleteWithTheFileBoxClearedTakesTheVideoOffTheListAndTheQueueAndClosesThePlayer() throws Exception {
        View dialog = deleteDialog().getView();
        dialog.findViewById(R.id.dialog_commen_delete_select).performClick(); // keep the file
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // Even with the file kept, confirming closes the player. The emptied queue, the video list
        // and the file that still exists are checked after the finish.
        VideoFixture.waitFor(player::isFinishing);
        assertTrue(((List) PlayerManager.getInstance().currentQueue.a).isEmpty());
        assertTrue(l1_2.B(1, new VideoSet(-1), false).isEmpty());
        assertTrue(video.exists());
    }

    @Test
    public void slidersSetBrightnessAndBoostedVolumeAndRowsOpenTheEqualizerAndTracks() throws Exception {
        FragmentVideoPlayMore panel = more();
        // setProgress alone does not report a user change, so the listener is called with fromUser
        // true, as a drag would call it. A progress of 53 gives a window brightness of 0.53.
        panel.brightnessSeekBar.setProgress(53); // a drag, as the bar reports it
        panel.onSeekProgress(panel.brightnessSeekBar, 53, true);
        assertEquals(0.53f, player.getWindow().getAttributes().screenBrightness, 0.01f);
        player.controller.seekBarPanel.adjustBrightness(0f); // a left-side drag steps from the brightness its bar takes up
        assertEquals(0.53f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        player.controller.seekBarPanel.hide();
        int max = FragmentVideoPlayMore.maxVolume;
        // Progress past maxVolume falls in the boost range. Integer division rounds max / 2 down:
        // with a maxVolume of 15 the progress is 22. The system volume stays at 15, and the saved
        // loudness progress may sit a little under 0.5, inside the 0.1 tolerance.
        panel.voiceSeekBar.setProgress(max + max / 2); // half way into the boost range
        panel.onSeekProgress(panel.voiceSeekBar, max + max / 2, true);
        assertEquals(max, AudioFocusManager.getInstance().getVolume());
        assertEquals(0.5f, ((EqualizerSettings) MultiRoleHandler.getInstance().primary).prefs.getFloat("loudness_enhancer_progress", 0f), 0.1f);
        // A volume-down key moves the bar down by volumeStep from where the drag left it.
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(max + max / 2 - panel.volumeStep, panel.voiceSeekBar.getProgress());

        row(R.string.equalizer);
        Intent equalizer = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoActivityEqualizer.class.getName(), equalizer.getComponent().getClassName());
        // The equalizer is started with the video_player extra set to true.
        assertTrue(equalizer.getBooleanExtra("video_player", false));
        row(R.string.video_player_select_audio_text); // the test player reports no audio tracks
        assertEquals(player.getString(R.string.video_select_audio_none), ShadowToast.getTextOfLatestToast());

        player.finish(); // the brightness is remembered for the next video
        // The second player is opened as in setUp, through the main activity's videoPath intent.
        // Its window brightness and its panel's bar must both show the value set before.
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(0.53f, again.getWindow().getAttributes().screenBrightness, 0.01f);
        player = again; // and its more panel shows it where it was set
        assertEquals(53, more().brightnessSeekBar.getProgress());
    }
}
