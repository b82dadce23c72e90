/*
 * Reads the sample-rate chunk ("FS  ") of a DFF file: after the common size field comes the
 * sample rate as a four-byte big-endian number; the rest of the chunk is skipped.
 */
package dff;

import util.Mp4Bytes;

import java.io.IOException;
import java.nio.channels.FileChannel;

public final class SampleRateChunk extends DffChunk {
    /** Samples per second of each channel, for example 2822400 for DSD64. */
    public long sampleRate;

    @Override
    public final String toString() {
        return "FS  ";
    }

    @Override
    public final void readHeader(FileChannel fileChannel) throws IOException {
        super.readHeader(fileChannel);
        this.sampleRate = Integer.reverseBytes(Mp4Bytes.readBytes(fileChannel, 4).getInt()) & 0xFFFFFFFFL;
        skipToChunkEnd(fileChannel);
    }
}
