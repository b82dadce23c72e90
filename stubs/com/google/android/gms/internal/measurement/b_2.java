/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code (one named event with its time and origin); it holds only the members the
 * program calls. Collection is off: nothing is measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public class b_2 implements Cloneable {

    public final String name;
    public final long timestamp;
    public final String origin;

    public b_2(String name, long timestamp, String origin) {
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
    }

    @Override
    public b_2 clone() {
        return new b_2(name, timestamp, origin);
    }
}
