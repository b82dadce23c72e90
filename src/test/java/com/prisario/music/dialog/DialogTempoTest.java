/*
 * Checks that the tempo sheet turns speed and pitch bars into player values and back. The test
 * sets the player to 0.5x speed and 0.5 pitch through the shared queue manager, then opens the
 * sheet and reads both bars and labels. It then drives the sheet three ways: a speed item click, a
 * direct seek callback, and the two reset buttons. After each one it waits on the player's own
 * fields. The assertions pin these bar positions: speed 0.5x, 1x and 2x sit at 0, 10 and 20, and
 * pitch 0.5, 1.0 and 2.0 sit at 0, 12 and 24.
 */
package com.prisario.music.dialog;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.playback2.AudioPlayer;
import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityDeletedMusic;

/** The tempo sheet sets the player's speed and pitch, and its bars follow the values the player takes. */
@RunWith(RobolectricTestRunner.class)
public class DialogTempoTest {

    @Test
    public void speedItemsPitchBarAndResetsReachThePlayer() throws Exception {
        ActivityDeletedMusic activity = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        AudioPlayer player = PlayerQueueManager.getInstance().playbackController.player;
        PlayerQueueManager.getInstance().setSpeed(0.5f);
        PlayerQueueManager.getInstance().setPitch(0.5f);
        // The manager applies these values to the player, so the test waits until the player
        // itself holds both before opening the sheet, which reads them when it builds its bars.
        waitFor(() -> player.speed == 0.5f && player.pitch == 0.5f);
        DialogTempo dialog = new DialogTempo();
        dialog.show(activity.getSupportFragmentManager(), null);
        // Showing the fragment only queues its transaction on the main looper, and idling runs it
        // so the view and bars exist before they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dialog.speedSeek.getProgress()); // 0.5x at the start
        // Pitch 0.5 halves the frequency, one octave or 12 semitones down, which is the bottom of
        // a bar whose middle, 12, is no shift.
        assertEquals(0, dialog.pitchSeek.getProgress()); // 12 semitones down
        // both bars stand at 0, and the sheet still opens with both labels written
        assertEquals(activity.getString(R.string.equalizer_speed) + ": 0.5 x", dialog.speedText.getText().toString());
        assertEquals(activity.getString(R.string.equalizer_pitch) + ": -12", dialog.pitchText.getText().toString());

        dialog.getView().findViewById(R.id.popup_text_speed_4).performClick();
        // The fourth speed item is 2x, the top of the bar, so the bar moves to 20 as well as the
        // player changing.
        assertEquals(20, dialog.speedSeek.getProgress());
        waitFor(() -> player.speed == 2.0f);
        // The default of 0f cannot pass the assertion, so this proves the speed was written to
        // preferences and not only to the player.
        assertEquals(2.0f, MusicPreferences.getInstance2().getFloatPref("preference_play_speed", 0f), 0f);

        // Calls the bar's handler as a user drag to the top would, with fromUser true, so the
        // sheet treats it as a choice and pushes it on: 24 gives +12 semitones, pitch 2.0.
        dialog.onSeekProgress(dialog.pitchSeek, 24, true);
        waitFor(() -> player.pitch == 2.0f);
        assertEquals(activity.getString(R.string.equalizer_pitch) + ": 12", dialog.pitchText.getText().toString());

        // the reset buttons put the player back, and the bars follow
        dialog.getView().findViewById(R.id.popup_refresh_pitch).performClick();
        dialog.getView().findViewById(R.id.popup_refresh_speed).performClick();
        // The bars follow the player through work posted to the main looper, so it is idled before
        // the positions are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> player.pitch == 1.0f && player.speed == 1.0f);
        assertEquals(12, dialog.pitchSeek.getProgress());
        assertEquals(10, dialog.speedSeek.getProgress());
    }
}
