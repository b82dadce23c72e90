/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package v9;

/** A result slot: m stores a value, o receives a finished slot. */
public class r_2 {
    public Object value;

    public void m(Object value) {
        this.value = value;
    }

    public void o(Object result) {
    }
}
