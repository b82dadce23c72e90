/*
 * Static pass-throughs to the AudioEffectController singleton: reset calls releasePreset, and the
 * volume and enabled setters call the controller's bass-boost value and bass-boost enabled
 * methods.
 */
package audio.effects;

import app.audio.effect.AudioEffectController;

/**
 *
 * 设置音频效果
 *
 * */
public abstract class AudioEffectBridge {

    public static void reset() {
        AudioEffectController.getInstance().releasePreset();
    }

    public static void setVolume(float volume) {
        AudioEffectController.getInstance().setBassBoostValue(volume);
    }

    public static void setEnabled(boolean enabled) {
        AudioEffectController.getInstance().setBassBoostEnabled(enabled);
    }

}
