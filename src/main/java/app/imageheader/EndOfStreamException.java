/*
 * Thrown by a ByteReader asked for a byte after the end of its data.
 */
package app.imageheader;

import java.io.IOException;

public final class EndOfStreamException extends IOException {

    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
