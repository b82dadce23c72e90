/*
 * Holds one Music in a final field, set once at construction.
 */
package app.lyric;

import app.equalizer2.Music;

public final class LyricRequestHolder {
    public final Music request;

    public LyricRequestHolder(Music request) {
        this.request = request;
    }
}
