/*
 * Stand-in for a boolean measurement flag of Google Play services (its obfuscated i3_2): off.
 */
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class i3_2 {
    public static final Supplier<Object> a = () -> Boolean.FALSE;
}
