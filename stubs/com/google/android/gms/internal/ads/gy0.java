/*
 * Stand-in for the screen-state tracker of the Google Mobile Ads SDK (its obfuscated gy0): b is
 * whether the screen is off, c the listeners told through a. No ads load here.
 */
package com.google.android.gms.internal.ads;

public class gy0 {
    public static final gy0 d = new gy0();
    public boolean b;
    public Object c;

    public void a(boolean screenOff, Object listeners) {
    }
}
