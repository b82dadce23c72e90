package app.lyric.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

import app.equalizer2.Music;
import app.lyric.LyricRequest;
import common.AppUtils;

/** Status-bar lyrics: the floating bar shows the lyric line at the playback position of the current song, or its title when set to. */
@RunWith(RobolectricTestRunner.class)
public class LyricBarManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Turns the status-bar lyric on and hands it the song as the player does, until its lyric has loaded. */
    private static LyricBarManager showLyricsOf(Music music) throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        LyricBarManager.instance = null; // a manager of an earlier test holds that test's window manager
        LyricBarManager manager = LyricBarManager.getInstance();
        manager.setLyricEnabled(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LyricWindow) manager.views).isAttached());

        // as the player does when the song changes
        LyricRequest request = new LyricRequest(music);
        manager.currentSong = request;
        manager.callback = null;
        manager.updateText(0);
        AppUtils.postEvent(request, manager);
        for (int i = 0; i < 1000 && manager.callback == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return manager;
    }

    @Test
    public void showsLineAtPositionOrTitle() throws Exception {
        File song = dir.newFile("Song E.mp3");
        Files.write(new File(dir.getRoot(), "Song E.lrc").toPath(),
                "[00:01.00]One\n[00:02.50]Two".getBytes(StandardCharsets.UTF_8));
        Music music = new Music(12);
        music.title = "Song E";
        music.filePath = song.getPath();
        LyricBarManager manager = showLyricsOf(music);
        LyricWindow window = (LyricWindow) manager.views;
        manager.updateText(2600);
        assertEquals("Two", window.textView.getText().toString());
        manager.updateText(1200);
        assertEquals("One", window.textView.getText().toString());

        ((LyricStyle) manager.style).contentType = 1;
        manager.updateText(2600);
        assertEquals("Song E", window.textView.getText().toString());
        ((LyricStyle) manager.style).contentType = 0;
        manager.setLyricEnabled(false);
    }

    @Test
    public void showsLineOfALongEmbeddedLyric() throws Exception {
        // an ID3v2.3 tag whose USLT frame is 384 bytes long (size bytes 00 00 01 80) and padding
        StringBuilder lrc = new StringBuilder();
        for (int i = 1; i <= 9; i++) lrc.append("[00:0").append(i).append(".00]Line number ").append(i).append(" of the song\n");
        StringBuilder descriptor = new StringBuilder("Lyrics of Song T");
        while (descriptor.length() < 384 - 5 - lrc.length()) descriptor.append('.');
        byte[] body = ("\u0003eng" + descriptor + "\u0000" + lrc).getBytes(StandardCharsets.UTF_8);
        byte[] frames = new byte[10 + body.length + 64];
        System.arraycopy("USLT".getBytes(StandardCharsets.US_ASCII), 0, frames, 0, 4);
        frames[6] = 1;
        frames[7] = (byte) 0x80;
        System.arraycopy(body, 0, frames, 10, body.length);
        File song = dir.newFile("Song T.mp3");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(song)) {
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (frames.length >> 7), (byte) (frames.length & 0x7f)});
            out.write(frames);
            out.write(new byte[256]);
        }
        Music music = new Music(13);
        music.title = "Song T";
        music.filePath = song.getPath();
        LyricBarManager manager = showLyricsOf(music);
        LyricWindow window = (LyricWindow) manager.views;
        manager.updateText(9500);
        assertEquals("Line number 9 of the song", window.textView.getText().toString());
        manager.setLyricEnabled(false);
    }

    @Test
    public void showsFirstLineOfEmbeddedLyric() throws Exception {
        int id = 30;
        // UTF-8, and UTF-16 with either byte order mark
        for (Object[] form : new Object[][]{{3, StandardCharsets.UTF_8}, {1, StandardCharsets.UTF_16LE}, {1, StandardCharsets.UTF_16BE}}) {
            File song = app.music.playcontrol.LyricFragmentTest.songWithLyricFrame(dir.newFile("Song " + id + ".mp3"),
                    (Integer) form[0], (java.nio.charset.Charset) form[1], "[00:01.00]Uno\n[00:03.20]Dos\n");
            Music music = new Music(id++);
            music.title = song.getName().replace(".mp3", "");
            music.filePath = song.getPath();
            LyricBarManager manager = showLyricsOf(music);
            manager.updateText(1100);
            assertEquals(form[1].toString(), "Uno", ((LyricWindow) manager.views).textView.getText().toString());
            manager.setLyricEnabled(false);
        }
    }
}
