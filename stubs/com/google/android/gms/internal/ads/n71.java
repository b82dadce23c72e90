/*
 * Stand-in for a text-splitting strategy of the Google Mobile Ads SDK (its obfuscated n71). It
 * splits nothing: the iterator it gives has no pieces.
 */
package com.google.android.gms.internal.ads;

import java.util.Iterator;

public class n71 {
    public Iterator h(Object splitter, CharSequence text) {
        return new m71();
    }
}
