/*
 * Reads an image header byte by byte: single bytes, big-endian shorts and skips; end of stream
 * throws EndOfStreamException.
 */
package header;

import java.io.IOException;

public interface ByteReader {
    short readByte() throws IOException;

    int readUnsignedShort() throws IOException;

    long skip(long count) throws IOException;
}
