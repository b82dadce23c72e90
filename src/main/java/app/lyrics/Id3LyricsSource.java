/*
 * Reads lyrics embedded in an audio file's ID3v2 tag. fetch opens the file directly when it is
 * readable, and otherwise through the media-store URI for mediaId. It reads the ten-byte header,
 * copies the tag body into memory and walks its frames up to the first lyrics frame. That frame is
 * decoded with the charset its first byte selects and parsed into lines. A missing tag, a bad
 * frame or an I/O error ends in error result 3. equals and hashCode combine mediaId and path, so
 * LyricsLoader's set keeps one such source per track.
 */
package app.lyrics;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.android.gms.internal.ads.dd0;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.equalizer2.LyricText;
import app.helper.AppUtils;
import app.lyric2.LyricEmbeddedSource;
import lyric.LyricResult;
import app.support.AppHelper;

public final class Id3LyricsSource extends LyricsSource {
    /**
     * Indexed by the frame's first byte: values 0 to 3 pick these charsets in order, and any other
     * value is rejected before the lookup.
     */
    public static final String[] TEXT_ENCODINGS = {"ISO-8859-1", "UTF-16", "UTF-16BE", "UTF-8"};

    public final long mediaId;

    public final String path;

    public Id3LyricsSource(long mediaId, String path) {
        this.mediaId = mediaId;
        this.path = path;
    }

    @Override
    public final LyricText fetch() {
        long trackId = mediaId;
        String filePath = path;
        byte[] rawFrameData = null;
        InputStream inputStream = null;
        try {
            File mediaFile = new File(filePath);
            // A missing file skips all reading and leaves rawFrameData null, which gives error 3.
            if (mediaFile.exists()) {
                if (mediaFile.canRead()) {
                    inputStream = new FileInputStream(filePath);
                } else {
                    ContentResolver resolver = ActivityTracker.getInstance().getApplication().getContentResolver();
                    Uri audioUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackId);
                    inputStream = resolver.openInputStream(audioUri);
                }
                byte[] headerBuffer = new byte[10];
                inputStream.read(headerBuffer);
                int tagSize = 0;
                // ID3v2 header: "ID3" followed by a syncsafe tag size in bytes 6..9
                if (headerBuffer[0] == 73 && headerBuffer[1] == 68 && headerBuffer[2] == 51) {
                    // Each of the four size bytes contributes seven bits; for example, bytes 0, 0,
                    // 2, 1 give 2*128 + 1 = 257.
                    tagSize = (headerBuffer[9] & Byte.MAX_VALUE) + ((headerBuffer[8] & Byte.MAX_VALUE) * 128) + ((headerBuffer[7] & Byte.MAX_VALUE) * 16384) + ((headerBuffer[6] & Byte.MAX_VALUE) * 2097152);
                }
                if (tagSize <= 0) {
                    final boolean verbose = AppLog.inCompany;
                } else {
                    // The size counts the frames and padding after the ten-byte header, so a size of
                    // 257 reads up to 257 bytes; a stream that ends early stops the loop when read
                    // returns -1.
                    int remaining = tagSize;
                    ByteArrayOutputStream payloadStream = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    while (remaining > 0) {
                        // Each pass reads at most 8192 bytes or the remaining count, whichever is
                        // smaller.
                        int count = inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
                        if (count < 0) {
                            break;
                        }
                        payloadStream.write(chunk, 0, count);
                        remaining -= count;
                    }
                    byte[] tagPayload = payloadStream.toByteArray();
                    int offset = 0;
                    while (true) {
                        // Stops once fewer than eleven bytes remain past offset, so a ten-byte
                        // frame header plus at least one body byte is always in range.
                        if (offset >= tagPayload.length - 10) {
                            break;
                        }
                        // USLT or SYLT frames hold lyrics
                        boolean isLyricsFrame = (tagPayload[offset] == 85 && tagPayload[offset + 1] == 83 && tagPayload[offset + 2] == 76 && tagPayload[offset + 3] == 84) || (tagPayload[offset] == 83 && tagPayload[offset + 1] == 89 && tagPayload[offset + 2] == 76 && tagPayload[offset + 3] == 84);
                        // The frame length is the plain big-endian sum of bytes 4 to 7, not
                        // syncsafe; for example, 0, 0, 1, 4 gives 256 + 4 = 260.
                        int frameLength = (tagPayload[offset + 4] & 0xff) * 16777216;
                        int frameLen = frameLength + ((tagPayload[offset + 5] & 0xff) * 65536) + ((tagPayload[offset + 6] & 0xff) * 256) + (tagPayload[offset + 7] & 0xff);
                        // A length under 1, such as zero padding, or a length running past the
                        // payload ends the scan without an exception.
                        if (frameLen < 1 || frameLen > tagPayload.length - offset - 10) {
                            break;
                        }
                        // offset now points at the frame body; a non-lyrics frame is then skipped
                        // by its full length.
                        offset += 10;
                        if (isLyricsFrame) {
                            byte[] frameData = new byte[frameLen];
                            System.arraycopy(tagPayload, offset, frameData, 0, frameLen);
                            rawFrameData = frameData;
                            // Only the first lyrics frame found is used.
                            break;
                        }
                        offset += frameLen;
                    }
                }
            }
        } catch (Exception e) {
            final boolean verbose = AppLog.inCompany;
        } finally {
            // The stream is closed on every path, including after an exception; a stream that was
            // never opened is passed as null.
            ViewUtils.closeQuietly(inputStream);
        }
        // Frames of ten bytes or fewer are ignored and give error 3.
        if (rawFrameData != null && rawFrameData.length > 10) {
            // The first frame byte selects the text encoding
            byte encodingIndex = rawFrameData[0];
            if (encodingIndex < 0 || encodingIndex > 3) {
                return AppHelper.errorResult(3);
            }
            String charsetName = TEXT_ENCODINGS[encodingIndex];
            // The frame's text is given to dd0 together with the chosen charset name.
            dd0 frameText = new dd0(LyricEmbeddedSource.frameText(rawFrameData, encodingIndex), charsetName);
            LyricText lyricContent = new LyricText(frameText);
            LyricResult lyricResult = AppUtils.loadLyrics(frameText);
            lyricContent.setLines(lyricResult.getStatus(), lyricResult.getLyrics());
            return lyricContent;
        }
        return AppHelper.errorResult(3);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Id3LyricsSource that = (Id3LyricsSource) obj;
        if (this.mediaId == that.mediaId) {
            return this.path.equals(that.path);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long id = this.mediaId;
        // Folds the 64-bit id into an int, multiplies it by 31 and adds the path hash; equal
        // mediaId and path always give equal hashes, matching equals.
        return this.path.hashCode() + (((int) (id ^ (id >>> 32))) * 31);
    }
}
