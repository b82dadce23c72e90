/*
 * Reads lyrics from a byte array in a given charset. Each openReader call wraps the same array in
 * a new stream, so the text can be read again, and an unknown charset name throws
 * UnsupportedEncodingException.
 */
package app.lyric.source;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 歌词字节数组.
 */
public class ByteArrayLyricResource implements LyricResource {
    private final byte[] data;
    private final String charset;

    public ByteArrayLyricResource(byte[] data, String charset) {
        this.data = data;
        this.charset = charset;
    }

    @Override
    public BufferedReader openReader() throws UnsupportedEncodingException {
        return new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), charset));
    }
}
