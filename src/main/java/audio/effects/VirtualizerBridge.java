/*
 * Static pass-throughs to the AudioEffectController singleton: apply reopens the reverb, and the
 * setters go to the controller's reverb enabled and reverb preset calls.
 */
package audio.effects;

import app.audio.effect.AudioEffectController;

public abstract class VirtualizerBridge {

    public static void apply() {
        AudioEffectController.getInstance().reopenReverb();
    }

    public static void setEnabled(boolean enabled) {
        AudioEffectController.getInstance().setReverbEnabled(enabled);
    }

    public static void setStrength(int strength) {
        AudioEffectController.getInstance().setReverbPreset(strength);
    }

}
