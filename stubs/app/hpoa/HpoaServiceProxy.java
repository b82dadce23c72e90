/*
 * Stand-in for an internal class of Play Core that R8 moved into this package; it holds only the
 * members the program calls. Nothing is reported.
 */
package app.hpoa;

import android.os.IBinder;

public class HpoaServiceProxy extends com.google.android.gms.internal.measurement.j5 implements HpoaService {
    public HpoaServiceProxy(IBinder a0, String a1, int a2) {
        super(a0, a1);
    }
}
