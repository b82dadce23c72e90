/*
 * Serves lyrics held in a string; each openReader call returns a fresh reader over the same text,
 * so it can be read again.
 */
package app.lyric.source;

import java.io.BufferedReader;
import java.io.StringReader;

public class StringLyricResource implements LyricResource {
    private final String text;

    public StringLyricResource(String text) {
        this.text = text;
    }

    @Override
    public BufferedReader openReader() {
        return new BufferedReader(new StringReader(text));
    }
}
