/*
 * The listener of the image loader's connectivity watcher: the request manager whose monitor
 * guards the restart (lockOwner) and the tracker of its requests (holder, a GenericHolder).
 */
package app.subtitle;

public final class SubtitleTrack {
    public Object lockOwner;
    public Object holder;
}
