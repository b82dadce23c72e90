/*
 * Drives the ringtone dialog on a Robolectric-built music play screen for a song with id 7. The
 * song is first set as the default ringtone, then opened in the audio editor. The show helper
 * makes a fresh dialog each time and runs the main looper so that the dialog has a view to click.
 * The test passes when the default ringtone URI becomes the song's MediaStore URI and an editor
 * launch carries the song's path.
 */
package app.dialog2;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;

/** The older song menus' ringtone dialog sets the song as the ringtone, or opens it in the audio editor to make one. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneDialogTest {

    /**
     * Showing a dialog fragment only queues a transaction, so getView stays null until the idle
     * runs it.
     */
    private static RingtoneDialog show(MusicPlayActivity activity, Music music) {
        RingtoneDialog dialog = RingtoneDialog.newInstance(music);
        dialog.show(activity.getSupportFragmentManager(), null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void setsTheRingtoneOrOpensTheEditorToMakeOne() throws Exception {
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Music music = new Music(7);
        music.setTitle("Song");
        music.setGenres("/sdcard/Music/song.mp3");
        show(activity, music).getView().findViewById(R.id.set_ringtone).performClick();
        // With id 7 this is the external audio content URI with "7" appended, the value the dialog
        // is expected to store.
        Uri expected = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "7");
        // Polled instead of asserted at once, because the setting may be written after the click
        // returns.
        waitFor(() -> expected.equals(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE)));

        show(activity, music).getView().findViewById(R.id.edit_ringtone).performClick();
        Intent editor = Shadows.shadowOf(activity).getNextStartedActivity();
        // Skips every queued start that is not the audio editor, including intents without a
        // component; if no editor start is found, editor ends null and the test fails when it
        // reads the bundle.
        while (editor != null && !ActivityAudioEditor.class.getName().equals(editor.getComponent() == null ? null : editor.getComponent().getClassName())) {
            editor = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        Bundle bundle = editor.getBundleExtra("music_bundle");
        assertEquals(1024, bundle.getInt("fromCode"));
        // The path given through setGenres is expected back as the parcelled song's filePath.
        assertEquals("/sdcard/Music/song.mp3", ((app.equalizer2.Music) bundle.getParcelable("music")).filePath);
    }
}
