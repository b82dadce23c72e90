/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

import app.database.TaskHolder;

public class f5_2 {

    public f5_2(TaskHolder a0, int a1, Object a2) {
    }

    public Object c;

    public Object b;
}
