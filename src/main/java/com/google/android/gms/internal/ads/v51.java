/*
 * One class with several small roles, as the build merged them; a, b and c are its three slots.
 * - kind 14, a queue filter: each queued song by artist a is given artist c, and the filter tells
 *   whether it changed that song (used when an artist is renamed);
 * - kind 15, a view visitor: every view tagged a is added to the list c;
 * - with no kind, a holder: the review cache keeps the review manager in b and the review info in
 *   c, and the exit-ad settings keep their dialog options in c.
 * f is the future resolver hook of a role that no caller builds; it attaches nothing.
 */
package com.google.android.gms.internal.ads;

import android.view.View;

import java.util.List;

import app.core2.PageAdvanceListener;
import app.equalizer2.Music;
import app.task.Filter;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class v51 implements Filter, PageAdvanceListener {
    public final int kind;
    public Object a;
    public Object b;
    public Object c;

    public v51() {
        this.kind = 0;
    }

    public v51(Object a, int kind, Object c) {
        this.kind = kind;
        this.a = a;
        this.c = c;
    }

    @Override
    public boolean test(Music song) {
        if (kind == 14 && a != null && a.equals(song.artist)) {
            song.artist = (String) c;
            return true;
        }
        return false;
    }

    @Override
    public boolean advance(View view) {
        if (kind == 15 && a != null && a.equals(view.getTag())) {
            ((List) c).add(view);
        }
        return false;
    }

    public Object f(CallbackToFutureAdapter.Completer completer) {
        return null;
    }
}
