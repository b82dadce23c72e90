/*
 * Stand-in for an R8-merged internal of the fragment library (R8 name s_2) that the program's
 * Dispatcher copies: x is the fragment host it works on, and L() has that host refresh its
 * fragments' state. Nothing in the program builds one.
 */
package androidx.fragment.app;

public class s_2 {
    public Host x;

    /** The fragment host; L() lets the next state change go through. */
    public static class Host {
        public boolean stateSaved;

        public void L() {
            stateSaved = false;
        }
    }
}
