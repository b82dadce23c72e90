/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package api;

public class SettleRunnable {

    public boolean posted;

    public Object behavior;

    public int targetState;

    public void settle(int a0) {
    }
}
