/*
 * Stand-in for the holder of a measurement boolean flag of Google Play services (its obfuscated h3_2):
 * b.a.a is the flag's source (i3_2).
 */
package com.google.android.gms.internal.measurement;

public final class h3_2 {
    public static final h3_2 b = new h3_2();
    public final Source a = new Source();

    public static final class Source {
        public Object a = new i3_2();
    }
}
