/*
 * Chain that routes the equalizer, bass boost, virtualizer and loudness through one
 * DynamicsProcessingEffect built with its post EQ in use, and also stores the switch and level
 * values in the base fields. Reverb stays with the base class. Releasing the virtualizer frees the
 * whole dynamics object.
 */
package app.audio.effect;

public class DynamicsEffect extends AbstractEffect {
    private final DynamicsProcessingEffect dynamics = new DynamicsProcessingEffect(true);

    @Override
    public void setVirtualizerValue(float value) {
        super.setVirtualizerValue(value);
        dynamics.setVirtualizerValue(value);
    }

    @Override
    public int getBandFrequency(int band) {
        return dynamics.getBandFrequency(band);
    }

    @Override
    public int getBandCount() {
        return dynamics.getBandCount();
    }

    @Override
    public void releaseVirtualizer() {
        super.releaseVirtualizer();
        dynamics.release();
    }

    @Override
    public void copySettings(AbstractEffect oldEffect) {
        // Every native part of the old chain is closed before its settings are replayed, so the
        // old chain's effects are gone before this dynamics object is built on the same session.
        // The base copy then reuses the old reverb object and reopens it if it is still active.
        oldEffect.releaseLoudness();
        oldEffect.releaseBassBoost();
        oldEffect.releaseReverb();
        oldEffect.releaseEqualizer();
        oldEffect.releaseVirtualizer();
        super.copySettings(oldEffect);
        // Brings the dynamics object in line with the copied flags in case no setter triggered a
        // create or a release.
        dynamics.updateEffect();
    }

    @Override
    public void setBandLevel(int band, int gain) {
        dynamics.setBandGain(band, gain);
    }

    @Override
    public void setBandValues(int[] gains) {
        dynamics.setBandValues(gains);
    }

    @Override
    public void setBassBoostEnabled(boolean enabled) {
        super.setBassBoostEnabled(enabled);
        dynamics.setBassBoostEnabled(enabled);
    }

    @Override
    public void setBassBoostValue(float value) {
        super.setBassBoostValue(value);
        dynamics.setBassBoostValue(value);
    }

    @Override
    public void setEqualizerEnabled(boolean enabled) {
        super.setEqualizerEnabled(enabled);
        dynamics.setEqualizerEnabled(enabled);
    }

    @Override
    public void setLoudnessEnabled(boolean enabled) {
        super.setLoudnessEnabled(enabled);
        dynamics.setLoudnessEnabled(enabled);
    }

    @Override
    public void setInputGain(float value) {
        super.setInputGain(value);
        dynamics.setInputGain(value);
    }

    @Override
    public void setSessionId(int value) {
        super.setSessionId(value);
        dynamics.setSessionId(value);
    }

    @Override
    public void setVirtualizerEnabled(boolean enabled) {
        super.setVirtualizerEnabled(enabled);
        dynamics.setVirtualizerEnabled(enabled);
    }

}
