/*
 * Marker interface with no methods, implemented by DefaultQueueListener.
 */
package player;

public interface QueueListener {
}
