/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class kw1 {

    /** Maps a value; the stand-in hands it back unchanged. */
    public Object apply(Object value) {
        return value;
    }
}
