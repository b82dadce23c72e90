/*
 * Stand-in for the app metadata of Firebase analytics' measurement code (its obfuscated x8_2): t
 * is the app id. Collection is off, so no app is registered.
 */
package com.google.android.gms.internal.measurement;

public class x8_2 {
    public String t() {
        return null;
    }
}
