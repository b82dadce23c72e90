/*
 * Plain mutable pair of a mode value and an enabled flag, with no logic of its own.
 */
package app.player;

/**
 * 播放标志位记录类。
 */
public final class PlaybackFlags {
    public int mode;
    public boolean enabled;
}
