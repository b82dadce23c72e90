/*
 * Reads the frame-information chunk ("FRTE") of a compressed DFF file: a four-byte frame count
 * and a two-byte frame rate, both big-endian; the rest of the chunk is skipped.
 */
package dff;

import util.Mp4Bytes;

import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FrameRateChunk extends DffChunk {
    public long frameCount;
    /** Frames per second. */
    public int frameRate;

    @Override
    public final String toString() {
        return "FRTE";
    }

    @Override
    public final void readHeader(FileChannel fileChannel) throws IOException {
        super.readHeader(fileChannel);
        this.frameCount = Integer.reverseBytes(Mp4Bytes.readBytes(fileChannel, 4).getInt()) & 0xFFFFFFFFL;
        this.frameRate = Short.reverseBytes(Mp4Bytes.readBytes(fileChannel, 2).getShort()) & 0xFFFF;
        skipToChunkEnd(fileChannel);
    }
}
