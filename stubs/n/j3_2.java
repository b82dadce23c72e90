/*
 * Stand-in for a seven-slot provider holder of the User Messaging Platform (consent) SDK's object
 * graph, which R8 merged with other holders of the same shape under the name n.j3_2. It only
 * keeps the seven objects it is built with, in the fields a, b, c, d, v, w and x, for the code
 * that reads them back.
 */
package n;

public final class j3_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object v;
    public final Object w;
    public final Object x;

    public j3_2(Object a, Object b, Object c, Object d, Object v, Object w, Object x) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.v = v;
        this.w = w;
        this.x = x;
    }
}
