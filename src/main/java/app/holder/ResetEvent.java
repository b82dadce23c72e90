/*
 * Bus event: the video queue played to its end (or ended on the order mode) and was cleared, so
 * the player screens close.
 */
package app.holder;

public final class ResetEvent {
}
