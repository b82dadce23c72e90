/*
 * Stand-in for com.google.android.gms.ads.internal.client.zzba of the Google Mobile Ads SDK: it
 * hands out the flag reader, which here gives every flag its default value.
 */
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.rl_2;

public final class zzba {
    private static final FlagReader READER = new FlagReader();

    private zzba() {
    }

    public static FlagReader zzc() {
        return READER;
    }

    public static final class FlagReader {
        public Object a(rl_2 flag) {
            return flag.b;
        }
    }
}
