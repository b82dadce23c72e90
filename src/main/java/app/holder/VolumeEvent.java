/*
 * Bus event: the music stream's volume was set to level (the video player's volume gesture and
 * the equalizer's volume bar set it and show it).
 */
package app.holder;

public final class VolumeEvent {
    public final int level;

    public VolumeEvent(int level) {
        this.level = level;
    }
}
