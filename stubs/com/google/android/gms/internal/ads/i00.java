/*
 * Stand-in for the settable future of the Google Mobile Ads SDK (its obfuscated i00): a sets its
 * value, b fails it, c adds a listener.
 */
package com.google.android.gms.internal.ads;

import androidx.concurrent.futures.AbstractResolvableFuture;

import java.util.concurrent.Executor;

public class i00 extends AbstractResolvableFuture {
    public boolean a(Object value) {
        return set(value);
    }

    public boolean b(Throwable error) {
        return setException(error);
    }

    public void c(Runnable listener, Executor executor) {
        addListener(listener, executor);
    }
}
