/*
 * Play-queue filter for a renamed set, picked by kind: kind 1 gives each queued song of genre a the
 * genre b, kind 2 gives each queued song of album a the album b; test tells whether it changed the
 * song.
 */
package com.google.android.gms.internal.ads;

import app.equalizer2.Music;
import app.task.Filter;

public final class ib0 implements Filter {
    public final String a;
    public final String b;
    public final int kind;

    public ib0(String a, String b, int kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public boolean test(Music song) {
        if (a == null) {
            return false;
        }
        if (kind == 1 && a.equals(song.genre)) {
            song.genre = b;
            return true;
        }
        if (kind == 2 && a.equals(song.album)) {
            song.album = b;
            return true;
        }
        return false;
    }
}
