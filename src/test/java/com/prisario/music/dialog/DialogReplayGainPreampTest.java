package com.prisario.music.dialog;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.settings.MusicPreferences;
import app.support.AppHelper;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.video.activity.VideoFixture;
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

    /** Lets the IO pool finish the loads that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        VideoFixture.waitForPools(AppHelper.getIoExecutor());
    }

    @Test
    public void okStoresAndAppliesThePreampsAndResetCentresTheSliders() throws Exception {
        ActivityDeletedMusic activity = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        DialogReplayGainPreamp dialog = open(activity);
        assertEquals(dialog.withTagSeekBar.getMax() / 2, dialog.withTagSeekBar.getProgress());
        dialog.withTagSeekBar.setProgress(53);
        dialog.withoutTagSeekBar.setProgress(0);
        assertEquals("+0.9dB", dialog.withTagText.getText().toString());
        assertEquals("-15.0dB", dialog.withoutTagText.getText().toString());
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();

        assertEquals(0.9f, MusicPreferences.getInstance2().getFloatPref("preamp_with_tag", 0f), 0.001f);
        assertEquals(-15f, MusicPreferences.getInstance2().getFloatPref("preamp_without_tag", 0f), 0.001f);
        VolumeState volume = PlayerQueueManager.getInstance().playbackController.player.volumeConfig;
        waitFor(() -> Math.abs(volume.offsetDb - 0.9f) < 0.001f && volume.releaseDb == -15f);

        // opened again it shows the stored values, not a step below; reset then cancel leaves them stored
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        dialog = open(activity);
        assertEquals(53, dialog.withTagSeekBar.getProgress());
        assertEquals("+0.9dB", dialog.withTagText.getText().toString());
        assertEquals(0, dialog.withoutTagSeekBar.getProgress());
        assertEquals("-15.0dB", dialog.withoutTagText.getText().toString()); // written though the bar starts at 0
        dialog.getView().findViewById(R.id.dialog_button_reset).performClick();
        assertEquals("0.0dB", dialog.withTagText.getText().toString());
        dialog.getView().findViewById(R.id.dialog_button_cancel).performClick();
        assertEquals(0.9f, MusicPreferences.getInstance2().getFloatPref("preamp_with_tag", 0f), 0.001f);
    }

    /** Sets the replay-gain mode, as the settings do, plays the file and waits for its gains to be read. */
    private static VolumeState playInGainMode(int mode, int id, java.io.File file) throws Exception {
        app.playback2.PlayerController controller = PlayerQueueManager.getInstance().playbackController;
        Object earlier = controller.player.volumeConfig.envelope; // another test's file may have set it
        controller.executor.execute(new app.playback2.PlayerCommand(controller, new app.task.IntKeyMatcher(mode), 0));
        app.equalizer2.Music song = new app.equalizer2.Music(id);
        song.title = file.getName();
        song.filePath = file.getPath();
        PlayerQueueManager.getInstance().playWithFlags(0, 5, java.util.Collections.singletonList(song));
        VolumeState volume = controller.player.volumeConfig;
        waitFor(() -> volume.envelope != null && volume.envelope != earlier);
        for (int i = 0; i < 5; i++) { // the rest of the load and the state it posts are not left for the next test
            Shadows.shadowOf(controller.executor.getHandler().getLooper()).idle();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return volume;
    }

    /** An empty MPEG-1 layer III frame, 128 kbps, 44.1 kHz. */
    private static byte[] mp3Frame() {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90;
        return frame;
    }

    /** In album mode the player takes the album gain from the LAME Info header (radio gain, then audiophile gain) of an MP3 with an ID3v1 tag. */
    @Test
    public void albumModeReadsTheLameHeadersAudiophileGain() throws Exception {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "lame.mp3");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            for (int n = 0; n < 20; n++) {
                byte[] frame = mp3Frame();
                if (n == 0) {
                    System.arraycopy("Info".getBytes("ISO-8859-1"), 0, frame, 36, 4);
                    frame[171] = 0x22; frame[172] = 30; // radio: +3.0 dB
                    frame[173] = 0x42; frame[174] = 60; // audiophile: -6.0 dB
                }
                out.write(frame);
            }
            byte[] id3v1 = new byte[128];
            System.arraycopy("TAGLame".getBytes("ISO-8859-1"), 0, id3v1, 0, 7);
            out.write(id3v1);
        }
        VolumeState volume = playInGainMode(2, 901, file); // as the settings' album mode
        assertEquals(true, volume.envelope.hasAlbumGain);
        assertEquals(-6f, volume.envelope.albumGain, 0.001f);
    }

    /** In track mode the player takes an MP3's track gain from an ID3v2 TXXX frame named in lower case, also under a Turkish locale. */
    @Test
    public void trackModeReadsALowerCaseTxxxGainUnderTurkish() throws Exception {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "txxx.mp3");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            for (int n = 0; n < 20; n++) {
                out.write(mp3Frame());
            }
        }
        org.jaudiotagger.audio.AudioFile audio = org.jaudiotagger.audio.AudioFileIO.read(file);
        org.jaudiotagger.tag.id3.ID3v24Frame txxx = new org.jaudiotagger.tag.id3.ID3v24Frame("TXXX");
        txxx.setBody(new org.jaudiotagger.tag.id3.framebody.FrameBodyTXXX((byte) 0, "replaygain_track_gain", "-6.50 dB"));
        org.jaudiotagger.tag.id3.ID3v24Tag tag = new org.jaudiotagger.tag.id3.ID3v24Tag();
        tag.setFrame(txxx);
        audio.setTag(tag);
        audio.commit();
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            VolumeState volume = playInGainMode(1, 903, file); // as the settings' track mode
            assertEquals(true, volume.envelope.hasTrackGain);
            assertEquals(-6.5f, volume.envelope.trackGain, 0.001f);
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** In track mode the player takes a FLAC file's track gain from its Vorbis comment. */
    @Test
    public void trackModeReadsAFlacFilesVorbisComment() throws Exception {
        java.io.ByteArrayOutputStream comment = new java.io.ByteArrayOutputStream();
        for (String text : new String[]{"test", null, "REPLAYGAIN_TRACK_GAIN=-7.25 dB"}) {
            int n = text == null ? 1 : text.length(); // vendor, comment count, comment
            comment.write(new byte[]{(byte) n, 0, 0, 0});
            if (text != null) comment.write(text.getBytes("UTF-8"));
        }
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "gain.flac");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(new byte[]{'f', 'L', 'a', 'C', 0, 0, 0, 34});
            byte[] info = new byte[34]; // STREAMINFO: 4096-sample blocks, 44.1 kHz, stereo, 16 bits, 10 s
            long rate = (44100L << 44) | (1L << 41) | (15L << 36) | 441000L;
            for (int i = 0; i < 8; i++) info[10 + i] = (byte) (rate >> (56 - 8 * i));
            info[0] = 0x10; info[2] = 0x10;
            out.write(info);
            out.write(new byte[]{(byte) 0x84, 0, 0, (byte) comment.size()}); // last block: VORBIS_COMMENT
            out.write(comment.toByteArray());
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF8, 0x69, 0x18});
            out.write(new byte[4000]);
        }
        VolumeState volume = playInGainMode(1, 902, file); // as the settings' track mode
        assertEquals(true, volume.envelope.hasTrackGain);
        assertEquals(-7.25f, volume.envelope.trackGain, 0.001f);
    }
}
