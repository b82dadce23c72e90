/*
 * Tells the play-queue listeners that the "show directory" setting of the folder list changed.
 */
package app.event;

public final class ShowDirectoryEvent {
}
