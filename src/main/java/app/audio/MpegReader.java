/*
 * Indexes an MPEG audio stream by sliding a 12-byte window over it and recognizing frame headers
 * by four accepted second-byte values. For each header it records the frame's file offset, its
 * computed size and an 8-bit level drawn from bytes after the header. The frame tables start at 64
 * entries and grow from an estimate of the total frame count, while per-frame bitrates are summed
 * into averageBitrate. writeFrames copies chosen frames using those tables.
 */
package app.audio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MpegReader extends AudioFormats {
    /**
     * Kilobits per second indexed by the high 4 bits of header byte 2; indexes 0 and 15 hold 0,
     * which rejects the header.
     */
    public static final int[] BITRATES_V1 = new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    public static final int[] BITRATES_V2 = new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    /**
     * Indexed by bits 2 and 3 of header byte 2; index 3 holds 0, which also rejects the header.
     */
    public static final int[] SAMPLE_RATES_V1 = new int[]{44100, 48000, 32000, 0};
    public static final int[] SAMPLE_RATES_V2 = new int[]{22050, 24000, 16000, 0};
    public int sampleRate;
    public int averageBitrate;
    public int fileSize;
    /**
     * Sum of per-frame bitrate table values, not of bytes; divided by frameCount it gives
     * averageBitrate.
     */
    public int totalBytes;
    public int frameCount;
    public int[] frameOffsets;
    public int[] frameSizes;
    public int[] frameLevels;
    public int minLevel;
    public int maxLevel;
    public int capacity;

    @Override
    public final int getBitrate() {
        return averageBitrate;
    }

    @Override
    public final int[] getFrameLevels() {
        return frameLevels;
    }

    @Override
    public final String getMimeType() {
        return "audio/mpeg";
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
        // MPEG-2 layer III frames (16000 to 24000 Hz) hold half the samples of MPEG-1 ones.
        return sampleRate < 32000 ? 576 : 1152;
    }

    @Override
    public final void parse(long size, InputStream input) throws IOException {
        this.frameCount = 0;
        this.capacity = 64;
        this.frameOffsets = new int[64];
        this.frameSizes = new int[64];
        this.frameLevels = new int[64];
        this.totalBytes = 0;
        this.minLevel = 255;
        this.maxLevel = 0;
        this.fileSize = (int)size;
        byte[] header = new byte[12];
        int position = 0;
        int filled = 0;

        // position is the file offset of header[0], and filled is how many window bytes are valid.
        scan:
        while(position < this.fileSize - 12) {
            // Bytes kept from the previous pass stay in front; only the rest is read
            while(filled < 12) {
                int readCount = input.read(header, filled, 12 - filled);
                if(readCount < 0) {
                    break scan;
                }

                filled += readCount;
            }

            int skipped;
            // Counts leading bytes that are not 0xFF, which is -1 as a signed byte; a header must
            // start with 0xFF.
            for(skipped = 0; skipped < 12 && header[skipped] != -1; ++skipped) {
                ;
            }

            if(skipped > 0) {
                for(int index = 0; index < 12 - skipped; ++index) {
                    header[index] = header[index + skipped];
                }

                filled = 12 - skipped;
                position += skipped;
            } else {
                byte versionByte = header[1];
                // Values -6 and -5 select version 1 and -14 and -13 select version 2; any other
                // value drops one byte and retries.
                if(versionByte != -6 && versionByte != -5 && versionByte != -14 && versionByte != -13) {
                    for(int index = 0; index < 11; ++index) {
                        header[index] = header[index + 1];
                    }

                    ++position;
                    filled = 11;
                } else {
                    int version;
                    int bitrate;
                    int frameSampleRate;
                    if(versionByte != -6 && versionByte != -5) {
                        version = 2;
                        bitrate = BITRATES_V2[(header[2] & 240) >> 4];
                        frameSampleRate = SAMPLE_RATES_V2[(header[2] & 12) >> 2];
                    } else {
                        version = 1;
                        bitrate = BITRATES_V1[(header[2] & 240) >> 4];
                        frameSampleRate = SAMPLE_RATES_V1[(header[2] & 12) >> 2];
                    }

                    if(bitrate != 0 && frameSampleRate != 0) {
                        this.sampleRate = frameSampleRate;
                        int padding = (header[2] & 2) >> 1;
                        // At 128 kbps and 44100 Hz this gives 18432000 / 44100 = 417 with integer
                        // division, plus the padding bit.
                        int frameSize = (version == 1 ? 144000 : 72000) * bitrate / frameSampleRate + padding;
                        int level;
                        // The level is 8 bits straddling two bytes, chosen by whether both top
                        // bits of header byte 3 are set and by the version; version 2 with those
                        // bits clear always gets 0.
                        if((header[3] & 192) == 192) {
                            if(version == 1) {
                                level = (header[10] & 1) << 7;
                                level += (header[11] & 254) >> 1;
                            } else {
                                level = (header[9] & 3) << 6;
                                level += (header[10] & 252) >> 2;
                            }
                        } else if(version == 1) {
                            level = (header[9] & 127) << 1;
                            level += (header[10] & 128) >> 7;
                        } else {
                            level = 0;
                        }

                        // Accumulates the kbps value, so the interim average below is also in kbps
                        // and is at least 8, since only nonzero bitrates reach here.
                        int total = bitrate + this.totalBytes;
                        this.totalBytes = total;
                        this.frameOffsets[this.frameCount] = position;
                        this.frameSizes[this.frameCount] = frameSize;
                        this.frameLevels[this.frameCount] = level;
                        if(level < this.minLevel) {
                            this.minLevel = level;
                        }

                        if(level > this.maxLevel) {
                            this.maxLevel = level;
                        }

                        ++this.frameCount;
                        int newCapacity = this.capacity;
                        if(this.frameCount == newCapacity) {
                            // Grow the tables by an estimate of the total frame count
                            this.averageBitrate = total / this.frameCount;
                            // With fileSize 4000000 and average 128 at 44100 Hz: 31250 * 44100 /
                            // 144000 = 9570, then 10527 after the 10 percent margin; the result is
                            // capped at fileSize / 12 + 1 and raised to at least double the old
                            // capacity.
                            long estimate = (long)this.fileSize / this.averageBitrate * frameSampleRate / 144000 * 11 / 10;
                            newCapacity = (int)Math.max(0L, Math.min(estimate, (long)(this.fileSize / 12 + 1)));
                            if(newCapacity < this.capacity * 2) {
                                newCapacity = this.capacity * 2;
                            }

                            int[] newOffsets = new int[newCapacity];
                            int[] newSizes = new int[newCapacity];
                            int[] newLevels = new int[newCapacity];

                            for(int index = 0; index < this.frameCount; ++index) {
                                newOffsets[index] = this.frameOffsets[index];
                                newSizes[index] = this.frameSizes[index];
                                newLevels[index] = this.frameLevels[index];
                            }

                            this.frameOffsets = newOffsets;
                            this.frameSizes = newSizes;
                            this.frameLevels = newLevels;
                            this.capacity = newCapacity;
                        }

                        // The 12 window bytes are already consumed, so skipping frameSize - 12
                        // lands at the next frame's start, and the window refills from empty.
                        input.skip((long)(frameSize - 12));
                        position += frameSize;
                        filled = 0;
                    } else {
                        // A rejected bitrate or sample rate drops the first two bytes and keeps
                        // the other ten.
                        for(int index = 0; index < 10; ++index) {
                            header[index] = header[index + 2];
                        }

                        position += 2;
                        filled = 10;
                    }
                }
            }
        }

        if(this.frameCount > 0) {
            // The final average is in kbps; with no frames it is 0.
            this.averageBitrate = this.totalBytes / this.frameCount;
        } else {
            this.averageBitrate = 0;
        }

    }

    @Override
    public final void writeFrames(InputStream input, OutputStream output, int startFrame, int count) throws IOException {
        // Start and count must lie inside the parsed tables; the copy buffer is sized to the
        // largest frame in the range.
        int maxFrameSize = 0;

        int frame;
        for(int index = 0; index < count; ++index) {
            frame = this.frameSizes[startFrame + index];
            if(frame > maxFrameSize) {
                maxFrameSize = frame;
            }
        }

        byte[] buffer = new byte[maxFrameSize];
        // position counts bytes consumed from input, which must start at the file's first byte for
        // the absolute offsets to line up.
        int position = 0;

        for(frame = 0; frame < count; ++frame) {
            int gap = this.frameOffsets[startFrame + frame] - position;
            int frameSize = this.frameSizes[startFrame + frame];
            if(gap > 0) {
                input.skip((long)gap);
                position += gap;
            }

            int readCount = 0;
            while(readCount < frameSize) {
                int chunk = input.read(buffer, readCount, frameSize - readCount);
                if(chunk < 0) {
                    break;
                }

                readCount += chunk;
            }

            output.write(buffer, 0, readCount);
            position += readCount;
        }

        // Both streams are closed here, so callers must not use them afterward.
        input.close();
        output.close();
    }
}
