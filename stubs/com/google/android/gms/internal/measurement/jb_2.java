/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public class jb_2 {

    /** The base flags of the snapshot. */
    public gb_2 a;

    /** The snapshot's configuration (tokens, version and overrides). */
    public cb_2 b;
}
