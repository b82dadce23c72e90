/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

import collect.ArrayFlagList;
import collect.FlagList;

public class gb_2 {

    public FlagList a;

    public gb_2() {
        this(new ArrayFlagList(new java.util.ArrayList()));
    }

    public gb_2(FlagList a) {
        this.a = a;
    }
}
