/*
 * Tells the settings pages that the shake sensitivity was changed in the shake-level dialog, so
 * the row's summary is read again.
 */
package app.dialog3;

public final class ShakeLevelEvent {
}
