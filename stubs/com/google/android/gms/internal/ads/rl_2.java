/*
 * Stand-in for a flag of the Google Mobile Ads SDK (its obfuscated rl_2): a setting with the value
 * it takes when no server configuration has changed it. Nothing changes it here.
 */
package com.google.android.gms.internal.ads;

public final class rl_2 {
    public final Object b;

    public rl_2(Object defaultValue) {
        this.b = defaultValue;
    }
}
