/*
 * Lyric source for one fixed file path, loaded through AppHelper.loadImageFromUrl. equals and
 * hashCode use only the path, so equal paths collapse to one entry in LyricsLoader's set.
 */
package app.lyrics;

import app.equalizer2.LyricText;
import app.support.AppHelper;

public final class FilePathLyricsSource extends LyricsSource {
    public final String path;

    public FilePathLyricsSource(String path) {
        this.path = path;
    }

    @Override
    public final LyricText fetch() {
        return AppHelper.loadImageFromUrl(this.path);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // path must be non-null, because both equals and hashCode call it directly.
        return this.path.equals(((FilePathLyricsSource) obj).path);
    }

    @Override
    public final int hashCode() {
        return this.path.hashCode();
    }
}
