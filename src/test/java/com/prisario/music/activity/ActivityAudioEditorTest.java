package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.equalizer2.Music;
import audio.mp3.music.player.R;

/** The audio editor: an MP3's frames are read into the waveform and the clip end moves by 10 ms. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAudioEditorTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void readsMp3AndMovesClipEnd() throws Exception {
        // 200 MPEG-1 layer III frames, 128 kbps, 44100 Hz, 417 bytes each
        File mp3 = dir.newFile("clip.mp3");
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            for (int i = 4; i < frame.length; i++) frame[i] = (byte) (i * 7);
            for (int i = 0; i < 200; i++) out.write(frame);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(5224, 0));
        Music music = new Music();
        music.title = "Clip";
        music.filePath = mp3.getPath();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", music);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAudioEditor.class).putExtra("music_bundle", bundle);
        ActivityAudioEditor activity = Robolectric.buildActivity(ActivityAudioEditor.class, intent).setup().get();
        for (int i = 0; i < 250 && activity.waveView.getSoundFile() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("MP3,44100Hz,128kbps,5.2 seconds", activity.infoText.getText().toString());
        assertTrue(activity.endMinusButton.isEnabled());
        int end = activity.waveView.getClipRightMilliseconds();
        activity.endMinusButton.performClick();
        assertEquals(end - 10, activity.waveView.getClipRightMilliseconds());
    }
}
