/*
 * Posted to the play queue's listeners when the library was scanned again, so that the lists of
 * songs and sets load again.
 */
package event;

public final class LibraryChangeEvent {
}
