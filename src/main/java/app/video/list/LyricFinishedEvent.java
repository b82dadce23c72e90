/*
 * Posted when a subtitle or lyric file has been chosen for the playing item, so that the screens
 * still open for choosing one close.
 */
package app.video.list;

public final class LyricFinishedEvent {
}
