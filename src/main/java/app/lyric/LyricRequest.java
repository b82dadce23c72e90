/*
 * Identifies one track for a lyric lookup using five fields copied from a Music. Equality and
 * hashCode use only musicPath and lyricPath, so requests that differ only in id, title or artist
 * are equal. The static isStale check is true for null text or for a NONE marker more than an hour
 * old.
 */
package app.lyric;

import android.text.TextUtils;

import util.StringUtils;

import app.core2.ViewUtils;
import app.equalizer2.Music;

public final class LyricRequest {

    public LyricRequest(Music music) {
        this.musicId = music.id;
        this.musicTitle = music.title;
        this.musicArtist = music.artist;
        this.musicPath = music.filePath;
        this.lyricPath = music.lyricPath;
    }

    /**
     * The same request for a song of the older screens, whose entity keeps the file path in genres
     * and the lyric path in folder (see MusicDatabase).
     */
    public LyricRequest(com.prisario.music.entity.Music music) {
        this.musicId = music.getId();
        this.musicTitle = music.getTitle();
        this.musicArtist = music.getArtist();
        this.musicPath = music.getGenres();
        this.lyricPath = music.getFolder();
    }

    public static boolean isStale(String text) {
        if (text == null) {
            return true;
        }
        if (text.startsWith("NONE")) {
            // Reads the digits after the "NONE" prefix as a time in milliseconds.
            long t = 0;
            if (!TextUtils.isEmpty(text)) {
                // Reads from the last character back to index 4, scaling each digit by ten:
                // NONE1234 gives 4 + 30 + 200 + 1000 = 1234. Plain NONE leaves 0 and a non-digit
                // gives -1, and both make the method return false.
                long factor = 1;
                for (int i = text.length() - 1; i >= 4; factor *= 10) {
                    char ch = text.charAt(i);
                    int digit = ch - 48;
                    if (digit < 0 || digit > 9) {
                        digit = -1;
                    }
                    if (digit == -1) {
                        t = -1;
                        break;
                    }
                    t += digit * factor;
                    i--;
                }
            }
            long recordedAt = t;
            // 3600000 ms is one hour, so the marker counts as stale only after that much time has
            // passed.
            if (recordedAt > 0L && System.currentTimeMillis() - recordedAt > 3600000L) {
                return true;
            }
        }
        return false;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LyricRequest.class != obj.getClass()) {
            return false;
        }
        LyricRequest that = (LyricRequest) obj;
        return ViewUtils.objectsEqual(this.musicPath, that.musicPath) &&
                ViewUtils.objectsEqual(this.lyricPath, that.lyricPath);
    }

    public int hashCode() {
        int h1;
        String str = this.musicPath;
        int result = 0;
        if (str == null) {
            h1 = 0;
        } else {
            h1 = str.hashCode();
        }
        // Null paths hash as 0, so two null paths give (0 + 31) * 31 + 0 = 961.
        int result2 = (h1 + 31) * 31;
        String str2 = this.lyricPath;
        if (str2 == null) {
            return result2 + result;
        }
        return result2 + str2.hashCode();
    }

    public String toString() {
        return StringUtils.concat(new StringBuilder("LyricRequest{musicId=").append(this.musicId).append(", musicTitle='").append(this.musicTitle)
                .append("', musicArtist='").append(this.musicArtist).append("', musicPath='").append(this.musicPath).append("', lyricPath='"), this.lyricPath,
                "', state=0}");
    }

    public final int musicId;

    public final String musicTitle;

    public final String musicArtist;

    public final String musicPath;

    public final String lyricPath;
}
