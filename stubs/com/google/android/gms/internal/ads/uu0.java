/*
 * Stand-in for a callback interface of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls or implements.
 */
package com.google.android.gms.internal.ads;

public interface uu0 {
    Object zza_6(Object value);



    default Object filterVisibleItems(Object entities) {
        return null;
    }

    /** A second callback of the same SDK interface; the signal upload does not use it. */
    default void zza() {
    }
}
