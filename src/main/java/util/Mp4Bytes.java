/*
 * Byte helpers of the tag readers (DSDIFF chunks, WAV headers, MP4 data atoms): reading a run of
 * bytes from a file into a little-endian buffer, four-byte chunk ids, big-endian numbers at given
 * positions and strings at an offset.
 */
package util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Mp4Bytes {
    private Mp4Bytes() {
    }

    /** The next size bytes of the file, read into a little-endian buffer positioned at 0. */
    public static ByteBuffer readBytes(FileChannel channel, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        channel.read(buffer);
        buffer.position(0);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    public static ByteBuffer readBuffer(FileChannel channel, int size) throws IOException {
        return readBytes(channel, size);
    }

    /** The next four bytes as a chunk id, one character per byte. */
    public static String readId(ByteBuffer buffer) {
        byte[] id = new byte[4];
        buffer.get(id);
        return new String(id, StandardCharsets.ISO_8859_1);
    }

    public static String readFourCc(ByteBuffer buffer) {
        return readId(buffer);
    }

    /** The big-endian number in the bytes from start to end, both included. */
    public static int readNumber(ByteBuffer buffer, int start, int end) {
        int number = 0;
        for (int i = start; i <= end; i++) {
            number = (number << 8) | (buffer.get(i) & 0xff);
        }
        return number;
    }

    /** length bytes read offset bytes past the position, as text in charset. */
    public static String readString(ByteBuffer buffer, int offset, int length, Charset charset) {
        byte[] bytes = new byte[length];
        buffer.position(buffer.position() + offset);
        buffer.get(bytes);
        return new String(bytes, 0, length, charset);
    }
}
