/*
 * Base of the older engine's band equalizers (EqualizerBridge, DynamicsEffectBridge): the
 * subclasses keep the bands, and this class drives the platform bass boost, virtualizer and
 * loudness enhancer on the same session. Bass and virtualizer values from 0 to 1 become strengths
 * up to 1000. The release hooks free one effect each, and the matching reopen hooks make it again.
 */
package app.audio.effect;

import app.platform.StrengthEffect;

public abstract class BandEffect extends AbstractEffect {
    private final StrengthEffect bassBoost = new StrengthEffect(0);
    private final StrengthEffect virtualizer = new StrengthEffect(1);
    private final LoudnessEffect loudness = new LoudnessEffect();

    @Override
    public void setBassBoostEnabled(boolean enabled) {
        super.setBassBoostEnabled(enabled);
        bassBoost.setEnabled(enabled);
    }

    /**
     * The strength is read when the effect is made, so a live effect is made again.
     */
    @Override
    public void setBassBoostValue(float value) {
        super.setBassBoostValue(value);
        bassBoost.strength = (short) (value * 1000.0f);
        bassBoost.restart();
    }

    @Override
    public void setVirtualizerEnabled(boolean enabled) {
        super.setVirtualizerEnabled(enabled);
        virtualizer.setEnabled(enabled);
    }

    @Override
    public void setVirtualizerValue(float value) {
        super.setVirtualizerValue(value);
        virtualizer.strength = (short) (value * 1000.0f);
        virtualizer.restart();
    }

    @Override
    public void setLoudnessEnabled(boolean enabled) {
        super.setLoudnessEnabled(enabled);
        loudness.setEnable(enabled);
    }

    @Override
    public void setInputGain(float gain) {
        super.setInputGain(gain);
        loudness.setLoudnessValue(gain);
    }

    @Override
    public void setSessionId(int value) {
        super.setSessionId(value);
        bassBoost.setSessionId(value);
        virtualizer.setSessionId(value);
        loudness.setSessionId(value);
    }

    @Override
    public void releaseBassBoost() {
        bassBoost.releaseIfPresent();
    }

    @Override
    public void releaseEqualizer() {
        virtualizer.releaseIfPresent();
    }

    @Override
    public void releaseLoudness() {
        loudness.release();
    }

    @Override
    public void releasePreset() {
        bassBoost.restart();
    }

    @Override
    public void releaseReverbAux() {
        virtualizer.restart();
    }

    @Override
    public void releaseInputGain() {
        loudness.reopen();
    }
}
