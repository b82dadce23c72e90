/*
 * Told when the user picks a colour, with the picked colour.
 */
package listener;

public interface ColorChangeListener {
    void onColorChanged(int color);
}
