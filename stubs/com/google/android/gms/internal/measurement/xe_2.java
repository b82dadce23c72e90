/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public final class xe_2 {
    private static nf_2 installed;

    /** The current context. */
    public static mf_2 b() {
        return new mf_2();
    }

    /** Installs value under the context and returns the value it replaced. */
    public static synchronized nf_2 a(mf_2 context, nf_2 value) {
        nf_2 previous = installed;
        installed = value;
        return previous;
    }
}
