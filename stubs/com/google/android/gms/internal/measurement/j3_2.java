/*
 * Stand-in for the holder of a measurement text flag of Google Play services (its obfuscated j3_2):
 * b.a.a is the flag's source (k3_2).
 */
package com.google.android.gms.internal.measurement;

public final class j3_2 {
    public static final j3_2 b = new j3_2();
    public final Source a = new Source();

    public static final class Source {
        public Object a = new k3_2();
    }
}
