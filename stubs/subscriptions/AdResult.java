/*
 * Stand-in for the task result of the Google Play services Tasks API (moved to this package by
 * R8).
 */
package subscriptions;

public class AdResult {
}
