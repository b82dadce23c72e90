/*
 * Reads an image header byte by byte: unsigned bytes and big-endian shorts, and skips ahead. A read
 * past the end throws EndOfStreamException.
 */
package app.imageheader;

public interface ByteReader {

    int readUnsignedShort() throws EndOfStreamException;

    short readUnsignedByte() throws EndOfStreamException;

    long skip(long count);
}
