/*
 * Stand-in for the completion listener of the Google Play services Tasks API (moved to this
 * package by R8).
 */
package subscriptions;

public interface CompletionListener {
}
