/*
 * The test writes a small file and registers an audio format for its path with
 * ShadowMediaExtractor. It shows the details sheet for a Music that points at that file, over a
 * host activity. Tags come from the Music passed in the "music" argument. Bit rate, sample rate
 * and channels come from the extractor. Because the bit rate is read off the main thread, the test
 * polls for it before checking the other format fields. The edit button must then start the tag
 * editor with the same song in its KEY_MUSIC extra.
 */
package com.prisario.music.bottomDialog;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import app.equalizer2.Music;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ActivityEditTags;

/** The song details sheet shows the stored tags and the format read from the file; its edit button opens the tag editor. */
@RunWith(RobolectricTestRunner.class)
public class BottomDialogMusicDetailTest {

    /**
     * The song file is made in a fresh temporary folder for each run.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void showsTagsAndFileFormatAndEditOpensTheTagEditor() throws Exception {
        File file = dir.newFile("song.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Sixty-four zero bytes make the file exist with a size. The format is not read from
            // these bytes but from the track registered below for this path.
            out.write(new byte[64]);
        }
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 2);
        // 320500 bits per second is 320.5 kbps, and the sheet is expected to show "320 kbps",
        // without the half.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 320500);
        // The track is keyed by the file's path, so an extractor opened on that path reports this
        // format.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[0]);
        Music music = new Music(3);
        music.title = "Song";
        music.album = "Album";
        music.artist = "Band";
        music.genre = "Rock";
        music.trackNumber = 4;
        music.filePath = file.getPath();

        ActivityDeletedMusic activity = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        BottomDialogMusicDetail detail = new BottomDialogMusicDetail();
        Bundle bundle = new Bundle();
        // The sheet reads its song from the "music" parcelable and its heading from "title".
        bundle.putParcelable("music", music);
        bundle.putString("title", activity.getString(R.string.details));
        detail.setArguments(bundle);
        detail.show(activity.getSupportFragmentManager(), null);
        // Idling runs the dialog's show transaction, so its view exists before the lookups below.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Song", ((TextView) detail.getView().findViewById(R.id.music_edit_name)).getText().toString());
        assertEquals("Rock", ((TextView) detail.getView().findViewById(R.id.music_edit_genre)).getText().toString());
        assertEquals("4", ((TextView) detail.getView().findViewById(R.id.tv_music_detail_number)).getText().toString());
        assertEquals("song.mp3", ((TextView) detail.getView().findViewById(R.id.tv_music_detail_file_name)).getText().toString());
        // The format fields are filled off the main thread, so the bit rate is polled for. The
        // sample rate and channel count are read only after it shows.
        waitFor(() -> detail.bitView.getText().toString().equals("320 kbps"));
        assertEquals("44100 Hz", detail.sampleView.getText().toString());
        assertEquals("2", detail.channelsView.getText().toString());

        detail.getView().findViewById(R.id.dialog_button_edit).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityEditTags.class.getName(), next.getComponent().getClassName());
        // The song is parcelled into the intent, so its title is compared and not its identity.
        assertEquals("Song", ((Music) next.getParcelableExtra("KEY_MUSIC")).title);
    }
}
