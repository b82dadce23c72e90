/*
 * Wraps one final boolean active state, set at construction, read via getActive.
 */
package app.model;

public class ModeHolder {
    private final boolean active;

    public ModeHolder(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }
}
