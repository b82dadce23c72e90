/*
 * Pulls lyric text from the ID3v2 tag at the start of an audio file. readEmbeddedLyric parses the
 * tag size, reads the tag body and walks its frames until the first lyric frame, then returns that
 * frame's body. load picks a charset from the body's first byte and hands the text after the
 * language and the content descriptor to LyricUtils. A missing tag or any failure gives
 * createEmptyLyric(3).
 */
package app.lyric2;

import android.content.ContentUris;
import android.provider.MediaStore;

import app.lyric.LyricUtils;
import app.lyric.model.LyricText;

import app.util4.IoUtils2;
import util.Logger;

import com.lb.library.AppActivityTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 内嵌歌词源：读取 ID3v2 tag 中的 USLT 或 SYLT 帧
 */
public class LyricEmbeddedSource extends BaseLyricTask {

    private final long mediaId;
    private final String path;

    public LyricEmbeddedSource(long mediaId, String path) {
        this.mediaId = mediaId;
        this.path = path;
    }

    /**
     * Reads four bytes as an unsigned big-endian value, so bytes 00 00 01 02 give 258. A first
     * byte of 0x80 or more overflows to a negative int, which the frameSize < 1 check then
     * rejects.
     */
    private int readInt32(byte[] data, int offset) {
        return 0x1000000 * (data[offset] & 0xff) + 0x10000 * (data[offset + 1] & 0xff)
                + 0x100 * (data[offset + 2] & 0xff) + (data[offset + 3] & 0xff);
    }

    /**
     * Expects the 10-byte tag header and returns 0 unless it starts with ID3. Bytes 6 to 9 hold
     * 7-bit groups, so 00 00 02 01 gives 2*128+1 = 257.
     */
    private int readId3TagSize(byte[] id3v2) {
        if (id3v2[0] == 'I' && id3v2[1] == 'D' && id3v2[2] == '3') {
            int size = 0;
            // ID3v2 标准采用 synchsafe 算法，约定每个字节最高位为 0
            // 也就是说每个字节只有 7 位有效
            size += (0x7f & id3v2[6]) * 2097152;  // 16384 * 128
            size += (0x7f & id3v2[7]) * 16384;    // 128 * 128
            size += (0x7f & id3v2[8]) * 128;      // 128 * 1
            size += 0x7f & id3v2[9];
            return size;
        }
        return 0;
    }

