/*
 * The compressed sound-data chunk ("DST ") of a DFF file. Like SoundDataChunk it keeps only its
 * size and data start and skips the frames, so the chunks after it can be read.
 */
package dff;

import java.io.IOException;
import java.nio.channels.FileChannel;

public final class CompressedDataChunk extends DffChunk {
    @Override
    public final String toString() {
        return "DST ";
    }

    @Override
    public final void readHeader(FileChannel fileChannel) throws IOException {
        super.readHeader(fileChannel);
        skipToChunkEnd(fileChannel);
    }
}
