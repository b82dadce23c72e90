/*
 * Single-method callback told which index was selected.
 */
package app.music.view;

public interface IndexListener
{
    void onIndexSelected(final int index);
}
