/*
 * Holds a single media item in a mutable public field.
 */
package app.model;

import media.MediaItem;

public final class AdWrapper {
    public MediaItem adUnit;
}
