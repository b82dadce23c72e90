package app.dialog2;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.playback2.AudioPlayer;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.view.SeekBar;

/** The older song menu's tempo dialog sets the player's pitch, and its bar follows the pitch the player takes. */
@RunWith(RobolectricTestRunner.class)
public class TempoDialogTest {

    @Test
    public void pitchBarAndItsResetReachThePlayerAndTheBarFollows() throws Exception {
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        AudioPlayer player = PlayerQueueManager.getInstance().playbackController.player;
        PlayerQueueManager.getInstance().setSpeed(0.5f);
        PlayerQueueManager.getInstance().setPitch(0.5f);
        waitFor(() -> player.speed == 0.5f && player.pitch == 0.5f);
        TempoDialog dialog = TempoDialog.newInstance();
        dialog.show(activity.getSupportFragmentManager(), null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        SeekBar speed = dialog.getView().findViewById(R.id.popup_seek_speed);
        SeekBar pitch = dialog.getView().findViewById(R.id.popup_seek_pitch);
        assertEquals(0, speed.getProgress());
        assertEquals(0, pitch.getProgress());
        // at the slowest speed and the lowest pitch both bars stand at 0, and the dialog still opens with both labels written
        android.widget.TextView speedText = dialog.getView().findViewById(R.id.popup_text_speed);
        android.widget.TextView pitchText = dialog.getView().findViewById(R.id.popup_text_pitch);
        assertEquals(activity.getString(R.string.equalizer_speed) + ": 0.5 x", speedText.getText().toString());
        assertEquals(activity.getString(R.string.equalizer_pitch) + ": -12", pitchText.getText().toString());

        // (its speed items are tested with the song menu that opens it)
        pitch.setProgress(24);
        dialog.onProgressChanged(pitch, 24, true);
        waitFor(() -> player.pitch == 2.0f);

        dialog.getView().findViewById(R.id.popup_refresh_pitch).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> player.pitch == 1.0f);
        assertEquals(12, pitch.getProgress());
        PlayerQueueManager.getInstance().setSpeed(1.0f); // as the other tests find it
        waitFor(() -> player.speed == 1.0f);
    }
}
