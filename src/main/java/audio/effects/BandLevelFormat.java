/*
 * Converts between equalizer slider values and band levels, formats a band's frequency as a short
 * label, and forwards band reads and writes to the AudioEffectController singleton.
 */
package audio.effects;

import app.audio.effect.AudioEffectController;

public abstract class BandLevelFormat {

    public static String formatLevel(int band) {
        int frequency=AudioEffectController.getInstance().getBandFrequency(band);
        // Below 1000 the raw number is returned; above it, thousands plus one truncated decimal
        // digit, for example 3600 gives "3.6k", 14000 gives "14k" and 1050 gives "1k".
        if (frequency < 1000) {
            return frequency + "";
        } else {
            int divisor = frequency % 1000;
            int fraction = (divisor / 100);
            if (fraction != 0) {
                return (frequency / 1000) + "." + fraction + "k";
            } else {
                return frequency / 1000 + "k";
            }
        }
    }

    public static int getBandCount() {
        return AudioEffectController.getInstance().getBandCount();
    }

    /**
     * Returns the controller's effect type, not a band index; AudioVisualizer compares it with 0
     * after a release.
     */
    public static int getCurrentBand() {
        return AudioEffectController.getInstance().getEffectType();
    }

    public static int toLevel(float value) {
        // Maps 0..1 onto -1500..1500: 0 gives -1500, 0.5 gives 0, 1 gives 1500; toFloat below is
        // the inverse, so 300 gives 0.6.
        return (int) ((value * 2.0F - 1.0F) * 1500.0F);
    }

    public static void reset() {
        AudioEffectController.getInstance().releaseSession();
    }

    public static void setBand(int band, int level) {
        AudioEffectController.getInstance().setBandLevel(band, level);
    }

    public static void setBands(int[] levels) {
        AudioEffectController.getInstance().setBandValues(levels);
    }

    public static void setBandsEnabled(boolean enabled) {
        AudioEffectController.getInstance().setEqualizerEnabled(enabled);
    }

    public static float toFloat(int level) {
        return ((level + 1500) / 2.0F) / 1500.0F;
    }

}
