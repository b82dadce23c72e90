/*
 * Stand-in for a callback interface of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls or implements.
 */
package com.google.android.gms.internal.ads;

public interface xu0 {
    void zza() throws android.os.RemoteException;
}
