/*
 * Asks the play-queue listeners to reload what they show of the queue.
 */
package event;

public final class RefreshEvent {
}
