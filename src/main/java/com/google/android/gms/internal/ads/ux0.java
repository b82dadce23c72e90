/*
 * A pair of strings with two uses: renaming a genre in the play queue (a is the old name, b the
 * new one: test gives each queued song of genre a the genre b and tells whether it did), and the
 * partner name and version that the ad measurement is told.
 */
package com.google.android.gms.internal.ads;

import app.equalizer2.Music;
import app.task.Filter;

public final class ux0 implements Filter {
    public final String a;
    public final String b;

    public ux0(String a, String b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public boolean test(Music song) {
        if (a != null && a.equals(song.genre)) {
            song.genre = b;
            return true;
        }
        return false;
    }
}
