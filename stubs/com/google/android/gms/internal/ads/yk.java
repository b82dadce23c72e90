/*
 * Stand-in for a protocol-buffer message of the Google Mobile Ads SDK (its obfuscated yk) that
 * holds a light-theme flag and a colour; A() starts a builder for a new one. No ads load here.
 */
package com.google.android.gms.internal.ads;

public class yk {
    private boolean lightTheme;
    private int color;

    public static sq1 A() {
        return new sq1(new yk());
    }

    public boolean z() {
        return lightTheme;
    }

    public void B(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }

    public void C(int color) {
        this.color = color;
    }
}
