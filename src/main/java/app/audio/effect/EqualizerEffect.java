/*
 * Wraps the platform Equalizer on one session, with five bands whose levels are kept in bandLevels
 * so that a recreated equalizer gets the last levels back. Levels are stored even while no
 * equalizer exists and are pushed as shorts once one does.
 */
package app.audio.effect;

import android.media.audiofx.Equalizer;
import android.util.Log;

import java.util.Arrays;

import util.Logger;

public class EqualizerEffect extends AudioEffectBase {
    /**
     * These are only the reported band frequencies; the platform equalizer's own band layout is
     * not read, and bands are addressed by index 0 to 4.
     */
    public static final int[] bandFrequencies = {60, 230, 910, 3600, 14000};

    private final int[] bandLevels = new int[bandFrequencies.length];

    private Equalizer equalizer;

    @Override
    protected void releaseEffect() {
        if(equalizer!=null) {
            try {
                equalizer.setEnabled(false);
            } catch (Exception e) {
                Logger.logError("AudioEffect", e);
            }
            try {
                equalizer.release();
            } catch (Exception e) {
                Logger.logError("AudioEffect", e);
            }
            equalizer = null;
        }
    }

    @Override
    protected boolean isCreated() {
        return equalizer!=null;
    }

    @Override
    protected void createEffect() {
        try {
            equalizer = new Equalizer(1000, sessionId);
            equalizer.setEnabled(true);
            // Passing bandLevels itself skips the copy in setBandValues and just reapplies the
            // stored levels.
            setBandValues(bandLevels);
        } catch (Exception e) {
            Logger.logError("AudioEffect", e);
            releaseEffect();
        }
    }

    /**
     * The index wraps; for example, band 7 gives 7 % 5 = 2, which is 910.
     */
    public int getBandFrequency(int band) {
        return bandFrequencies[band % bandFrequencies.length];
    }

    public int getBandCount() {
        return bandFrequencies.length;
    }

    public int getBandLevel(int band) {
        return bandLevels[band % bandLevels.length];
    }

    /**
     * Out-of-range bands are ignored. The (short) cast keeps only the low 16 bits, so gains
     * outside -32768..32767 wrap.
     */
    public void setBandLevel(int band, int gain) {
        if (band >= 0 && band < bandLevels.length) {
            bandLevels[band] = gain;
            if(equalizer!=null) {
                try {
                    equalizer.setBandLevel((short) band, (short) gain);
                } catch (Exception e) {
                    Logger.logError("AudioEffect", e);
                }
            }
        }
    }

    /**
     * gains must hold at least five entries, because arraycopy runs outside the try and would
     * throw.
     */
    public void setBandValues(int[] gains) {
        if (Logger.debugEnabled) {
            Log.e("AudioEffect", getClass().getSimpleName() + " setBandValues :" + Arrays.toString(gains));
        }
        if (gains!=bandLevels) {
            System.arraycopy(gains, 0, bandLevels, 0, bandLevels.length);
        }
        if(equalizer!=null) {
            try {
                for (short i = 0; i < 5; i++) {
                    equalizer.setBandLevel(i, (short) getBandLevel(i));
                }
            } catch (Exception e) {
                Logger.logError("AudioEffect", e);
            }
        }
    }
}
