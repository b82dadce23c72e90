/*
 * Stand-in for the loader of the measurement flag set of Google Play services (its obfuscated
 * a3_2); b.get() loads the set, which here holds nothing.
 */
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class a3_2 {
    public static final Supplier<Object> b = () -> null;
}
