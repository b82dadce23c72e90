/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

import app.database.TaskHolder;

public class f5_2 implements w7.ValueSupplier {

    private final Object value;

    public f5_2(TaskHolder a0, int a1, Object a2) {
        value = a2;
    }

    /** The name given (kind 3); a source (kind 4) names no directory while collection is off. */
    @Override
    public Object get() {
        return value instanceof String ? value : null;
    }

    public Object c;

    public Object b;
}
