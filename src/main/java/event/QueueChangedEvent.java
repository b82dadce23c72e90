/*
 * Tells the play-queue listeners that the order of the queue was changed by hand (a row dragged
 * in a queue screen).
 */
package event;

public final class QueueChangedEvent {
}
