/*
 * Opens the stream a new media-store file is written to (ComponentHolder adds a pending row for
 * it first).
 */
package output;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public interface OutputStreamProvider {
    OutputStream createAudioStream() throws FileNotFoundException;
}
