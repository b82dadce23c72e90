package app.lyric2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.equalizer2.Music;
import app.lyric.LyricLoadCallback;
import app.lyric.LyricRequest;
import app.lyric.model.LyricLine;
import app.lyric.model.LyricText;

/** The lyric loader finds a song's lyric on disk: an lrc file beside the song, the song's ID3 lyric frame, or an lrc the media store lists under the song's file name. */
@RunWith(RobolectricTestRunner.class)
public class LyricLoaderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The media store's files table, holding one lrc under a title. */
    static class MediaFiles extends android.content.ContentProvider {
        final String title, path;
        MediaFiles(String title, String path) { this.title = title; this.path = path; }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            if (args != null && title.equals(args[0])) cursor.addRow(new Object[]{path});
            return cursor;
        }
    }

    private LyricText load(int id, File song, String title) throws Exception {
        Music music = new Music(id);
        music.title = title;
        music.filePath = song.getPath();
        return load(music);
    }

    private LyricText load(Music music) throws Exception {
        final LyricText[] out = new LyricText[1];
        app.lyric.LyricLoader.loadRequest(new LyricRequest(music), new LyricLoadCallback() {
            public void onLyricLoaded(LyricRequest request, LyricText lyricText) { out[0] = lyricText; }
            public boolean canLoad(Context context) { return false; }
            public boolean isRequestValid(LyricRequest request) { return true; }
            public void onLoadStart(LyricRequest request) { }
        });
        for (int i = 0; i < 1000 && out[0] == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(out[0]);
        return out[0];
    }

    private static String textAt(LyricText text, long time) {
        for (int i = 0; i < text.getLineCount(); i++) {
            LyricLine line = text.getLine(i);
            if (line.getBeginTime() == time) return line.getText();
        }
        return null;
    }

    @Test
    public void readsLrcBesideSongAndEmbeddedTag() throws Exception {
        File beside = dir.newFile("Song A.mp3");
        Files.write(new File(dir.getRoot(), "Song A.lrc").toPath(),
                "[ti:A]\n[00:01.00]One\n[00:02.50]Two".getBytes(StandardCharsets.UTF_8));
        LyricText text = load(1, beside, "Song A");
        assertEquals(0, text.getState());
        assertEquals("One", textAt(text, 1000));
        assertEquals("Two", textAt(text, 2500));

        // ID3v2.3 tag with a UTF-8 USLT frame as its last frame, without padding
        byte[] body = "\u0003eng\u0000[00:01.00]Uno\n[00:03.20]Dos\n".getBytes(StandardCharsets.UTF_8);
        byte[] frames = new byte[10 + body.length];
        System.arraycopy("USLT".getBytes(StandardCharsets.US_ASCII), 0, frames, 0, 4);
        frames[7] = (byte) body.length;
        System.arraycopy(body, 0, frames, 10, body.length);
        File tagged = dir.newFile("tagged.mp3");
        try (FileOutputStream out = new FileOutputStream(tagged)) {
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (frames.length >> 7), (byte) (frames.length & 0x7f)});
            out.write(frames);
            out.write(new byte[256]);
        }
        text = load(2, tagged, "tagged");
        assertEquals(0, text.getState());
        assertEquals("Dos", textAt(text, 3200));

        // an lrc elsewhere that the media store knows under the song's file name
        File elsewhere = dir.newFolder("downloads");
        File lrc = new File(elsewhere, "x1.lrc");
        Files.write(lrc.toPath(), "[00:04.00]Cuatro".getBytes(StandardCharsets.UTF_8));
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new MediaFiles("Song M", lrc.getPath()));
        text = load(3, new File(dir.newFolder("songs"), "Song M.mp3"), "Other title");
        assertEquals(0, text.getState());
        assertEquals("Cuatro", textAt(text, 4000));
    }

    /** Serves a lyric search page of six timed lines ("word 1" at 1 s ...) at the lyric_search_url setting; the query asked lands in asked[0]. */
    private static com.sun.net.httpserver.HttpServer serveLyricSearch(String word, String[] asked) throws Exception {
        StringBuilder page = new StringBuilder("<html><body>");
        for (int i = 1; i <= 6; i++) page.append("<div jsname=\"YS01Ge\">[00:0").append(i).append(".00]").append(word).append(' ').append(i).append("</div>");
        byte[] body = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().getQuery();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        app.color.MusicPreferences.getInstance().putString("lyric_search_url", "http://localhost:" + server.getAddress().getPort() + "/search?q=");
        return server;
    }

    @Test
    public void searchesOnlineWhenNoneOnDisk() throws Exception {
        final String[] asked = new String[1];
        com.sun.net.httpserver.HttpServer server = serveLyricSearch("Line", asked);
        try {
            LyricText text = load(4, dir.newFile("Net Song.mp3"), "Net Song");
            assertEquals(0, text.getState());
            assertEquals("Line 3", textAt(text, 3000));
            assertEquals("q=lyrics+Net+Song", asked[0]);
            assertEquals(true, new File(app.color.AppDirectories.getExternalFilesPath() + "Net Song.lrc").exists());
        } finally {
            app.color.MusicPreferences.getInstance().putString("lyric_search_url", "");
            server.stop(0);
        }
    }

    @Test
    public void searchesAgainOnceTheNoLyricMarkIsAnHourOld() throws Exception {
        com.sun.net.httpserver.HttpServer server = serveLyricSearch("Row", new String[1]);
        try {
            Music music = new Music(5);
            music.title = "Old Mark";
            music.filePath = dir.newFile("Old Mark.mp3").getPath();
            // an earlier search found nothing two hours ago
            music.lyricPath = "NONE" + (System.currentTimeMillis() - 2 * 3600000L);
            LyricText text = load(music);
            assertEquals(0, text.getState());
            assertEquals("Row 2", textAt(text, 2000));
        } finally {
            app.color.MusicPreferences.getInstance().putString("lyric_search_url", "");
            server.stop(0);
        }
    }
}
