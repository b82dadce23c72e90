/*
 * Reads the compression chunk of a DFF file: a four-character type id, then a one-byte length and
 * that many bytes of name text, after which the rest of the chunk is skipped. Its other inherited
 * hooks return null, zero or false.
 */
package dff;

import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.vf1;
import com.prisario.music.model.lrc.view.LyricView;

import lyric2.LyricViewCallback;
import app.equalizer2.LyricText;
import util.Mp4Bytes;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public final class CompressionChunk extends DffChunk {
  
    @Override
    public final String toString() {
        return "CMPR";
    }

    @Override public final void readHeader(FileChannel fileChannel) throws IOException {
        super.readHeader(fileChannel);
        Mp4Bytes.readId(Mp4Bytes.readBytes(fileChannel, 4));
        // Masking with 255 makes the length unsigned, so a byte 0xC8 gives 200 rather than -56;
        // lengths run from 0 to 255.
        int i = Mp4Bytes.readBytes(fileChannel, 1).get() & 255;
        ByteBuffer buffer = Mp4Bytes.readBytes(fileChannel, i);
        byte[] bytes = new byte[i];
        buffer.get(bytes);
        // ISO-8859-1 maps every byte to one character, so no input fails to decode.
        new String(bytes, StandardCharsets.ISO_8859_1);
        // Covers any padding or data after the name.
        skipToChunkEnd(fileChannel);
    }

    @Override
    public vf1 createCipher(int counter, byte[] nonce) {
        return null;
    }

    @Override
    public IntentFilter getIntentFilter() {
        return null;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public LyricViewCallback buildDrawer(LyricView scrollView, LyricText lyric) {
        return null;
    }

    @Override
    public Object createCreator(IBinder iBinder) {
        return null;
    }

    @Override
    public int rowLength(int row) {
        return 0;
    }

    @Override
    public void reset() {
    }

    @Override
    public View inflateView(LayoutInflater layoutInflater) {
        return null;
    }

    @Override
    public void drawOn(Canvas canvas) {
    }

    @Override
    public boolean handleTouch(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
