/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

/** A pending result: whether it is still open, its failure and whether it succeeded. */
public class jv0 {
    private boolean open = true;
    private boolean succeeded;
    private Throwable failure;

    public boolean zzb() {
        return open;
    }

    public void a(Throwable throwable) {
        failure = throwable;
    }

    public void zzd(boolean success) {
        succeeded = success;
        open = false;
    }
}
