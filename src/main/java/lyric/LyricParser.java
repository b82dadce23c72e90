/*
 * Loads a lyric resource into a status code plus lyric lines.
 */
package lyric;

import app.lyric.source.LyricResource;

public interface LyricParser {
    LyricResult load(LyricResource lyricResource);
}
