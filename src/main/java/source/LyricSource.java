/*
 * The lyrics in a file on the device: openReader reads the file at path as UTF-8 text.
 */
package source;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.io.ReaderSource;

public final class LyricSource implements ReaderSource {
    public final String path;

    public LyricSource(String path) {
        this.path = path;
    }

    @Override
    public BufferedReader openReader() throws IOException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
    }
}
