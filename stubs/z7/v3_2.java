/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public class v3_2 {

    public Object N() {
        return null;
    }

    public Object e() {
        return null;
    }

    public Object B;

    public Object c;

    public Object a;

    public Object e0() {
        return null;
    }

    public Object z;

    public Object w;

    public Object y;

    public Object v;

    public Object d;

    public Object I;

    public Object J;

    public Object b() {
        return null;
    }

    public Object D;

    public Object d() {
        return null;
    }
}
