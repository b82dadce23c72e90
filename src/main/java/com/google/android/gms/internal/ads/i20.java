/*
 * One class with two roles, as the build merged them:
 * - a subtitle cue (built empty): shown from b to c, with the text d; v and w link it to the cue
 *   before and after, so the parsers hand back a chain of cues;
 * - a media data source of the ads SDK (built from a prefix reader, its length and an inner
 *   source): the prefix is read before the inner source. No ad media is read here.
 */
package com.google.android.gms.internal.ads;

public final class i20 implements lj1 {
    public long b;
    public long c;
    public Object d;
    public Object v;
    public Object w;

    public final Object prefix;
    public final int prefixLength;
    public final lj1 inner;

    public i20() {
        this.prefix = null;
        this.prefixLength = 0;
        this.inner = null;
    }

    public i20(Object prefix, int prefixLength, lj1 inner) {
        this.prefix = prefix;
        this.prefixLength = prefixLength;
        this.inner = inner;
    }

    /** Sets the cue's text. */
    public final void c(String text) {
        this.d = text;
    }
}
