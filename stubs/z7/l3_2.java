/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public class l3_2 {

    public void E(long latency) {
    }

    public l3_2(v3_2 a0) {
    }

    public Object C() {
        return null;
    }
}
