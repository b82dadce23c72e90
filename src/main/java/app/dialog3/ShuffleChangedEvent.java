/*
 * Tells the play-queue listeners that the shuffle settings were changed in the shuffle dialog.
 */
package app.dialog3;

public final class ShuffleChangedEvent {
}
