/*
 * Holds a status code and a raw lyric list. The one-argument constructor leaves the list null, so
 * callers must check it before use.
 */
package lyric;

import java.util.List;

public class LyricResult {
    private final int status;
    private final List lyrics;

    public LyricResult(int status) {
        this.status = status;
        this.lyrics = null;
    }

    public int getStatus() {
        return status;
    }

    public List getLyrics() {
        return lyrics;
    }

    public LyricResult(int status, List lyrics) {
        this.status = status;
        this.lyrics = lyrics;
    }
}
