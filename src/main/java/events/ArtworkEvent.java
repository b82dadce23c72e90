/*
 * Tells the screen that asked for new artwork which picture was chosen: the request it made and
 * the picture's path, null when the artwork was reset. It goes to the play queue's listeners.
 */
package events;

import app.artwork.ArtworkCallback;

public final class ArtworkEvent {
    public final ArtworkCallback source;
    public final String path;

    public ArtworkEvent(ArtworkCallback source, String path) {
        this.source = source;
        this.path = path;
    }
}
