/*
 * Stand-in for the splitting iterator of the Google Mobile Ads SDK (its obfuscated m71): it has
 * no pieces.
 */
package com.google.android.gms.internal.ads;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class m71 implements Iterator {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
