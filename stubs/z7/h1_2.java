/*
 * Stand-in for the central object of Google Analytics for Firebase measurement (R8 name
 * z7.h1_2): the application context (a), the logger (w) and the default data collection setting
 * (P), with the checks (i, j, k, l) that a component exists. Collection stays off: c() answers
 * false, so nothing is measured or uploaded.
 */
package z7;

import android.content.Context;

public final class h1_2 {
    private static volatile h1_2 instance;

    public final Context a;
    public final r0_2 w = new r0_2();
    public final h2_2 D = new h2_2(this);
    public final e1_2 x = new e1_2();
    public final x0_2 v = new x0_2();
    public final g_2 d = new g_2();
    public final b4_2 z = new b4_2();
    public final l3_2 L = new l3_2(null);
    public final Object B = new Object();
    /** The default data collection setting, or null when none was set. */
    public Boolean P;

    private h1_2(Context context) {
        this.a = context;
    }

    /** The one instance for the application of context; the other arguments are not used. */
    public static h1_2 r(Context context, Object parameters, Object initTime, Object extras) {
        if (instance == null) {
            synchronized (h1_2.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new h1_2(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    /** The upload client. */
    public z2_2 o() {
        return new z2_2();
    }

    /** Whether measurement collects data: never, in this stand-in. */
    public boolean c() {
        return false;
    }

    public static void i(Object component) {
        check(component);
    }

    public static void j(Object component) {
        check(component);
    }

    public static void k(Object component) {
        check(component);
    }

    public static void l(Object component) {
        check(component);
    }

    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
