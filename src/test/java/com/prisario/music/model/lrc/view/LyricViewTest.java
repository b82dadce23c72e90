package com.prisario.music.model.lrc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.prisario.music.entity.Music;
import lyric2.LyricScrollPanel;

/** A lyric view given a song loads its lyric and marks the line sung at the playback time plus the song's lyric offset. */
@RunWith(RobolectricTestRunner.class)
public class LyricViewTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void followsPlaybackTimeWithOffset() throws Exception {
        File song = dir.newFile("Song D.mp3");
        Files.write(new File(dir.getRoot(), "Song D.lrc").toPath(),
                "[00:01.00]One\n[00:02.50]Two\n[00:04.00]Three".getBytes(StandardCharsets.UTF_8));
        Music music = new Music(11);
        music.setTitle("Song D");
        music.setGenres(song.getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LyricView view = new LyricView(activity);
        app.lyric.LyricLoader.load(view, music);
        for (int i = 0; i < 1000 && !view.hasLyrics(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.hasLyrics());

        view.setCurrentTime(2100);
        assertEquals("One", ((LyricScrollPanel) view.callback).currentLine.text);
        view.setTimeOffset(500);
        assertEquals("Two", ((LyricScrollPanel) view.callback).currentLine.text);
        view.setCurrentTime(4200);
        assertEquals("Three", ((LyricScrollPanel) view.callback).currentLine.text);
    }
}
