/*
 * Posted to the play queue's listeners when songs of the library were changed (tags, covers,
 * hiding), so that the lists showing them load again.
 */
package event;

public final class ContentChangeEvent {
}
