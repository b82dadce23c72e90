/*
 * Wraps a platform Equalizer on the session with five band levels. The levels are kept in
 * bandLevels so create can apply them to each new instance, and setBandLevels writes them to the
 * live equalizer when one exists. The inherited isActive applies, so enabled plus a non-zero
 * session id is enough to create it.
 */
package app.platform;

import android.media.audiofx.Equalizer;

public final class GraphicEqualizer extends EffectController {
    public static final int[] BAND_FREQUENCIES = { 60, 230, 910, 3600, 14000 };
    public final int[] bandLevels;
    public Equalizer equalizer;

    public GraphicEqualizer() {
        super();
        bandLevels = new int[5];
    }

    @Override
    public final void release() {
        if (equalizer != null) {
            try {
                equalizer.setEnabled(false);
            } catch (Exception e) {
            }
            try {
                equalizer.release();
            } catch (Exception e) {
            }
            equalizer = null;
        }
    }

    @Override
    public final boolean isCreated() {
        return equalizer != null;
    }

    @Override
    public final void create() {
        try {
            equalizer = new Equalizer(1000, sessionId);
            equalizer.setEnabled(true);

            // Passing bandLevels itself skips the copy in setBandLevels, which then only pushes
            // the stored levels.
            setBandLevels(bandLevels);
        } catch (Exception e) {
            release();
        }
    }

    public final void setBandLevels(int[] levels) {
        if (levels != bandLevels) {
            // Copies five entries; a shorter array throws here, outside the try.
            System.arraycopy(levels, 0, bandLevels, 0, bandLevels.length);
        }
        if (equalizer != null) {
            try {
                for (int i = 0; i < 5; i++) {
                    equalizer.setBandLevel((short) i, (short) bandLevels[i % bandLevels.length]);
                }
            } catch (Exception e) {
            }
        }
    }
}
