/*
 * Static pass-throughs to the AudioEffectController singleton for input gain and loudness: apply
 * releases the input gain, and the setters forward the enabled flag and level.
 */
package audio.effects;

import app.audio.effect.AudioEffectController;
import app.audio.effect.LoudnessEffect;

public abstract class BassBoostBridge {
    /**
     * Copied from LoudnessEffect.supported once, when this class is initialized.
     */
    public static final boolean supported = LoudnessEffect.supported;

    public static void apply() {
        AudioEffectController.getInstance().releaseInputGain();
    }

    public static void setEnabled(boolean enabled) {
        AudioEffectController.getInstance().setLoudnessEnabled(enabled);
    }

    public static void setLevel(float level) {
        AudioEffectController.getInstance().setInputGain(level);
    }

}
