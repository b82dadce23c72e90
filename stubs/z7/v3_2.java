/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public class v3_2 {
    private final r0_2 logger = new r0_2();

    public Object N() {
        return null;
    }

    public e1_2 e() {
        return null;
    }

    public Object B;

    public m_2 c;

    public a1 a;

    public g_2 e0() {
        return null;
    }

    public b3 z;

    public Object w;

    public Object y;

    public Object v;

    public Object d;

    public Object I;

    public Object J;

    public r0_2 b() {
        return logger;
    }

    public final java.util.concurrent.atomic.AtomicBoolean D = new java.util.concurrent.atomic.AtomicBoolean();
    /** The measurement service the controller belongs to. */
    public h1_2 C;

    public static void T(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
    }

    public Object d() {
        return null;
    }
}
