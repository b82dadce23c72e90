/*
 * Chain whose band calls and equalizer switch go to a DynamicsProcessingEffect that uses only its
 * pre EQ, so that object exists only while the equalizer is enabled and a session is set. The
 * other setters are handled by the BandEffect superclass.
 */
package app.audio.effect;

public class DynamicsEffectBridge extends BandEffect {

    private final DynamicsProcessingEffect dynamics = new DynamicsProcessingEffect(false);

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
    public void releaseSession() {
        super.releaseSession();
        // Rebuilds the dynamics object on the current session after the superclass releases its
        // own session state.
        dynamics.reopen();
    }

    @Override
    public void copySettings(AbstractEffect oldEffect) {
        super.copySettings(oldEffect);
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
    public void setEqualizerEnabled(boolean enabled) {
        super.setEqualizerEnabled(enabled);
        dynamics.setEqualizerEnabled(enabled);
    }

    @Override
    public void setSessionId(int value) {
        super.setSessionId(value);
        dynamics.setSessionId(value);
    }
}
