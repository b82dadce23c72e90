/*
 * Pairs an optional Surface with an int mode that callers read back through getSurfaceType. Each
 * static factory fixes one mode value from 0 to 4, and only the modes 1 and 2 factories carry a
 * surface. attach gives the stored surface to a MediaPlayer, and detach clears the player's
 * display.
 */
package app.audio;

import android.media.MediaPlayer;
import android.view.Surface;

public class DisplayTarget implements PlayerDisplay {
    private final int mode;
    private final Surface surface;

    public DisplayTarget(Surface surface, int mode) {
        this.surface = surface;
        this.mode = mode;
    }

    public static DisplayTarget createHidden() {
        return new DisplayTarget(null, 4);
    }

    public static DisplayTarget createDefault() {
        return new DisplayTarget(null, 0);
    }

    public static DisplayTarget createForSurface(Surface surface) {
        return new DisplayTarget(surface, 1);
    }

    public static DisplayTarget createMuted() {
        return new DisplayTarget(null, 3);
    }

    public static DisplayTarget createSurfaceMode(Surface surface) {
        return new DisplayTarget(surface, 2);
    }

    @Override
    public void attach(MediaPlayer mediaPlayer) {
        // For targets built with a null surface, as by createHidden, createDefault or createMuted,
        // this passes null to setSurface.
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void detach(MediaPlayer mediaPlayer) {
        mediaPlayer.setDisplay(null);
    }

    @Override
    public int getSurfaceType() {
        return mode;
    }
}
