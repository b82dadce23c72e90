/*
 * The sound-data chunk ("DSD ") of a DFF file. Only its size and the position where the samples
 * start are kept (owner and state, as readHeader leaves them); the samples themselves are skipped
 * so the chunks after them can be read.
 */
package dff;

import java.io.IOException;
import java.nio.channels.FileChannel;

public final class SoundDataChunk extends DffChunk {
    @Override
    public final String toString() {
        return "DSD ";
    }

    @Override
    public final void readHeader(FileChannel fileChannel) throws IOException {
        super.readHeader(fileChannel);
        skipToChunkEnd(fileChannel);
    }
}
