/*
 * Thrown by a ByteReader when the stream ends inside a header.
 */
package header;

import java.io.IOException;

public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
