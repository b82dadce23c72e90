/*
 * Stand-in for an internal class of the Pangle ad SDK's event log (the stored events that it
 * uploads in pages) that R8 merged into the program's code; it holds only the members the program
 * calls. Nothing is logged or uploaded here.
 */
package app.media;

import media.MediaItem;

/** One event table: its name and how a row becomes an item. */
public abstract class MediaSource {
    public abstract String getTableName();

    public abstract MediaItem createItem(String dataId, byte[] data, int priority, int retryCount);
}
