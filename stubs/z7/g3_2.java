/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public class g3_2 {

    public Object A() {
        return null;
    }

    public Object b;

    public Object v;

    public com.google.android.gms.internal.ads.y5_2 x;
}
