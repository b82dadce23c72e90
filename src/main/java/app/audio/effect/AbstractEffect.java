/*
 * Base for an effect chain that keeps the user's equalizer, bass boost, virtualizer, loudness and
 * reverb settings in plain fields and owns one ReverbEffect that it drives directly. Subclasses
 * supply the band queries and band levels, and extend the setters and release hooks to forward
 * values to their own native effects. In this base class every release hook except releaseReverb
 * does nothing. copySettings replays an older chain's fields through the setters so that overrides
 * see them, then takes over the older chain's reverb object.
 */
package app.audio.effect;

import android.media.MediaPlayer;

public abstract class AbstractEffect {
    protected int sessionId;

    protected boolean equalizerEnabled;
    protected boolean bassBoostEnabled;
    protected boolean virtualizerEnabled;
    /**
     * Read only by copySettings; the live state is held as the reverb's blocked flag.
     */
    private boolean reverbAuxEnabled;
    protected boolean reverbEnabled;
    protected boolean loudnessEnabled;

    protected float virtualizerValue;
    protected float bassBoostValue;
    protected float inputGain;

    protected int reverbPreset;

    /**
     * Reassigned by copySettings; the attached player and the preset live in this object, so they
     * follow it into the next chain.
     */
    private ReverbEffect reverb = new ReverbEffect();

    public abstract int getBandFrequency(int band);

    public abstract int getBandCount();

    public void setVirtualizerValue(float value) {
        this.virtualizerValue = value;
    }

    public abstract void setBandLevel(int band, int gain);

    public void releaseBassBoost() {
    }

    public void releaseVirtualizer() {
    }

    public void releaseLoudness() {
    }

    public void releaseReverb() {
        reverb.release();
    }

    public void releaseEqualizer() {
    }

    public void releasePreset() {
    }

    public void releaseSession() {
    }

    public void releaseInputGain() {
    }

    public void reopenReverb() {
        reverb.reopen();
    }

    public void releaseReverbAux() {
    }

    /**
     * Values go first, enabled flags next and the session id near the end, so a subclass that
     * builds its native effect once a session is set builds it with the copied values and flags
     * already in place. The reverb setters here act on this chain's own ReverbEffect, which is
     * then dropped for the old one; updateEffect reopens the shared reverb if an earlier release
     * closed it while it is still active.
     */
    public void copySettings(AbstractEffect oldEffect) {
        setBassBoostValue(oldEffect.bassBoostValue);
        setVirtualizerValue(oldEffect.virtualizerValue);
        setInputGain(oldEffect.inputGain);
        setReverbPreset(oldEffect.reverbPreset);
        setBassBoostEnabled(oldEffect.bassBoostEnabled);
        setVirtualizerEnabled(oldEffect.virtualizerEnabled);
        setLoudnessEnabled(oldEffect.loudnessEnabled);
        setReverbEnabled(oldEffect.reverbEnabled);
        setEqualizerEnabled(oldEffect.equalizerEnabled);
        setSessionId(oldEffect.sessionId);
        setReverbAuxEnabled(oldEffect.reverbAuxEnabled);
        // The reverb instance is shared with the previous effect
        reverb = oldEffect.reverb;
        reverb.updateEffect();
    }

    public void setBandValues(int[] gains) {
    }

    public void setBassBoostEnabled(boolean enabled) {
        bassBoostEnabled = enabled;
    }

    public void setBassBoostValue(float value) {
        bassBoostValue = value;
    }

    public void setEqualizerEnabled(boolean enabled) {
        equalizerEnabled = enabled;
    }

    public void setLoudnessEnabled(boolean enabled) {
        loudnessEnabled = enabled;
    }

    public void setInputGain(float gain) {
        inputGain = gain;
    }

    public void attachPlayer(MediaPlayer player) {
        reverb.attachPlayer(player);
    }

    /**
     * The reverb accepts the new blocked flag only while EqualizerFactory.isHyperOs() returns
     * true.
     */
    public void setReverbAuxEnabled(boolean enabled){
        reverbAuxEnabled = enabled;
        reverb.setReverbBlocked(enabled);
    }

    public void setReverbEnabled(boolean enabled) {
        reverbEnabled = enabled;
        reverb.setEnable(enabled);
    }

    public void setReverbPreset(int preset) {
        reverbPreset = preset;
        reverb.setReverbPreset(preset);
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
        reverb.setSessionId(sessionId);
    }

    public void setVirtualizerEnabled(boolean enabled) {
        virtualizerEnabled = enabled;
    }
}
