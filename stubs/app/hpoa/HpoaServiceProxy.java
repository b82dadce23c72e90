/*
 * Stand-in for an internal class of Play Core that R8 moved into this package; it holds only the
 * members the program calls. Nothing is reported.
 */
package app.hpoa;

import android.os.IBinder;

public class HpoaServiceProxy {

    public HpoaServiceProxy(IBinder a0, String a1, int a2) {
    }
}
