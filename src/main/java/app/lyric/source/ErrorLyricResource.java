/*
 * Stands for a lyric that cannot be read: every openReader call throws an IOException.
 */
package app.lyric.source;

import java.io.BufferedReader;
import java.io.IOException;

public class ErrorLyricResource implements LyricResource {

    @Override
    public BufferedReader openReader() throws IOException {
        throw new IOException("ErrorLyricResource can not open file!");
    }
}
