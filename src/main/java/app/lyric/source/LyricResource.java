package app.lyric.source;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A lyric's text, opened anew on each read; the newer lyric classes take it as a ReaderSource.
 */
public interface LyricResource extends app.io.ReaderSource {

    BufferedReader openReader() throws IOException;
}
