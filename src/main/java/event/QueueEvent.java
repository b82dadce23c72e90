/*
 * An event for the queue screen (FragmentQueue): a queue fragment that is not in front runs its
 * DismissTask once it is ready.
 */
package event;

public final class QueueEvent {
}
