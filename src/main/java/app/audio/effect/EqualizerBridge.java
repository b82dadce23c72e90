/*
 * Chain that sends band levels and the equalizer switch to an EqualizerEffect with five fixed
 * bands. The BandEffect superclass also receives the band values, the session and the enable flag.
 */
package app.audio.effect;

public class EqualizerBridge extends BandEffect {

    private final EqualizerEffect equalizer = new EqualizerEffect();

    @Override
    public int getBandFrequency(int band) {
        return equalizer.getBandFrequency(band);
    }

    @Override
    public int getBandCount() {
        return equalizer.getBandCount();
    }

    @Override
    public void releaseVirtualizer() {
        super.releaseVirtualizer();
        // Frees the equalizer but keeps its enabled flag and session, so a later updateEffect,
        // reopen or session change brings it back.
        equalizer.release();
    }

    @Override
    public void releaseSession() {
        super.releaseSession();
        // Frees the equalizer and, if it is still enabled on a nonzero session, recreates it.
        equalizer.reopen();
    }

    @Override
    public void copySettings(AbstractEffect oldEffect) {
        super.copySettings(oldEffect);
        equalizer.updateEffect();
    }

    @Override
    public void setBandLevel(int band, int gain) {
        equalizer.setBandLevel(band, gain);
    }

    @Override
    public void setBandValues(int[] gains) {
        super.setBandValues(gains);
        equalizer.setBandValues(gains);
    }

    @Override
    public void setEqualizerEnabled(boolean enabled) {
        super.setEqualizerEnabled(enabled);
        equalizer.setEnable(enabled);
    }

    @Override
    public void setSessionId(int value) {
        equalizer.setSessionId(value);
        super.setSessionId(value);
    }
}
