/*
 * Posted on the event bus by VideoController when the first video engine stops at the end of its
 * list (or after one item, as the play mode says); the floating video window then closes.
 */
package playback.events;

public final class PlaybackCompleteEvent {
}
