package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Dialog;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.ContentValues;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core2.ViewUtils;
import com.prisario.music.dialog.DialogSaveClip;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;

/** The audio editor: an MP3's frames are read into the waveform and the clip end moves by 10 ms. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAudioEditorTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The editor opened on a 5.2 s MP3, its frames read into the waveform. */
    private ActivityAudioEditor open() throws Exception {
        return open(0);
    }

    /** The same, opened for the given caller code (1024: to make a ringtone). */
    private ActivityAudioEditor open(int fromCode) throws Exception {
        return open(fromCode, 200);
    }

    /** The same on an MP3 of the given number of frames (38.28 a second). */
    private ActivityAudioEditor open(int fromCode, int frames) throws Exception {
        return open(fromCode, frames, "Clip");
    }

    /** The same for a song of the given title. */
    private ActivityAudioEditor open(int fromCode, int frames, String title) throws Exception {
        // MPEG-1 layer III frames, 128 kbps, 44100 Hz, 417 bytes each
        return open(fromCode, frames, title, new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90}, 417);
    }

    /** The same on frames of the given header and size. */
    private ActivityAudioEditor open(int fromCode, int frames, String title, byte[] header, int size) throws Exception {
        Field store = MusicStore.class.getDeclaredField("instance"); // the song store of this test's application
        store.setAccessible(true);
        store.set(null, null);
        File mp3 = dir.newFile("clip.mp3");
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            byte[] frame = new byte[size];
            System.arraycopy(header, 0, frame, 0, header.length);
            for (int i = 4; i < frame.length; i++) frame[i] = (byte) (i * 7);
            for (int i = 0; i < frames; i++) out.write(frame);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(frames * 1152000 / 44100, 0));
        Music music = new Music();
        music.title = title;
        music.filePath = mp3.getPath();
        Bundle bundle = new Bundle(); // as ActivityAudioEditor.start packs it
        bundle.putParcelable("music", music);
        bundle.putInt("fromCode", fromCode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAudioEditor.class).putExtra("music_bundle", bundle);
        ActivityAudioEditor activity = Robolectric.buildActivity(ActivityAudioEditor.class, intent).setup().get();
        for (int i = 0; i < 250 && activity.waveView.getSoundFile() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void readsMp3AndMovesClipEnd() throws Exception {
        ActivityAudioEditor activity = open();
        assertEquals("MP3,44100Hz,128kbps,5.2 seconds", activity.infoText.getText().toString());
        assertTrue(activity.endMinusButton.isEnabled());
        int end = activity.waveView.getClipRightMilliseconds();
        activity.endMinusButton.performClick();
        assertEquals(end - 10, activity.waveView.getClipRightMilliseconds());
    }

    /** MPEG-2 layer III frames are half as long, and hold half the samples. */
    @Test
    public void readsMpeg2Frames() throws Exception {
        // 64 kbps, 22050 Hz, 208 bytes each
        ActivityAudioEditor activity = open(0, 200, "Clip", new byte[]{(byte) 0xFF, (byte) 0xF3, (byte) 0x80}, 208);
        assertEquals(200, activity.waveView.getSoundFile().getFrameCount());
        assertEquals("MP3,22050Hz,64kbps,5.2 seconds", activity.infoText.getText().toString());
    }

    /** A clip end emptied and left keeps the end the field showed, not the song's start. */
    @Test
    public void emptiedClipEndFallsBackToTheEndShown() throws Exception {
        ActivityAudioEditor activity = open();
        String shown = activity.endTimeEdit.getText().toString();
        activity.endTimeEdit.getText().clear(); // the user deletes the time
        activity.endTimeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(shown, activity.endTimeEdit.getText().toString());
        assertEquals(com.prisario.music.model.soundclip.TimeEditText.parseTime(shown), activity.waveView.getClipRightMilliseconds());
    }

    @Test
    public void waveFollowsTheClipStartTypedEarlier() throws Exception {
        ActivityAudioEditor activity = open(0, 1500); // 39 s, 1500 lines in a 320 px view
        activity.endTimeEdit.selectAll();
        activity.endTimeEdit.onCreateInputConnection(new EditorInfo()).commitText("00:32.01", 1); // typed on the keyboard, which must let the "." through
        activity.endTimeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE); // the wave scrolls to its end
        assertEquals(32010, activity.waveView.getClipRightMilliseconds()); // kept to the hundredth
        assertEquals("00:32.01", activity.endTimeEdit.getText().toString());
        activity.startTimeEdit.setText("00:30.00");
        activity.startTimeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        activity.startTimeEdit.setText("00:20.00");
        activity.startTimeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // the wave scrolls to centre the start marker (20 s, x 765), not back to the song's start
        assertEquals(20000, activity.waveView.getClipLeftMilliseconds());
        assertEquals(765 - 160, activity.waveView.scroller.getFinalX());
        // zooming out and back in keeps the clip where it was
        activity.zoomOutButton.performClick();
        assertTrue(activity.zoomInButton.isEnabled());
        assertEquals(20000, activity.waveView.getClipLeftMilliseconds());
        activity.zoomInButton.performClick();
        assertEquals(20000, activity.waveView.getClipLeftMilliseconds());
        assertEquals(32010, activity.waveView.getClipRightMilliseconds());
    }

    /** A trimmed clip is saved under the typed name; a title with a slash is offered whole as the clip's name, not only what follows the slash. */
    @Test
    public void trimmedClipIsSavedUnderTheTypedName() throws Exception {
        ActivityAudioEditor activity = open(0, 200, "AC/DC");
        for (int i = 0; i < 100; i++) {
            activity.startPlusButton.performClick(); // the clip starts 1 s later
        }
        ViewUtils.lastActionTime = -10000; // taps close together are dropped
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_save, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) ((ViewGroup) dialog.findViewById(R.id.common_dialog_custom_container)).getChildAt(0);
        assertEquals("AC_DC_cut", name.getText().toString());
        name.setText("Cut");
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.audio_editor_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // the cut is a new audio entry holding the frames between the markers, 38 (1 s) to 160 (half
        // the 320 px view), and a new song
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ContentValues entry = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("Cut.mp3", entry.getAsString("_display_name"));
        assertEquals("Ringtones", entry.getAsString("relative_path")); // a folder the media store takes audio in
        assertEquals(122 * 417, (long) resolver.getUpdateStatements().get(0).getContentValues().getAsLong("_size"));
        boolean stored = false;
        for (Object song : MusicStore.getInstance().querySongs(new MusicSet(), false)) {
            stored |= ((Music) song).filePath.endsWith("/Cut.mp3");
        }
        assertTrue(stored);
    }

    /** The same in the dialog that saves a clip as a ringtone, which sets it as the sound of the type picked (here the alarm). */
    @Test
    public void clipMadeForARingtoneIsSavedAndSetAsTheSoundOfThePickedType() throws Exception {
        ActivityAudioEditor activity = open(1024, 200, "AC/DC");
        ViewUtils.lastActionTime = -10000;
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_save, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DialogSaveClip dialog = (DialogSaveClip) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(activity.getString(R.string.ring_type_0), dialog.ringtoneTypeText.getText().toString());
        assertEquals("AC_DC_cut", dialog.saveEdit.getText().toString());
        dialog.saveEdit.setText("Tone");
        dialog.ringtoneTypeText.performClick();
        android.widget.ListView types = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (((widget.MenuItem2) types.getAdapter().getItem(i)).titleId == R.string.ring_type_2) shadowOf(types).performItemClick(i);
        }
        assertEquals(activity.getString(R.string.ring_type_2), dialog.ringtoneTypeText.getText().toString());
        dialog.okButton.performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        assertEquals("Tone.mp3", resolver.getInsertStatements().get(0).getContentValues().getAsString("_display_name"));
        int id = -1;
        for (Object song : MusicStore.getInstance().querySongs(new MusicSet(), false)) {
            if (((Music) song).filePath.endsWith("/Tone.mp3")) id = ((Music) song).id;
        }
        Uri tone = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        for (int i = 0; i < 250 && !tone.equals(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(tone, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
        com.prisario.video.activity.VideoFixture.waitForPools((java.util.concurrent.ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor()); // the ringtone's toast is not left for the next test
    }
}
