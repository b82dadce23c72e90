/*
 * Stand-in for a protocol-buffer message of the Google Mobile Ads SDK (its obfuscated kl_2) that
 * holds the collected ad signals (H) and a nested state message (I).
 */
package com.google.android.gms.internal.ads;

public class kl_2 {
    public Object signals;
    public Object state;

    public void H(Object collectedSignals) {
        this.signals = collectedSignals;
    }

    public void I(Object newState) {
        this.state = newState;
    }
}
