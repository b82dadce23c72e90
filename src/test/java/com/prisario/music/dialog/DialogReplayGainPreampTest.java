package com.prisario.music.dialog;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityDeletedMusic;
import volume.VolumeState;

/** The replay-gain preamp dialog stores both preamps on OK and hands them to the player; reset only moves the sliders. */
@RunWith(RobolectricTestRunner.class)
public class DialogReplayGainPreampTest {

    private static DialogReplayGainPreamp open(ActivityDeletedMusic activity) {
        DialogReplayGainPreamp dialog = new DialogReplayGainPreamp();
        dialog.show(activity.getSupportFragmentManager(), null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void okStoresAndAppliesThePreampsAndResetCentresTheSliders() throws Exception {
        ActivityDeletedMusic activity = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        DialogReplayGainPreamp dialog = open(activity);
        assertEquals(dialog.withTagSeekBar.getMax() / 2, dialog.withTagSeekBar.getProgress());
        dialog.withTagSeekBar.setProgress(dialog.withTagSeekBar.getMax());
        dialog.withoutTagSeekBar.setProgress(0);
        assertEquals("+15.0dB", dialog.withTagText.getText().toString());
        assertEquals("-15.0dB", dialog.withoutTagText.getText().toString());
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();

        assertEquals(15f, MusicPreferences.getInstance2().getFloatPref("preamp_with_tag", 0f), 0.001f);
        assertEquals(-15f, MusicPreferences.getInstance2().getFloatPref("preamp_without_tag", 0f), 0.001f);
        VolumeState volume = PlayerQueueManager.getInstance().playbackController.player.volumeConfig;
        waitFor(() -> volume.offsetDb == 15f && volume.releaseDb == -15f);

        // opened again it shows the stored values; reset then cancel leaves them stored
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        dialog = open(activity);
        assertEquals(dialog.withTagSeekBar.getMax(), dialog.withTagSeekBar.getProgress());
        assertEquals(0, dialog.withoutTagSeekBar.getProgress());
        dialog.getView().findViewById(R.id.dialog_button_reset).performClick();
        assertEquals("0.0dB", dialog.withTagText.getText().toString());
        dialog.getView().findViewById(R.id.dialog_button_cancel).performClick();
        assertEquals(15f, MusicPreferences.getInstance2().getFloatPref("preamp_with_tag", 0f), 0.001f);
    }
}
