/*
 * Stand-in for the flag source of Google Analytics for Firebase measurement that a flag (mc_2.h)
 * reads: z() tells whether its cached value must be dropped. Collection is off: never.
 */
package com.google.android.gms.internal.measurement;

public class FlagSource {
    public boolean z() {
        return false;
    }
}
