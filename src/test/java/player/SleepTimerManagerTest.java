/*
 * Drives the sleep timer singleton through the now-playing screen and directly: choosing fifteen
 * minutes in its dialog, waiting for a song's end, restarting a running timer, stopping it from
 * the screen, the dialog's stored length and its end-action menu. Each test first resets shared
 * preferences and sets the private static instance field to null through reflection, so
 * getInstance builds a new timer. Time passes only as the main looper is idled for a given span,
 * which fires the timer's posted steps.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.SleepTimerDialog;
import app.settings.MusicPreferences;
import audio.mp3.music.player.R;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.MusicPlayActivityTest;

/** The now-playing screen's sleep timer: fifteen minutes chosen in its dialog, then the music stops. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerManagerTest {

    /** Opens the sleep dialog from a fresh now-playing screen, with a fresh timer. */
    private static SleepTimerDialog openSleepDialog() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        // setAccessible is needed because the field is private; set(null, null) writes the static
        // field.
        Field field = SleepTimerManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        MusicPreferences.getInstance2().putIntValue(0, "preference_music_play_index");
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        MusicPlayActivityTest.allowTap();
        activity.findViewById(R.id.music_play_sleep_flipper).performClick();
        // The click shows the dialog through the fragment manager, whose transaction runs only
        // once the main looper is idled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        SleepTimerDialog dialog = null;
        // The last SleepTimerDialog among the fragments is kept; null is returned if none is
        // shown, and callers then fail on their first use of it.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SleepTimerDialog) {
                dialog = (SleepTimerDialog) fragment;
            }
        }
        return dialog;
    }

    @Test
    public void fifteenMinutesFromTheDialogThenStop() throws Exception {
        SleepTimerDialog dialog = openSleepDialog();
        MusicPlayActivity activity = (MusicPlayActivity) dialog.requireActivity();
        dialog.getDialog().findViewById(R.id.time_15_layout).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SleepTimerManager.STATE_STARTING, SleepTimerManager.getInstance().getState());
        assertEquals(15, SleepTimerManager.getInstance().getRemainingMinutes());
        // Fifteen minutes of looper time run every tick of the countdown and its end; the timer
        // then closes the screen with the sleep_close toast.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(SleepTimerManager.STATE_FINISHED, SleepTimerManager.getInstance().getState());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sleep_close), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** With "finish the song" on, the timer waits for the playing song's end in the engine, which stops there and ends the timer. */
    @Test
    public void waitsForTheSongsEndThenStops() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        Field field = SleepTimerManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // With timer-after-play on, the end of the countdown does not stop at once but waits for
        // the current song, which the engine's sleepTimerEnabled flag shows below.
        app.color.MusicPreferences.getInstance().setTimerAfterPlay(true);
        MusicPlayActivityTest.queueSongs();
        app.task.PlayerQueueManager engine = app.task.PlayerQueueManager.getInstance();
        // The player is marked as playing through its field, so a song is in progress when the
        // minute runs out.
        engine.playbackController.player.playing = true;
        // A one-minute timer with a callback that does nothing; 61 seconds of idle time take it
        // one second past its end.
        SleepTimerManager.getInstance().start(RuntimeEnvironment.getApplication(), 1, java.util.concurrent.TimeUnit.MINUTES, (context, millis) -> { });
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(SleepTimerManager.STATE_WAITING, SleepTimerManager.getInstance().getState());
        assertTrue(engine.sleepTimerEnabled);

        // The player reports the song's normal end.
        app.playback2.CompleteInfo end = new app.playback2.CompleteInfo();
        end.music = engine.getCurrentSong();
        // Sent straight to the controller's handler and run by the idle below, it ends the waiting
        // timer and stops playback.
        engine.playbackController.handler.obtainMessage(3, end).sendToTarget();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SleepTimerManager.STATE_FINISHED, SleepTimerManager.getInstance().getState());
        assertTrue(!engine.isPlaying());
        app.task.PlayerQueueManagerTest.settle(); // the song's end saves its place on an IO thread, which is not left for the next test
    }
    /** A timer set again while one runs counts down once a second, not once for each start. */
    @Test
    public void aTimerSetAgainTicksOnce() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        Field field = SleepTimerManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        SleepTimerManager timer = SleepTimerManager.getInstance();
        // The first start runs its first step on this idle; the second start then replaces the
        // thirty-minute timer with a fifteen-minute one.
        timer.start(RuntimeEnvironment.getApplication(), 30, java.util.concurrent.TimeUnit.MINUTES, (context, millis) -> { });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        timer.start(RuntimeEnvironment.getApplication(), 15, java.util.concurrent.TimeUnit.MINUTES, (context, millis) -> { });
        int[] ticks = new int[1];
        // The listener is added after both starts, so it counts the ticks of every countdown
        // running from now on.
        timer.addListener((state, millis) -> ticks[0]++);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Six ticks in five seconds is one per second plus one; a countdown left over from the
        // first start would roughly double the count.
        assertEquals(6, ticks[0]);
        timer.cancelTimer();
    }

    /** While the timer runs, the now-playing screen's timer button offers to stop it, and stopping cancels it. */
    @Test
    public void aRunningTimerIsStoppedFromTheNowPlayingScreen() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        Field field = SleepTimerManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        MusicPreferences.getInstance2().putIntValue(0, "preference_music_play_index");
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        // Started before the tap, so the timer button opens SleepTimerDialog2, the running-timer
        // dialog, rather than the picker.
        SleepTimerManager.getInstance().start(activity, 30, java.util.concurrent.TimeUnit.MINUTES, (context, millis) -> { });
        MusicPlayActivityTest.allowTap();
        activity.findViewById(R.id.music_play_sleep_flipper).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        app.dialog2.SleepTimerDialog2 dialog = null;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.dialog2.SleepTimerDialog2) {
                dialog = (app.dialog2.SleepTimerDialog2) fragment;
            }
        }
        // The stop button cancels the timer: its state becomes STATE_FINISHED with the
        // sleep_cancel toast rather than sleep_close.
        dialog.getDialog().findViewById(R.id.stop_tv).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SleepTimerManager.STATE_FINISHED, SleepTimerManager.getInstance().getState());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sleep_cancel), ShadowToast.getTextOfLatestToast());
        // Running the clock past the original thirty minutes checks that no countdown is left to
        // close the screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertTrue(!activity.isFinishing());
    }
    /** The sleep dialog opens with its wheels at the stored length, 1:15 here. */
    @Test
    public void theWheelsOpenAtTheStoredLength() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        // 75 minutes stored as sleep_time split into 75 / 60 = 1 hour and 75 % 60 = 15 minutes,
        // read back as the wheels' two-digit items.
        app.color.MusicPreferences.getInstance().putInt("sleep_time", 75);
        MusicPreferences.getInstance2().putIntValue(0, "preference_music_play_index");
        Field field = SleepTimerManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        MusicPlayActivityTest.allowTap();
        activity.findViewById(R.id.music_play_sleep_flipper).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // findFirst().get() throws when no SleepTimerDialog is shown, so the test fails there.
        android.app.Dialog dialog = ((SleepTimerDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SleepTimerDialog).findFirst().get()).getDialog();
        assertEquals("01", ((com.prisario.music.view.wheelview.WheelView) dialog.findViewById(R.id.hour_wheel_view)).getCurrentItem());
        assertEquals("15", ((com.prisario.music.view.wheelview.WheelView) dialog.findViewById(R.id.minute_wheel_view)).getCurrentItem());
    }

    /** The sleep dialog's end-action row opens its menu; stop playing, chosen there, is stored and shown on the row. */
    @Test
    public void theEndActionIsChosenFromItsMenu() throws Exception {
        SleepTimerDialog dialog = openSleepDialog();
        // The stored end action is 1 after fresh preferences; choosing the menu's first item
        // (position 0) stores 0 and sets the row's text to sleep_stop_playing.
        assertEquals(1, MusicPreferences.getInstance2().getAfterTimerOperation());
        dialog.getDialog().findViewById(R.id.sleep_item_operation_1).performClick();
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        android.widget.ListView items = popup.getContentView().findViewById(R.id.popup_list_view);
        Shadows.shadowOf(items).performItemClick(0);
        assertEquals(0, MusicPreferences.getInstance2().getAfterTimerOperation());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sleep_stop_playing),
                ((android.widget.TextView) dialog.getDialog().findViewById(R.id.sleep_item_operation_text)).getText().toString());
    }
}
