/*
 * Holds a single pending flag, false until set.
 */
package app.update2;

public class UpdateFlag {

    private boolean pending;


    public boolean getPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
