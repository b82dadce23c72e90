/*
 * Listener of a SelectableImageView's selected state: the toggle reports each change, flagged when
 * a click made it. The video equalizer screen implements it for its effect toggles.
 */
package app.background.task;

public interface SeekBarChangeListener {
    void setGroupEnabled(SelectableImageView toggleButton, boolean fromUser, boolean enabled);
}
