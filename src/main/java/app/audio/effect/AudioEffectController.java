/*
 * Process-wide entry point that forwards each effect call to the one AbstractEffect chain it
 * currently holds. The chain type is read from AudioPrefs on first use, and EqualizerFactory
 * builds the matching chain. setEffectType swaps in a new chain after copying the old chain's
 * settings into it. Callers hold only the controller, so the chain can change underneath them.
 */
package app.audio.effect;

import android.media.MediaPlayer;
import android.util.Log;

import app.equalizer.EqualizerFactory;
import audio.effects.AudioPrefs;
import util.Logger;

public class AudioEffectController {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built controller; the
     * second check inside the lock stops two threads from each creating one.
     */
    private static volatile AudioEffectController instance;

    public static AudioEffectController getInstance() {
        if (instance == null) {
            synchronized (AudioEffectController.class) {
                if (instance == null) {
                    instance = new AudioEffectController();
                }
            }
        }
        return instance;
    }

    private AbstractEffect effect;
    private int effectType;

    private AudioEffectController() {
        effectType = AudioPrefs.getEffectType();
        effect = EqualizerFactory.createEqualizer(effectType);
    }

    public int getBandFrequency(int band) {
        return effect.getBandFrequency(band);
    }

    public int getBandCount() {
        return effect.getBandCount();
    }

    public int getEffectType(){
        return effectType;
    }

    /**
     * Calls five of the chain's release hooks; preset, session, input gain and reverb aux have
     * their own release methods below.
     */
    public void releaseAll() {
        effect.releaseVirtualizer();
        effect.releaseBassBoost();
        effect.releaseEqualizer();
        effect.releaseReverb();
        effect.releaseLoudness();
    }

    public void releasePreset() {
        effect.releasePreset();
    }

    public void releaseSession() {
        effect.releaseSession();
    }

    public void releaseInputGain() {
        effect.releaseInputGain();
    }

    public void reopenReverb() {
        effect.reopenReverb();
    }

    public void releaseReverbAux() {
        effect.releaseReverbAux();
    }

    public void setBandLevel(int band, int gain) {
        effect.setBandLevel(band, gain);
    }

    public void setBandValues(int[] values) {
        effect.setBandValues(values);
    }

    public void setBassBoostEnabled(boolean enabled) {
        effect.setBassBoostEnabled(enabled);
    }

    public void setBassBoostValue(float value) {
        effect.setBassBoostValue(value);
    }

    public void setEqualizerEnabled(boolean enabled) {
        effect.setEqualizerEnabled(enabled);
    }

    /**
     * Passing the current type does nothing. The new chain copies the settings before it becomes
     * current, so calls still reach the old chain until the copy is done. The copy also moves the
     * old chain's ReverbEffect, together with its attached player, into the new chain.
     */
    public void setEffectType(int value) {
        if (effectType != value) {
            effectType = value;
            AbstractEffect oldEffect = effect;
            AbstractEffect newEffect = EqualizerFactory.createEqualizer(value);
            if (Logger.debugEnabled) {
                Log.e("AudioEffect", "setEqualizerType :" + newEffect);
            }
            newEffect.copySettings(oldEffect);
            effect = newEffect;
        }
    }

    public void setLoudnessEnabled(boolean enabled) {
        effect.setLoudnessEnabled(enabled);
    }

    public void setInputGain(float gain) {
        effect.setInputGain(gain);
    }

    /**
     * The player is held by the chain's ReverbEffect; because setEffectType carries that object
     * over, a single attach survives type changes.
     */
    public void attachPlayer(MediaPlayer player) {
        effect.attachPlayer(player);
    }


    public void setReverbAuxEnabled(boolean enabled) {
        effect.setReverbAuxEnabled(enabled);
    }

    public void setReverbEnabled(boolean enabled) {
        effect.setReverbEnabled(enabled);
    }

    public void setReverbPreset(int preset) {
        effect.setReverbPreset(preset);
    }

    public void setSessionId(int value) {
        effect.setSessionId(value);
    }

    public void setVirtualizerEnabled(boolean enabled) {
        effect.setVirtualizerEnabled(enabled);
    }

    public void setVirtualizerValue(float value) {
        effect.setVirtualizerValue(value);
    }
}
