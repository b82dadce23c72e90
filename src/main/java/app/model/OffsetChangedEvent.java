/*
 * Bus event: the subtitle offset of the playing video changed, so the subtitle view syncs to the
 * play position at once.
 */
package app.model;

public final class OffsetChangedEvent {
}
