/*
 * Plain holder for an enabled flag and two MusicSet values.
 */
package app.listeners;

import app.equalizer2.MusicSet;

public final class PlaybackOptions {
    public boolean enabled;
    public MusicSet primary;
    public MusicSet secondary;
}
