/*
 * Reads one lrc file at a fixed path through LyricUtils.
 */
package app.lyric2;

import app.lyric.LyricUtils;
import app.lyric.model.LyricText;

/**
 * lrc 歌词文件。
 */
public class LyricFileSource extends BaseLyricTask {
    private final String path;

    public LyricFileSource(String path) {
        this.path = path;
    }

    @Override
    public LyricText load() {
        return LyricUtils.loadLyricFromFile(path);
    }

    /**
     * Equality and hash rest on the path alone, so the set in LyricDiskLoadTask keeps one source
     * per distinct path.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LyricFileSource that = (LyricFileSource) o;
        return path.equals(that.path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
