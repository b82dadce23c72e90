/*
 * Lets a metadata retriever read media held in memory: serves reads from a ByteBuffer by position.
 */
package app.video;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

public final class ByteBufferDataSource extends MediaDataSource {
    private final ByteBuffer buffer;

    public ByteBufferDataSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int readAt(long position, byte[] bytes, int offset, int size) {
        if (position >= buffer.limit()) {
            return -1;
        }
        buffer.position((int) position);
        int count = Math.min(size, buffer.remaining());
        buffer.get(bytes, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        return buffer.limit();
    }

    @Override
    public void close() {
    }
}
