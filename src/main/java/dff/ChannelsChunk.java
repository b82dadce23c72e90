/*
 * Reads the channel-layout chunk of a DFF file: after the common size field come a two-byte count
 * and then one four-character id per channel, kept in channelNames, after which the rest of the
 * chunk is skipped. The lyric, view, receiver and cipher hooks inherited from DffChunk are
 * answered with null, zero or false.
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
import java.nio.channels.FileChannel;

public final class ChannelsChunk extends DffChunk {
    /**
     * One id per channel, in stored order.
     */
    public String[] channelNames;
    public short channelCount;

    @Override
    public final String toString() {
        return "CHNL";
    }

    @Override
    public final void readHeader(FileChannel fileChannel) throws IOException {
        super.readHeader(fileChannel);
        // Read as a short and byte-reversed; the masked copy below is what sets the array length.
        this.channelCount = Short.reverseBytes(Mp4Bytes.readBytes(fileChannel, 2).getShort());
        // Masking treats the count as unsigned, so a stored 0xFFFF gives 65535 entries rather than
        // a negative array size.
        int count = this.channelCount & 0xFFFF;
        this.channelNames = new String[count];
        for (int i = 0; i < count; i++) {
            this.channelNames[i] = Mp4Bytes.readId(Mp4Bytes.readBytes(fileChannel, 4));
        }
        // Skips any bytes past the listed ids.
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
