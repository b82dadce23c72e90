/*
 * Bus event: a subtitle setting (colour, size or on/off) changed; the subtitle views read the new
 * values back from the settings.
 */
package app.model;

public final class SubtitleChangedEvent {
}
