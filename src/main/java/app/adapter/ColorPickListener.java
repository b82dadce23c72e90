/*
 * Callback for colour dialogs: a preset swatch was chosen, or a custom picker was requested.
 */
package app.adapter;

public interface ColorPickListener {
    void onColorSelected(int selectedIndex);
    void onPickColor();
}
