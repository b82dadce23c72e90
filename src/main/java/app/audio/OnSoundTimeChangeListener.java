/*
 * Told when the editor's preview has to give way, for instance to another player: a true
 * switch pauses the preview.
 */
package app.audio;

public interface OnSoundTimeChangeListener {
    void toggleSwitch(boolean isSwitchOn);
}
