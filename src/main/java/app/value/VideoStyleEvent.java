/*
 * Posted on the event bus when the video library switches between its folder view (viewType 7)
 * and its file view (4), as stored under key_video_view_type; the hosts of the video lists swap
 * their list fragment on it.
 */
package app.value;

public final class VideoStyleEvent {
    public final int viewType;

    public VideoStyleEvent(int viewType) {
        this.viewType = viewType;
    }
}
