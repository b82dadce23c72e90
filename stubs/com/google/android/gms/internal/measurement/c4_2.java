/*
 * Stand-in for a flag holder of Firebase analytics' measurement code (its obfuscated c4_2); a()
 * loads its flags. Collection is off: there is nothing to load.
 */
package com.google.android.gms.internal.measurement;

public class c4_2 {
    public static void a() {
    }
}
