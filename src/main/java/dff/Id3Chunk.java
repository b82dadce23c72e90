/*
 * Reads the tag chunk ("ID3 ") of a DFF file: its whole content is an ID3v2 tag, kept in tagData
 * for the tag reader.
 */
package dff;

import util.Mp4Bytes;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class Id3Chunk extends DffChunk {
    public ByteBuffer tagData;

    @Override
    public final String toString() {
        return "ID3 ";
    }

    @Override
    public final void readHeader(FileChannel fileChannel) throws IOException {
        super.readHeader(fileChannel);
        long size = (Long) this.owner;
        // A size larger than the rest of the file is refused before any buffer is made for it.
        if (size > fileChannel.size() - fileChannel.position()) {
            throw new IOException("Chunk extends past end of file");
        }
        this.tagData = Mp4Bytes.readBytes(fileChannel, (int) size);
        skipToChunkEnd(fileChannel);
    }
}
