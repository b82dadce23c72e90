/*
 * Two mutable flags; TabManager's default construction sets enabled true.
 */
package app.db;

public final class ToggleState {
    public boolean enabled;
    public boolean forced;
}
