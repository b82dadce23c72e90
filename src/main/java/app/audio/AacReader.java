/*
 * Indexes a raw ADTS AAC stream frame by frame and copies ranges of whole frames back out. parse
 * rejects MP4 containers by peeking at an 8-byte header, then calls findSyncFrame repeatedly to
 * locate and decode each 7-byte header. After each header it skips the payload and records the
 * frame's offset, its size and a level taken from its last byte. The counter bytesRead, shared by
 * both methods, turns stream position into frame offsets. writeFrames reads those tables, so it
 * must follow a successful parse.
 */
package app.audio;

import com.google.android.gms.internal.ads.v0_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.callbacks2.PlaybackHelper;
import app.core2.ViewUtils;

public final class AacReader extends AudioFormats {
    /**
     * Indexed by the 4-bit field findSyncFrame extracts from header byte 2; its check that this
     * index is at most 12 keeps lookups inside these 13 entries.
     */
    public static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    /**
     * Bytes consumed from parse's input so far: findSyncFrame adds each buffer fill and parse adds
     * the rest of the payload, so after each frame it equals that frame's end offset.
     */
    public int bytesRead;
    public int sampleRate;
    public int channelCount;
    public int frameCount;
    public int[] frameOffsets;
    public int[] frameSizes;
    public int[] frameLevels;

    @Override
    public final int getBitrate() {
        // Counts 2 bytes per sample: 44100 Hz stereo gives 44100 * 2 * 2 / 1024 = 172 with integer
        // division.
        return (sampleRate * channelCount * 2) / 1024;
    }

    @Override
    public final int[] getFrameLevels() {
        return frameLevels;
    }

    @Override
    public final String getMimeType() {
        return "audio/x-aac";
    }

    @Override
    public final int getFrameCount() {
        return frameCount;
    }

    @Override
    public final int getSampleRate() {
        return sampleRate;
    }

    @Override
    public final int getSamplesPerFrame() {
        return 1024;
    }

    @Override
    public final void parse(long size, InputStream input) throws IOException {
        if((int)size < 128) {
            throw new IOException("File too small to parse");
        }

        InputStream headerStream = null;

        try {
            // The format peek reads through the stream openInputStream returns, not through input,
            // so the frame scan below does not depend on it.
            headerStream = this.openInputStream();
            byte[] fileHeader = new byte[8];
            int headerRead = headerStream.read(fileHeader, 0, 8);
            // An MP4 container ("ftyp" box) is not a raw ADTS stream
            if(fileHeader[0] == 0 && fileHeader[4] == 102 && fileHeader[5] == 116 && fileHeader[6] == 121 && fileHeader[7] == 112) {
                throw new IOException("Unknown file format");
            }
        } finally {
            ViewUtils.closeQuietly(headerStream);
        }

        try {
            v0_2 adtsHeader = new v0_2(0);
            byte[] buffer = new byte[7];
            byte[] levelByte = new byte[1];
            this.frameCount = 0;
            ArrayList offsets = new ArrayList();
            ArrayList sizes = new ArrayList();
            ArrayList levels = new ArrayList();
            boolean formatRead = false;

            while(findSyncFrame(input, adtsHeader, buffer)) {
                if(!formatRead) {
                    this.sampleRate = SAMPLE_RATES[adtsHeader.a];
                    this.channelCount = adtsHeader.b;
                    formatRead = true;
                }

                int payloadSize = adtsHeader.c - 7;
                // The 7 header bytes are already consumed, so skipping the frame length minus 8
                // leaves exactly the frame's final byte to read next; a short skip or read aborts
                // the parse through the catch below.
                if(input.skip((long)(adtsHeader.c - 8)) != (long)(adtsHeader.c - 8)) {
                    throw new IllegalStateException();
                }

                if(input.read(levelByte, 0, 1) != 1) {
                    throw new IllegalStateException();
                }

                // For a 200-byte frame at the stream start, findSyncFrame leaves bytesRead at 7,
                // adding 193 gives 200, and the offset recorded below is 200 - 200 = 0.
                this.bytesRead += payloadSize;
                // Shifts the signed byte from -128..127 into 0..255.
                int level = levelByte[0] + 128;
                if(level < 0) {
                    level = 0;
                }

                if(level > 255) {
                    level = 255;
                }

                levels.add(Integer.valueOf(level));
                offsets.add(Integer.valueOf(this.bytesRead - adtsHeader.c));
                sizes.add(Integer.valueOf(adtsHeader.c));
                ++this.frameCount;
            }

            if(this.frameCount == 0) {
                throw new IllegalStateException("invalid aac format!");
            }

            this.frameOffsets = new int[this.frameCount];
            this.frameSizes = new int[this.frameCount];
            this.frameLevels = new int[this.frameCount];

            for(int index = 0; index < this.frameCount; ++index) {
                this.frameOffsets[index] = ((Integer)offsets.get(index)).intValue();
                this.frameSizes[index] = ((Integer)sizes.get(index)).intValue();
                this.frameLevels[index] = ((Integer)levels.get(index)).intValue();
            }
        } catch (Exception e) {
            // Every failure, including this method's own IllegalStateExceptions, surfaces as an
            // IOException with no message, and input is closed whether parsing succeeds or not.
            throw new IOException();
        } finally {
            ViewUtils.closeQuietly(input);
        }

    }

