/*
 * Bus event: the user left the app (home key or recent apps) while the video player was open; the
 * player screen then applies the background-play setting.
 */
package background;

public final class BackgroundPlayEvent {
}
