/*
 * Builds a 16-hex-digit video fingerprint from the file length plus the wrapping sums of the first
 * and last 64 KiB, each read as little-endian 64-bit words. computeHash maps both chunks read-only
 * through one channel and hands each to sumLittleEndianLongs. It returns null after logging if
 * opening or mapping throws.
 */
package com.prisario.mediaplayer.subtitle.download;

import app.util4.IoUtils2;
import util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;

public abstract class OpenSubtitlesHasher {

    private static final long OS_SUBTITLES_VIDEO_CHUNK_SIZE = 65536L;

    static String computeHash(File file) {
        FileChannel channel = null;
        String hash = null;
        long size = file.length();
        long chunkSizeForFile = Math.min(OS_SUBTITLES_VIDEO_CHUNK_SIZE, size);
        try {
            long headVal;
            long tailVal;

            channel = new FileInputStream(file).getChannel();

            ByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, chunkSizeForFile);
            headVal = sumLittleEndianLongs(buffer);

            // The tail chunk starts 64 KiB before the end, or at 0 for shorter files. For example,
            // a 100000-byte file maps bytes 34464 to 99999 and overlaps the head chunk.
            buffer = channel.map(FileChannel.MapMode.READ_ONLY, Math.max(size - OS_SUBTITLES_VIDEO_CHUNK_SIZE, 0), chunkSizeForFile);
            tailVal = sumLittleEndianLongs(buffer);
            hash = String.format("%016x", size + headVal + tailVal);

        } catch (Exception e) {
            Logger.error("SubtitlesHasher", e);
        } finally {
            IoUtils2.closeQuietly(channel);
        }
        return hash;
    }


    /**
     * The long view skips trailing bytes that do not fill a whole 8-byte word, and the sum wraps
     * on overflow.
     */
    private static long sumLittleEndianLongs(ByteBuffer buffer) {
        LongBuffer longBuffer = buffer
                .order(ByteOrder.LITTLE_ENDIAN).asLongBuffer();
        long sum = 0;
        while (longBuffer.hasRemaining()) {
            sum += longBuffer.get();
        }
        return sum;
    }

}
