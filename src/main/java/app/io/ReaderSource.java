/*
 * Supplies a fresh BufferedReader on demand; opening may throw IOException.
 */
package app.io;

import java.io.BufferedReader;
import java.io.IOException;

public interface ReaderSource {
    BufferedReader openReader() throws IOException;
}
