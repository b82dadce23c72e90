/*
 * Builds LyricText objects from a network result, a lyric file, raw bytes or an error state,
 * parsing the text with LrcParser and copying its status and lines onto the LyricText. Empty or
 * missing input gives a LyricText backed by an ErrorLyricResource that carries only a state.
 * readLyricText returns the raw file text for display, with its time tags coloured.
 */
package app.lyric;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.lb.library.AppActivityTracker;

import app.lyric.model.LyricText;

import http2.HttpResult;

import lyric.LrcParser;
import lyric.LyricResult;

import app.lyric.source.ByteArrayLyricResource;
import app.lyric.source.ErrorLyricResource;
import app.lyric.source.FileLyricResource;
import app.lyric.source.StringLyricResource;

import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;
import app.core2.ViewUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LyricUtils {

    /**
     * The address that the online lyric search asks, to which the query is appended: the
     * "lyric_search_url" setting. It is empty unless set, and an empty address makes no request.
     */
    public static String getSearchUrl() {
        return app.color.MusicPreferences.getInstance().getString("lyric_search_url", "");
    }

    /**
     * The newer entity of a song of the older screens, for the lyric screens that take it: the
     * older entity keeps the file path in genres and the lyric file and its offset in folder and
     * folderIndex (see MusicDatabase).
     */
    public static app.equalizer2.Music toSong(com.prisario.music.entity.Music music) {
        app.equalizer2.Music song = new app.equalizer2.Music(music.getId());
        song.title = music.getTitle();
        song.artist = music.getArtist();
        song.album = music.getAlbum();
        song.duration = music.getDuration();
        song.filePath = music.getGenres();
        song.lyricPath = music.getFolder();
        song.lyricOffset = music.getFolderIndex();
        song.albumArtPath = music.getAlbumArt();
        return song;
    }

    /**
     * A LyricText with a state and no lines; the loaders here use 2 for an empty network result
     * while offline, and 3 for an empty result while online or for a missing file.
     */
    public static LyricText createEmptyLyric(int state) {
        LyricText lyricText = new LyricText(new ErrorLyricResource());
        lyricText.setLines(state, null);
        return lyricText;
    }

    public static CharSequence readLyricText(LyricText lyricText, int textColor) {
        BufferedReader reader = null;
        String content;
        try {
            reader = lyricText.getResource().openReader();
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Overlong lines are clipped for display: a 600-character line keeps its first 512
                // characters plus " ...", 516 in all.
                if (line.length() > 512) {
                    line = line.substring(0, 512) + " ...";
                }
                builder.append(line).append("\n");
            }
            content = builder.toString();
        } catch (IOException e) {
            Logger.error("IOUtil", e);
            // A read failure returns null rather than partial text, and the reader is closed
            // either way.
            return null;
        } finally {
            IoUtils2.closeQuietly(reader);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Highlight the [mm:ss.xxx] time tags
        Pattern pattern = Pattern.compile("\\[\\d{1,3}:\\d{2}(\\.\\d{1,3})?]");
        // Matches tags such as [01:23], [01:23.45] or [123:04.5]; seconds need exactly two digits,
        // so [1:5] stays uncoloured.
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            builder.setSpan(new ForegroundColorSpan(textColor), start, end, 0x11);
        }
        return builder;
    }

    public static LyricText loadLyricFromSource(HttpResult result) {
        // The payload is read as text; for null or empty text the network check picks state 2 or
        // 3, so callers can tell being offline from getting no result.
        if (TextUtils.isEmpty((CharSequence) result.data)) {
            boolean connected = ViewUtils.isNetworkConnected(AppActivityTracker.getInstance().getApplication());
            if (!connected) {
                return createEmptyLyric(2);
            }
            return createEmptyLyric(3);
        }
        LyricText lyricText = new LyricText(new StringLyricResource((String) result.data));
        LyricResult parsed = new LrcParser().load(lyricText.getResource());
        lyricText.setLines(parsed.getStatus(), parsed.getLyrics());
        return lyricText;
    }

    public static LyricText loadLyricFromFile(String path) {
        // A path that fails the exists check returns state 3 before any parser runs.
        if (!FileUtil.exists2(path)) {
            return createEmptyLyric(3);
        }
        LyricText lyricText = new LyricText(new FileLyricResource(path));
        LyricResult parsed = new LrcParser().load(lyricText.getResource());
        lyricText.setLines(parsed.getStatus(), parsed.getLyrics());
        return lyricText;
    }

    public static LyricText loadLyricFromBytes(byte[] data, String charset) {
        // The bytes are decoded with the charset the caller passes in.
        LyricText lyricText = new LyricText(new ByteArrayLyricResource(data, charset));
        LyricResult parsed = new LrcParser().load(lyricText.getResource());
        lyricText.setLines(parsed.getStatus(), parsed.getLyrics());
        return lyricText;
    }
}
