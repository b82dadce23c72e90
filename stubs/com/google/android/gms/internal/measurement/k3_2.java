/*
 * Stand-in for a text measurement flag of Google Play services (its obfuscated k3_2): empty.
 */
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class k3_2 {
    public static final Supplier<Object> a = () -> "";
}
