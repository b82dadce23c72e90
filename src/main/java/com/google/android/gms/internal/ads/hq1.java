/*
 * One class with several small roles, picked by kind, plus throw helpers:
 * 9 (Consumer) tells each gift listener that the gift list was emptied (onCompletion);
 * 10 (Transformer) gives a lyric file's name, the key its index bar groups by;
 * 17 (Transformer) lists the transport contexts that have stored events; the program keeps no
 *    transport events, so the list is empty;
 * 24 (Transformer) takes the content uri out of a share or pick intent: its data, else the first
 *    item of its clip data, else its stream extra;
 * 26 (PairCallback) gives a queued video the subtitle path of the same video just changed.
 * g, l and n throw the errors that their callers name.
 */
package com.google.android.gms.internal.ads;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.function.Consumer;

import app.ads.receiver.OnCompletionListener;
import app.core2.Transformer;
import app.equalizer2.LrcFileInfo;
import app.playback.PairCallback;
import media.MediaItem;

public final class hq1 implements Consumer<Object>, Transformer, PairCallback {
    public final int kind;

    public hq1(int kind) {
        this.kind = kind;
    }

    /** "ViewPager with adapter ... requires a view id": the message is prefix, owner and suffix. */
    public static void g(Object owner, String suffix, String prefix) {
        throw new IllegalStateException(prefix + owner + suffix);
    }

    /** A protocol message could not be read. */
    public static void l(String message) {
        throw new IllegalArgumentException(message);
    }

    /** An index lies outside its range. */
    public static void n(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    @Override
    public void accept(Object listener) {
        if (kind == 9) {
            ((OnCompletionListener) listener).onCompletion();
        }
    }

    @Override
    public Object transform(Object input) {
        switch (kind) {
            case 10:
                return ((LrcFileInfo) input).name;
            case 17:
                return new ArrayList();
            case 24: {
                Intent intent = (Intent) input;
                Uri uri = intent.getData();
                if (uri == null) {
                    ClipData clip = intent.getClipData();
                    if (clip != null && clip.getItemCount() > 0) {
                        uri = clip.getItemAt(0).getUri();
                    }
                }
                if (uri == null) {
                    uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                }
                return uri;
            }
            default:
                return input;
        }
    }

    @Override
    public void onPairResult(Object stored, Object changed) {
        if (kind == 26) {
            ((MediaItem) stored).lrc = ((MediaItem) changed).lrc;
        }
    }
}
