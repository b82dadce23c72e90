/*
 * Bus event: the video queue's play mode changed; listeners read the mode back from the queue.
 */
package playerevent;

public final class PlayModeChangedEvent {
}