    /**
     * Stops at length bytes or at end of stream, so the result can be shorter. A length of zero or
     * less returns an empty array without reading.
     */
    private static byte[] readUpTo(InputStream is, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int remaining = length;
        int n;
        while (remaining > 0 && (n = is.read(chunk, 0, Math.min(chunk.length, remaining))) != -1) {
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }


    /**
     * 获取歌词帧。
     */
    private byte[] readEmbeddedLyric(long mediaId, String path) {
        // 歌词帧格式：
        // <Header for 'Unsynchronised lyrics/text transcription', ID: "USLT">
        // Frame ID   $xx xx xx xx (four characters)
        // Size       $xx xx xx xx
        // Flags      $xx xx
        // Text encoding                                              $xx
        // Language                                                   $xx xx xx
        // Content descriptor                                                 <text string according to encoding> $00 (00)
        // Lyrics/text                                                                                  <full text string according to encoding>
        // 从 ID3v2 字段获取歌词
        InputStream is = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            // An unreadable path falls back to the MediaStore audio entry for mediaId, opened with
            // the application context from AppActivityTracker.
            if (file.canRead()) {
                is = new FileInputStream(path);
            } else {
                AppActivityTracker tracker = AppActivityTracker.getInstance();
                is = tracker.getApplication().getContentResolver().openInputStream(
                        ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaId)
                );
            }
            byte[] buf = new byte[10];
            is.read(buf); // 读取 tag 头（10 字节）
            // read id3v2 tag size
            int tagSize = readId3TagSize(buf);
            // Zero means the header lacks the ID3 marker or declares an empty tag.
            if (tagSize <= 0) {
                Logger.debug("BaseLyricTask", "Read ID3 failed");
                return null;
            }
            // read id3v2 tag frames
            byte[] bufFrames = readUpTo(is, tagSize);

            // Each frame header is a 4-byte ID, a plain big-endian 4-byte size and 2 flag bytes.
            // Example: a TIT2 frame at 0 with size 5 moves pos to 4, reads the size, moves to 10,
            // then skips to 15 for the next frame.
            int pos = 0;
            int pend = bufFrames.length - 4; // 一帧起码是4字节的 ID 头
            while (pos < pend) {
                boolean findLyric;
                // Check frame ID
                findLyric = isLyricFrame(bufFrames, pos);
                pos += 4;
                // If fewer than 10 bytes remain after the ID, the walk ends with null, so
                // readInt32 never reads past the buffer.
                if (pos + 10 > bufFrames.length) {
                    return null;
                }

                // read frame size
                int frameSize = readInt32(bufFrames, pos);
                // end while if size check failed
                if (frameSize < 1) {
                    return null;
                }
                // 跳过剩下的 6 个字节，这部分不需要关注
                pos += 6;
                // A body longer than what is left of the tag ends the walk, which keeps arraycopy
                // in range.
                if (frameSize > bufFrames.length - pos) {
                    return null;
                }

                if (!findLyric) {
                    pos += frameSize;
                    continue;
                }

                // Only the body is returned, so its first byte is the text encoding byte that load
                // switches on.
                byte[] frame = new byte[frameSize];
                System.arraycopy(bufFrames, pos, frame, 0, frameSize);
                return frame;
            }

        } catch (Exception e) {
            Logger.error("BaseLyricTask", e);
        } finally {
            IoUtils2.closeQuietly(is);
        }
        return null;
    }

    /**
     * Indexed by that encoding byte: 0 to 3 map to these charsets in order.
     */
    private static final String[] ENCODINGS = {
            "ISO-8859-1",
            "UTF-16",
            "UTF-16BE",
            "UTF-8"
    };

    /**
     * Callers keep pos below length - 4, so all four ID bytes are in range.
     */
    private boolean isLyricFrame(byte[] bufFrames, int pos) {
        return (bufFrames[pos] == 'U' && bufFrames[pos + 1] == 'S' && bufFrames[pos + 2] == 'L' && bufFrames[pos + 3] == 'T')
                || (bufFrames[pos] == 'S' && bufFrames[pos + 1] == 'Y' && bufFrames[pos + 2] == 'L' && bufFrames[pos + 3] == 'T');
    }

    @Override
    public LyricText load() {
        byte[] bytes = readEmbeddedLyric(mediaId, path);
        // Bodies of 10 bytes or fewer count as no lyric.
        if (bytes == null || bytes.length <= 10) {
            return LyricUtils.createEmptyLyric(3);//无歌词
        }
        // The byte is signed, so values of 0x80 and up read as negative and fall to the range
        // check.
        int encodingIndex = bytes[0];
        if (encodingIndex < 0 || encodingIndex > 3) {
            return LyricUtils.createEmptyLyric(3);//无歌词
        }
        return LyricUtils.loadLyricFromBytes(frameText(bytes, encodingIndex), ENCODINGS[encodingIndex]); //根据编码格式转换
    }

    /**
     * The text of a lyric frame body: it follows the encoding byte, the language and the content
     * descriptor, which ends in one zero byte, or two in UTF-16.
     */
    public static byte[] frameText(byte[] body, int encodingIndex) {
        int width = encodingIndex == 1 || encodingIndex == 2 ? 2 : 1;
        int start = 4;
        while (start + width <= body.length && (body[start] != 0 || body[start + width - 1] != 0)) {
            start += width;
        }
        return Arrays.copyOfRange(body, Math.min(start + width, body.length), body.length);
    }

    /**
     * Two sources are equal when both the media id and the path match. hashCode folds the two
     * halves of the long together and mixes in the path.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LyricEmbeddedSource that = (LyricEmbeddedSource) o;
        if (mediaId != that.mediaId) return false;
        return path.equals(that.path);
    }

    @Override
    public int hashCode() {
        int result = (int) (mediaId ^ (mediaId >>> 32));
        result = 31 * result + path.hashCode();
        return result;
    }
}
