/*
 * Wraps one final boolean enabled state, set at construction, read via getEnabled.
 */
package app.model;

public class ToggleHolder {
    private final boolean enabled;

    public ToggleHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