    @Override
    public final void writeFrames(InputStream input, OutputStream output, int startFrame, int count) throws IOException {
        // Needs a completed parse and a non-negative start; a count that runs past the last frame
        // is cut down to the frames remaining.
        if(this.frameCount != 0 && startFrame >= 0 && count > 0) {
            if(startFrame + count > this.frameCount) {
                count = this.frameCount - startFrame;
            }

            // Offsets are absolute, so input must be positioned at the stream's first byte.
            input.skip((long)this.frameOffsets[startFrame]);
            int lastFrame = startFrame + count - 1;
            // Spans any bytes between frames too: with offsets 0, 200, 410 and sizes 200, 210,
            // 190, frames 1 to 2 give 410 - 200 + 190 = 400.
            int totalLength = this.frameOffsets[lastFrame] - this.frameOffsets[startFrame] + this.frameSizes[lastFrame];
            byte[] buffer = new byte[1024];
            int written = 0;

            while(totalLength > 0 && written < totalLength) {
                int chunk = totalLength - written;
                if(chunk >= 1024) {
                    chunk = 1024;
                }

                if(input.read(buffer, 0, chunk) != chunk) {
                    PlaybackHelper.throwIllegalState();
                    break;
                }

                output.write(buffer, 0, chunk);
                written += chunk;
            }
        } else {
            PlaybackHelper.throwIllegalArgument();
        }

    }

    /**
     * Reads 7-byte windows until one starts with a header passing the checks below, fills header
     * and returns true with the stream just past it; end of stream returns false, which ends
     * parse's loop, and a read error is rethrown as an IllegalStateException.
     */
    public final boolean findSyncFrame(InputStream input, v0_2 header, byte[] buffer) {
        try {
            int readLength = buffer.length;
            int offset = 0;

            while(input.read(buffer, offset, readLength) == readLength) {
                this.bytesRead += readLength;
                int position;

                for(position = 0; position < buffer.length - 1; ++position) {
                    // ADTS sync word: twelve set bits
                    if((((buffer[position] & 255) << 8 | buffer[position + 1] & 255) & 0xfff0) == 0xfff0) {
                        // A candidate later in the window breaks out, so the window is shifted to
                        // begin at it and the missing header bytes are read in.
                        if(position != 0) {
                            break;
                        }

                        int syncWord = (buffer[0] & 255) << 4 | (buffer[1] & 240) >> 4;
                        header.a = (buffer[2] & 60) >> 2;
                        header.b = (buffer[2] & 1) << 2 | (buffer[3] & 192) >> 6;
                        header.c = (buffer[3] & 3) << 11 | (buffer[4] & 255) << 3 | (buffer[5] & 224) >> 5;
                        int lastHeaderByte = buffer[6];
                        // The 13-bit value must exceed 7 because parse subtracts the 7 header
                        // bytes from it; a header that fails here lets the scan go on at later
                        // positions.
                        if(syncWord == 4095 && header.a <= 12 && header.b != 0 && header.c > 7) {
                            return true;
                        }
                    }
                }

                // Keep the bytes from the sync candidate onward and refill the rest
                int remaining = buffer.length - position;
                if(remaining > 0 && position > 0) {
                    for(int index = 0; index < remaining; ++index) {
                        buffer[index] = buffer[index + position];
                    }
                }

                // With a candidate at position 3, bytes 3 to 6 move to 0 to 3 and the next read
                // fills 3 bytes at offset 4; with none, only the last byte is kept.
                offset = remaining;
                readLength = buffer.length - offset;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        return false;
    }
}
