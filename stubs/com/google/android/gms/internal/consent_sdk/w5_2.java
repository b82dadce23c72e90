/*
 * Stand-in for a provider of the User Messaging Platform (consent) SDK's internal object graph
 * (R8 name w5_2). Built with a kind and the object it hands out; kind 6 starts empty and takes
 * its delegate provider later through b, which may be set once. No consent form is ever built
 * here: the stand-in reports that no consent is required.
 */
package com.google.android.gms.internal.consent_sdk;

public final class w5_2 {
    public final int a;
    /** The held object, or for a delegating provider the provider it forwards to. */
    public Object b;

    public w5_2(int kind, Object value) {
        this.a = kind;
        this.b = value;
    }

    public w5_2(int kind) {
        this(kind, null);
    }

    /** Returns the held object; a delegating provider asks its delegate. */
    public Object zzb() {
        Object value = b;
        if (value instanceof z6_2) {
            return ((z6_2) value).zzb();
        }
        if (value instanceof w5_2) {
            return ((w5_2) value).zzb();
        }
        return value;
    }
}
