/*
 * Stand-in for the User Messaging Platform (consent) SDK's caching provider (R8 name z6_2): wraps
 * another provider and hands out the same object on every call.
 */
package com.google.android.gms.internal.consent_sdk;

public final class z6_2 {
    private final Object source;
    private Object instance;
    private boolean made;

    private z6_2(Object source) {
        this.source = source;
    }

    /** Wraps source; a source that is already a caching provider is returned as it is. */
    public static z6_2 a(Object source) {
        if (source instanceof z6_2) {
            return (z6_2) source;
        }
        return new z6_2(source);
    }

    public synchronized Object zzb() {
        if (!made) {
            instance = source instanceof w5_2 ? ((w5_2) source).zzb() : source;
            made = true;
        }
        return instance;
    }
}
