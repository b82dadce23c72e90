/*
 * Byte helpers of the tag reader: readBuffer reads the next bytes of a file channel into a
 * little-endian buffer (RIFF sizes are little-endian), readFourCc reads a four-letter chunk id.
 */
package app.tagio;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public final class Mp4Bytes {
    private Mp4Bytes() {
    }

    public static ByteBuffer readBuffer(FileChannel channel, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
        }
        buffer.flip();
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    public static String readFourCc(ByteBuffer buffer) {
        byte[] id = new byte[4];
        buffer.get(id);
        return new String(id, StandardCharsets.ISO_8859_1);
    }
}
