/*
 * Empty implementation of QueueListener that declares no members.
 */
package player;

public class DefaultQueueListener implements QueueListener {
}
