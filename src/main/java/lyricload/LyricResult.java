/*
 * What reading a lyric file gave: a code (0 timed lines, 3 the file could not be read, 4 no lines,
 * 5 only plain text) in currentIndex, and the lines, or null when there are none.
 */
package lyricload;

import java.util.List;

public final class LyricResult {
    public final int currentIndex;
    public final List lines;

    public LyricResult(int code) {
        this(code, null);
    }

    public LyricResult(int code, List lines) {
        this.currentIndex = code;
        this.lines = lines;
    }
}
