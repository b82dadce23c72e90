/*
 * Stand-in for the measurement flag set of Google Play services (its obfuscated b3): f and h give
 * a numeric or text flag by id and name, which here always reads its default.
 */
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class b3 {
    public static final b3 a = new b3();

    public Supplier<Object> f(int id, String name, long defaultValue) {
        return () -> defaultValue;
    }

    public Supplier<Object> h(int id, String name, String defaultValue) {
        return () -> defaultValue;
    }
}
