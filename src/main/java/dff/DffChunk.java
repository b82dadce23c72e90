/*
 * Base type for the chunks of a DFF audio file and, through its other constructors, for several
 * unrelated helpers that share the two untyped slots owner and state. For DFF, parseChunk reads a
 * four-character id and returns the matching subclass. readHeader then stores the chunk size in
 * owner and the data start offset in state, and skipToChunkEnd uses both to seek past whatever a
 * subclass did not read. Every other method casts owner and state to the types it expects, so an
 * instance must be built with the constructor that matches the methods later called on it. The
 * hooks that subclasses fill in answer null, zero or false here, so each subclass overrides only
 * those of its own role.
 */
package dff;

import app.task.MultiBroadcastReceiver;
import app.task.ThrowHelper;
import app.equalizer2.LyricLine;
import app.equalizer2.LyricText;
import app.io.ReaderSource;
import app.lyric.LyricCallback;
import app.lyric.LyricRequest;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import lyric2.LyricScrollPanel;
import lyric2.LyricStaticPanel;
import lyric2.LyricTextDrawer;
import lyric2.LyricViewCallback;
import exceptions.AppSetIdException;
import util.Mp4Bytes;
import host.ContextHost;
import androidx.core.os.CancellationSignal;
import common.Checks;
import remote.CreatorException;
import ads.AdsController;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.IBinder;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.util.Pair;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.zzg;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.e11;
import com.google.android.gms.internal.ads.g00;
import com.google.android.gms.internal.ads.h00;
import com.google.android.gms.internal.ads.i00;
import com.google.android.gms.internal.ads.k00;
import com.google.android.gms.internal.ads.l00;
import com.google.android.gms.internal.ads.qc1;
import com.google.android.gms.internal.ads.rq1;
import com.google.android.gms.internal.ads.vf1;
import com.google.android.gms.internal.ads.x11;
import com.google.android.gms.internal.ads.xl_2;
import com.google.android.gms.internal.play_billing.a3_2;
import com.prisario.music.activity.musicplay.FragmentPlayLyric;
import com.prisario.music.model.lrc.view.LyricView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.AEADBadTagException;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

public abstract class DffChunk implements LyricCallback {
    /**
     * Holds a different object for each role: the chunk size as a Long after readHeader, a
     * LyricView for the lyric callbacks, a receiver for registerReceiver, a Context for view
     * inflation and menu wrapping, a class name for loadRemoteCreator.
     */
    public Object owner;
    /**
     * Companion to owner; after readHeader it is the file position where chunk data starts, and
     * several methods use it as a lazily filled cache (the inflated View, the menu wrapper map,
     * the created creator).
     */
    public Object state;

    /**
     * Kind 3 sets owner to a new i00 and state to a zeroed counter, and attaches an e11 built
     * around this instance through qc1 with h00.h; every other kind sets both slots to empty
     * SparseIntArrays, which clearRows expects in owner.
     */
    public DffChunk(int kind) {
        switch (kind) {
            case 3:
                {
                    i00 future = new i00();
                    this.owner = future;
                    this.state = new AtomicInteger(0);
                    e11 listener = new e11(12, this);
                    g00 executor = h00.h;
                    future.c(new qc1(future, 0, listener), executor);
                    return;
                }
            default:
                this.owner = new SparseIntArray();
                this.state = new SparseIntArray();
                return;
        }
    }

    public DffChunk(Object owner) {
        this.owner = owner;
    }

    public DffChunk(Object owner, Object state) {
        this.owner = owner;
        this.state = state;
    }

    /**
     * The order is reversed here: the controller goes into state and the zzg into owner.
     */
    public DffChunk(AdsController controller, zzg util) {
        this.state = controller;
        this.owner = util;
    }

    /**
     * owner stays null, which registerReceiver and unregisterReceiver read as no receiver
     * registered.
     */
    public DffChunk(ContextHost host) {
        this.state = host;
    }

