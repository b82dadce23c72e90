/*
 * The state that a pooled object carries: released while it sits in its pool, in use once it has
 * been handed out. The pool sets it on acquire and release.
 */
package pool;

public final class StateVerifier {

    private volatile boolean released;

    public void setReleased(boolean released) {
        this.released = released;
    }

    public boolean isReleased() {
        return released;
    }
}
