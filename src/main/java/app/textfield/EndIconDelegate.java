/*
 * The end icon of a text field that can animate into its other state.
 */
package app.textfield;

public interface EndIconDelegate {
    void animateIcon(boolean animate);
}