    public DffChunk() {}

    /**
     * Chooses the drawer by the view's line limit: a positive getMaxLines gives a static panel
     * over the source itself, while zero or less gives a scrolling panel over a copy.
     */
    public static LyricViewCallback createLyricDrawer(
            LyricView target, LyricText source) {
        if (target.getMaxLines() > 0) {
            return new LyricStaticPanel(source);
        }
        // The scrolling drawer gets its own copy of every line.
        ReaderSource reader = source.host;
        LyricText copy = new LyricText(reader);
        copy.mode = source.mode;
        ArrayList lines = source.lines;
        int size = lines.size();
        int i = 0;
        while (i < size) {
            Object item = lines.get(i);
            i++;
            LyricLine line = (LyricLine) item;
            // Each LyricLine is new, with the source line's place, time and text; its layout is
            // measured anew by the scrolling drawer.
            LyricLine lineCopy = new LyricLine();
            lineCopy.index = line.index;
            lineCopy.time = line.time;
            lineCopy.text = line.text;
            lineCopy.empty = line.empty;
            copy.lines.add(lineCopy);
        }
        return new LyricScrollPanel(copy);
    }

    /**
     * Reads the four-character chunk id at the buffer's position and returns an empty chunk of the
     * matching subclass, whose fields readHeader fills later; for example an id of "CHNL" gives a
     * ChannelsChunk.
     */
    public static DffChunk parseChunk(ByteBuffer buffer) throws AppSetIdException {
        String str = Mp4Bytes.readId(buffer);
        if ("FS  ".equals(str)) {
            return new SampleRateChunk();
        }
        if ("CHNL".equals(str)) {
            return new ChannelsChunk();
        }
        if ("CMPR".equals(str)) {
            return new CompressionChunk();
        }
        if ("DSD ".equals(str) || "DSD ".equals(str)) {
            return new SoundDataChunk();
        }
        if ("DST ".equals(str)) {
            return new CompressedDataChunk();
        }
        if ("FRTE".equals(str)) {
            return new FrameRateChunk();
        }
        if ("ID3 ".equals(str)) {
            return new Id3Chunk();
        }
        // Any other id, including container ids listed in ChunkType such as FRM8 or PROP, is
        // rejected with an AppSetIdException naming it.
        throw new AppSetIdException(str.concat(" is not recognized as a valid DFF chunk"));
    }

    public void reset() {
    }

    public int getSize() {
        return 0;
    }

    /**
     * Must run first for every chunk: it consumes the eight-byte size field, stores the
     * byte-reversed value in owner as a Long, and records the position just after it in state,
     * which skipToChunkEnd needs.
     */
    public void readHeader(FileChannel fileChannel) throws IOException {
        this.owner = Long.reverseBytes(Mp4Bytes.readBytes(fileChannel, 8).getLong());
        this.state = Long.valueOf(fileChannel.position());
    }

