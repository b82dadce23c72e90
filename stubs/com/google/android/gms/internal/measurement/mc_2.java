/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public class mc_2 {

    public static p5 i;

    public boolean e;

    public entity.CacheEntry a;

    public FlagSource h;

    public p5 g;
}
