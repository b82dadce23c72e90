/*
 * Stand-in for the future callback of the Google Mobile Ads SDK (its obfuscated pc1): g gets the
 * result of a finished future, t its failure.
 */
package com.google.android.gms.internal.ads;

public interface pc1 {
    void g(Object result);

    void t(Throwable error);
}