    /**
     * Moves to start plus size, whatever the subclass has read so far. Example: data starts at
     * 100, size is 20, position is 110, so 10 bytes are skipped, landing at 120.
     */
    public void skipToChunkEnd(FileChannel fileChannel) throws IOException {
        Long l = (Long) this.owner;
        long longValue = ((Long) this.state).longValue() + l - fileChannel.position();
        // A zero or negative remainder means the subclass read to or past the end; the position is
        // then left unchanged rather than moved back.
        if (longValue > 0) {
            long position = fileChannel.position();
            // Compares against the bytes left in the file, so a size larger than the file fails
            // instead of seeking beyond its end.
            if (longValue > fileChannel.size() - position) {
                throw new IOException("Chunk extends past end of file");
            }
            fileChannel.position(position + longValue);
        }
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Ignores results whose request no longer matches the view's tag, so a late answer for an
     * earlier request cannot replace the current lyrics.
     */
    @Override
    public void onLyricLoaded(LyricRequest request, LyricText text) {
        LyricView scrollView = (LyricView) this.owner;
        if (ViewUtils.objectsEqual(request, scrollView.getTag(R.id.lyric_view_tag))) {
            Object holder = this.state;
            if (holder != null) {
                int i = text.mode;
                FragmentPlayLyric fragment = (FragmentPlayLyric) ((TaggedHolder) holder).value;
                // Mode 0 or 5 shows flipper child 1; mode 2 shows child 2 with the network message
                // and a visible title; any other mode shows child 2 with the
                // not-found message and the title gone.
                switch (i) {
                    case 0:
                    case 5:
                        fragment.lyricFlipper.setDisplayedChild(1);
                        break;
                    case 2:
                        fragment.lyricFlipper.setDisplayedChild(2);
                        fragment.lyricErrorIcon.setImageResource(R.drawable.music_lyric_net_error);
                        fragment.lyricErrorTitle.setVisibility(View.VISIBLE);
                        fragment.lyricErrorContent.setText(R.string.open_network_to_search_lyrics);
                        break;
                    default:
                        fragment.lyricFlipper.setDisplayedChild(2);
                        fragment.lyricErrorIcon.setImageResource(R.drawable.music_play_lyric_error);
                        fragment.lyricErrorTitle.setVisibility(View.GONE);
                        fragment.lyricErrorContent.setText(R.string.lyrics_not_found);
                        break;
                }
            }
            // Only mode 0 uses createLyricDrawer; every other mode, including 5, gets the
            // subclass's buildDrawer.
            if (text.mode != 0) {
                scrollView.setLyricDrawer(buildDrawer(scrollView, text));
            } else {
                scrollView.setLyricDrawer(createLyricDrawer(scrollView, text));
            }
        }
    }

    public LyricViewCallback buildDrawer(LyricView scrollView, LyricText text) {
        return null;
    }

    public IntentFilter getIntentFilter() {
        return null;
    }

    /**
     * Unregistering first leaves owner null, so a fresh receiver is always made; with a filter
     * that has no actions nothing stays registered.
     */
    public void registerReceiver() {

        unregisterReceiver();
        IntentFilter intentFilter = getIntentFilter();
        if (intentFilter.countActions() != 0) {
            if (((MultiBroadcastReceiver) this.owner) == null) {
                this.owner = new MultiBroadcastReceiver(8, this);
            }
            ((ContextHost) this.state).registerReceiver(
                    (MultiBroadcastReceiver) this.owner, intentFilter);
        }
    }

    public void unregisterReceiver() {
        MultiBroadcastReceiver multiBroadcastReceiver = (MultiBroadcastReceiver) this.owner;
        if (multiBroadcastReceiver != null) {
            // Android throws IllegalArgumentException for a receiver that is not registered; it is
            // ignored so this method can be called repeatedly.
            try {
                ((ContextHost) this.state).unregisterReceiver(multiBroadcastReceiver);
            } catch (IllegalArgumentException e) {
            }
            // Cleared whether or not the call succeeded, so the next registerReceiver starts
            // fresh.
            this.owner = null;
        }
    }

    public void clearState() {
    }

    /**
     * Checks and then decrypts a message whose last 16 bytes are the tag. The check uses a key
     * block from state at counter 0; decryption uses owner, starting at its counter a and adding
     * one per 64-byte block. On return the caller's buffer limit stays 16 bytes shorter, excluding
     * the tag.
     */
    public byte[] decryptAead(
            ByteBuffer byteBuffer, byte[] nonce, byte[] associatedData)
            throws GeneralSecurityException {
        // Fewer than 16 bytes cannot hold the tag, so the message goes to
        // ThrowHelper.throwSecurityException.
        if (byteBuffer.remaining() < 16) {
            ThrowHelper.throwSecurityException("ciphertext too short");
            return null;
        }
        byte[] digest = new byte[32];
        byte[] tag = new byte[16];
        int i = byteBuffer.position();
        // Reads the tag from the end, then restores the position and lowers the limit so later
        // reads see only the ciphertext.
        byteBuffer.position(byteBuffer.limit() - 16);
        byteBuffer.get(tag);
        byteBuffer.position(i);
        byteBuffer.limit(byteBuffer.limit() - 16);
        // Null associated data is treated as zero-length.
        if (associatedData == null) {
            associatedData = new byte[0];
        }
        // The tag covers the zero-padded associated data and ciphertext, followed by both lengths.
        try {
            vf1 ctr = (vf1) this.state;
            ByteBuffer keyBlock = ctr.d(0, nonce);
            // Only the first 32 bytes of the counter-0 block are kept, as the key passed with the
            // MAC input to x11.k.
            keyBlock.get(digest);
            int adLength = associatedData.length;
            // Rounds up to a multiple of 16. Example: 5 bytes of associated data pad to 16 and 20
            // bytes of ciphertext pad to 32; with 16 more for the two lengths the MAC input is 64
            // bytes.
            int paddedAdLength = ((adLength % 16) == 0 ? 0 : 16 - (adLength % 16)) + adLength;
            int ctLength = byteBuffer.remaining();
            int paddedCtLength = ((ctLength % 16) == 0 ? 0 : 16 - (ctLength % 16)) + ctLength;
            int macInputLength = paddedCtLength + paddedAdLength + 16;
            // Little-endian order applies to the two putLong length fields; the zeros from
            // allocation supply the padding.
            ByteBuffer macInput = ByteBuffer.allocate(macInputLength).order(ByteOrder.LITTLE_ENDIAN);
            macInput.put(associatedData);
            macInput.position(paddedAdLength);
            macInput.put(byteBuffer);
            macInput.position(paddedCtLength + paddedAdLength);
            macInput.putLong((long) adLength);
            macInput.putLong((long) ctLength);
            // MessageDigest.isEqual compares the full tag; on a mismatch nothing is decrypted.
            if (!MessageDigest.isEqual(x11.k(digest, macInput.array()), tag)) {
                throw new GeneralSecurityException("invalid MAC");
            }
        } catch (GeneralSecurityException e) {
            // Any failure during the check, including from the cipher calls, surfaces as
            // AEADBadTagException.
            throw new AEADBadTagException(e.toString());
        }
        // Rewinds because building the MAC input consumed the ciphertext.
        byteBuffer.position(i);
        vf1 ctr2 = (vf1) this.owner;
        ByteBuffer plaintext = ByteBuffer.allocate(byteBuffer.remaining());
        // The nonce length is checked against ctr2.b() only after the tag; a wrong length fails
        // here with GeneralSecurityException.
        if (nonce.length != ctr2.b()) {
            int expectedLength = ctr2.b();
            StringBuilder sb = new StringBuilder(String.valueOf(expectedLength).length() + 36);
            throw new GeneralSecurityException(
                    a3_2.i(expectedLength, "The nonce length (in bytes) must be ", sb));
        }
        int remaining = byteBuffer.remaining();
        int fullBlocks = remaining / 64;
        // Runs fullBlocks + 1 times, and the last pass takes the remainder. Example: 150 bytes
        // give blocks 0 and 1 of 64 bytes and block 2 of 22; 128 bytes give a final pass of 0
        // bytes.
        for (int block = 0; block < fullBlocks + 1; block++) {
            ByteBuffer keyStream = ctr2.d(ctr2.a + block, nonce);
            if (block == fullBlocks) {
                rq1.F(plaintext, byteBuffer, keyStream, remaining % 64);
            } else {
                rq1.F(plaintext, byteBuffer, keyStream, 64);
            }
        }
        return plaintext.array();
    }
    /**
     * Size of one item, in the same unit as the widths passed to countWrappedRows and rowOffset.
     */
    public int rowLength(int row) {
        return 0;
    }

    /**
     * Packs items 0 to width-1 greedily into lines of capacity availableWidth and returns how many
     * lines they fill before the line holding item width. Example: all sizes 2, capacity 5, width
     * 3: totals run 2, 4, then 6 overflows, counting 1 and restarting at 2; item 3 fits (2 + 2 =
     * 4), so the result is 1.
     */
    public int countWrappedRows(int width, int availableWidth) {
        int availableHeight = 0;
        int measuredHeight = 0;
        int currentLineHeight = rowLength(width);
        for (int row = 0; row < width; row++) {
            int rowHeight = rowLength(row);
            measuredHeight += rowHeight;
            // An exact fill closes the line with nothing carried over; an overflow closes it and
            // the overflowing item starts the next line.
            if (measuredHeight == availableWidth) {
                availableHeight++;
                measuredHeight = 0;
            } else if (measuredHeight > availableWidth) {
                availableHeight++;
                measuredHeight = rowHeight;
            }
        }
        // Item width starts a new line if it does not fit after the carried total.
        if (measuredHeight + currentLineHeight > availableWidth) {
            availableHeight++;
        }
        return availableHeight;
    }
    /**
     * Returns where item row starts within its line under the same packing as countWrappedRows, or
     * 0 when it begins a line. Example: all sizes 2, width 5: row 1 returns 2, while row 2 returns
     * 0 because 4 + 2 exceeds 5.
     */
    public int rowOffset(int row, int width) {
        int rowHeight = rowLength(row);
        // An item as wide as the whole line always starts at 0, so the scan is skipped.
        if (rowHeight != width) {
            int measuredHeight = 0;
            for (int index = 0; index < row; index++) {
                int x = rowLength(index);
                measuredHeight += x;
                if (measuredHeight == width) {
                    measuredHeight = 0;
                } else if (measuredHeight > width) {
                    measuredHeight = x;
                }
            }
            if (measuredHeight + rowHeight <= width) {
                return measuredHeight;
            }
        }
        return 0;
    }
    /**
     * Only owner is cleared; the second array the constructor put in state is left as it is.
     */
    public void clearRows() {
        ((SparseIntArray) this.owner).clear();
    }

    public void drawOn(Canvas canvas) {
    }

    /**
     * Wraps this, the request and the callback in a SubtitleTrack and attaches it to the i00 in
     * owner through qc1 with h00.h, the same pattern the kind-3 constructor uses.
     */
    public void loadAsync(l00 request, k00 callback) {
        media.SubtitleTrack stateHandler = new media.SubtitleTrack(8, this, request, callback);
        i00 future = (i00) this.owner;
        future.c(new qc1(future, 0, stateHandler), h00.h);
    }

    /**
     * Passes a new plain Exception to b on the i00 in owner.
     */
    public void failFuture() {
        ((i00) this.owner).b(new Exception());
    }

    /**
     * Uses ==, so only the very Context instance of the view counts.
     */
    @Override
    public boolean isLyricAvailable(Context context) {
        return ((LyricView) this.owner).getContext() == context;
    }

    /**
     * Shows the loading text only while the request is still the one tagged on the view.
     */
    @Override
    public void onLyricRequested(LyricRequest request) {
        LyricView scrollView = (LyricView) this.owner;
        if (ViewUtils.objectsEqual(request, scrollView.getTag(R.id.lyric_view_tag))) {
            scrollView.setLyricDrawer(new LyricTextDrawer(scrollView.getContext().getString(R.string.lyric_loading), null));
        }
    }

    /**
     * Returns true and tags the view with the request when it differs from the current tag; a
     * repeated request returns false and leaves the tag. onLyricRequested and onLyricLoaded later
     * match against this tag.
     */
    @Override
    public boolean isLyricPending(LyricRequest request) {
        LyricView target = (LyricView) this.owner;
        if (ViewUtils.objectsEqual(target.getTag(R.id.lyric_view_tag), request)) {
            return false;
        }
        target.setTag(R.id.lyric_view_tag, request);
        return true;
    }

    /**
     * The throwable always goes to b on owner; msg and e are forwarded to zzt.zzh().g only when
     * the flag read through zzba.zzc() for xl_2.L8 is true.
     */
    public void reportError(String msg, Throwable e) {
        ((i00) this.owner).b(e);
        if (((Boolean) zzba.zzc().a(xl_2.L8)).booleanValue()) {
            zzt.zzh().g(msg, e);
        }
    }

    /**
     * Inflates once, with a LayoutInflater from the Context in owner, and caches the View in
     * state; later calls return the cached view.
     */
    public View getOrCreateView(boolean attach) {
        if (((View) this.state) == null) {
            LayoutInflater inflater = LayoutInflater.from((Context) this.owner);
            this.state = inflateView(inflater);
        }
        return (View) this.state;
    }

    public View inflateView(LayoutInflater layoutInflater) {
        return null;
    }

    /**
     * Items that are not SupportMenuItem pass through unchanged. Others get one
     * MenuItemWrapperICS each, cached in a lazily created SimpleArrayMap in state, so the same
     * item always maps to the same wrapper.
     */
    public MenuItem wrapMenuItem(MenuItem menuItem) {
        if (!(menuItem instanceof androidx.core.internal.view.SupportMenuItem)) {
            return menuItem;
        }
        androidx.core.internal.view.SupportMenuItem supportItem = (androidx.core.internal.view.SupportMenuItem) menuItem;
        if (((androidx.collection.SimpleArrayMap) this.state) == null) {
            this.state = new androidx.collection.SimpleArrayMap();
        }
        MenuItem orDefault = (MenuItem) ((androidx.collection.SimpleArrayMap) this.state).getOrDefault(supportItem, null);
        if (orDefault != null) {
            return orDefault;
        }
        MenuItemWrapperICS wrapper = new MenuItemWrapperICS((Context) this.owner, supportItem);
        ((androidx.collection.SimpleArrayMap) this.state).put(supportItem, wrapper);
        return wrapper;
    }

    /**
     * owner pairs the signals of a running special effect with the action that completes it.
     * The action runs only when this signal was actually removed and the set became empty, so
     * repeat calls or remaining entries do not trigger it.
     */
    public void releaseFragment() {
        Pair<java.util.Set, Runnable> effect = (Pair<java.util.Set, Runnable>) this.owner;
        if (effect.first.remove((CancellationSignal) this.state) && effect.first.isEmpty()) {
            effect.second.run();
        }
    }

    public boolean handleTouch(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Loads once: after a non-null result is stored in state, later calls return it without
     * touching the given context.
     */
    public Object loadRemoteCreator(Context context) throws CreatorException {
        if (this.state == null) {
            Checks.checkNotNull(context);
            AtomicBoolean flag = services.ServicesUtil.sharedFlag;
            Context remoteContext = null;
            try {
                // Flag value 3 combines Context.CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY;
                // including code is what lets the returned context's class loader load classes
                // from that package.
                remoteContext = context.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // A missing package is caught above and reported here as CreatorException.
            if (remoteContext == null) {
                throw new CreatorException("Could not get remote context.");
            }
            try {
                // The class name comes from owner; its no-argument instance is cast to IBinder and
                // handed to createCreator.
                this.state = createCreator((IBinder) remoteContext.getClassLoader().loadClass((String) this.owner).newInstance());
            } catch (ClassNotFoundException e) {
                throw new CreatorException("Could not load creator class.", e);
            } catch (InstantiationException e2) {
                throw new CreatorException("Could not instantiate creator.", e2);
            } catch (IllegalAccessException e3) {
                throw new CreatorException("Could not access creator.", e3);
            }
        }
        return this.state;
    }

    public Object createCreator(IBinder iBinder) {
        return null;
    }

    public vf1 createCipher(int counter, byte[] nonce) {
        return null;
    }
}
