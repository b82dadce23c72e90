/*
 * Abstract strategy for one lyric lookup that returns its outcome as a LyricText.
 */
package app.lyrics;

import app.equalizer2.LyricText;

public abstract class LyricsSource {
    public abstract LyricText fetch();
}
