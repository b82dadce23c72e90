/*
 * Marks the listener of a RotateStepBar2 dial. The dial casts it to the equalizer screen and
 * schedules that screen's rotate task itself, so the listener needs no method of its own.
 */
package listener;

public interface RotateListener {
}
