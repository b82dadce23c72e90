/*
 * Stand-in for the flag table of the Google Mobile Ads SDK (its obfuscated xl_2): the flags that
 * the SDK code in this program reads through zzba, with their default values.
 */
package com.google.android.gms.internal.ads;

public final class xl_2 {
    public static final rl_2 e = new rl_2(0);
    public static final rl_2 ag = new rl_2(false);
    public static final rl_2 y6 = new rl_2(false);
    public static final rl_2 C8 = new rl_2(false);
    public static final rl_2 F6 = new rl_2(false);
    public static final rl_2 G2 = new rl_2(false);
    public static final rl_2 L8 = new rl_2(false);
    public static final rl_2 N8 = new rl_2(false);
    public static final rl_2 V2 = new rl_2(false);
    public static final rl_2 Vb = new rl_2(false);
    public static final rl_2 hd = new rl_2(false);

    private xl_2() {
    }
}
