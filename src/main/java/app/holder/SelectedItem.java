/*
 * Pairs a MediaItem with a selection flag; both fields are final once constructed.
 */
package app.holder;

import media.MediaItem;

public final class SelectedItem {
    public final MediaItem item;
    public final boolean selected;

    public SelectedItem(MediaItem item, boolean selected) {
        this.item = item;
        this.selected = selected;
    }
}
