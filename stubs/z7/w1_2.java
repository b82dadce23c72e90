/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public class w1_2 implements Runnable {

    public w1_2(h2_2 a0, int a1) {
    }

    @Override
    public void run() {
    }
}
