/*
 * Holds per-channel playback volume as the product of balance, a replay gain factor, master volume
 * and fade. Setters return true only when the effective value changes, so callers can skip
 * re-applying volume. Replay gain inputs (source, mode and two dB adjustments) each recompute
 * currentGain through updateGain. Balance, master and fade are compared and stored directly.
 */
package audiogain;

import app.util4.FloatUtils;
import gain.GainSource;

public class VolumeState {
    /**
     * Linear factor produced by updateGain; it starts at 1, which is unity.
     */
    private float currentGain = 1.0f;
    private float fadeVolume = 1.0f;
    private float fallbackGainAdjust;
    private GainSource gainSource;
    private float leftBalance = 1.0f;
    private float masterVolume = 1.0f;
    private float replayGainAdjust;
    /**
     * 0 disables replay gain, 1 uses track gain and 2 uses album gain; updateGain treats any other
     * value like 0.
     */
    private int replayGainMode = 0;
    private float rightBalance = 1.0f;

    // Converts the selected replay gain (in dB) to a linear factor; below -23 dB the output is muted.
    private boolean updateGain() {
        float gainDb;
        GainSource gainSource = this.gainSource;
        float gain = 0.0f;
        if (gainSource != null) {
            int mode = this.replayGainMode;
            if (mode == 1) {
                if (gainSource.hasTrackGain()) {
                    // Example: a track gain of -6 dB plus an adjust of -2 gives -8 dB, so the
                    // factor is 10^(-8/20) ≈ 0.398.
                    gainDb = gainSource.getTrackGain() + replayGainAdjust;
                } else {
                    // Without a tag, the fallback adjustment is used alone and is not added to any
                    // gain value.
                    gainDb = fallbackGainAdjust;
                }
            } else if (mode == 2) {
                if (gainSource.hasAlbumGain()) {
                    gainDb = gainSource.getAlbumGain() + replayGainAdjust;
                } else {
                    gainDb = fallbackGainAdjust;
                }
            } else {
                gainDb = 0.0f;
            }
        } else {
            gainDb = 0.0f;
        }
        // Below -23 dB the factor stays 0. Between -23 and 0 dB it is scaled down, and positive
        // values are clamped to unity, so replay gain never boosts. Example: -3 dB gives ≈0.708,
        // +4 dB gives 1.0 and -24 dB gives 0.
        if (!(gainDb < -23.0f)) {
            if (gainDb < 0.0f) {
                gain = (float) Math.pow(10.0d, gainDb / 20.0f);
            } else {
                gain = 1.0f;
            }
        }
        // A change is reported only when the factor moves beyond the FloatUtils tolerance, so
        // setting equal inputs again returns false.
        if (FloatUtils.nearlyEquals(currentGain, gain)) {
            return false;
        }
        currentGain = gain;
        return true;
    }

    public GainSource getGainSource() {
        return this.gainSource;
    }

    public float getLeftVolume() {
        // Example: a balance of 0.5, gain of 0.5, master of 1 and fade of 0.8 give 0.2.
        return (this.leftBalance * this.currentGain) * this.masterVolume * this.fadeVolume;
    }

    public float getRightVolume() {
        return (this.rightBalance * this.currentGain) * this.masterVolume * this.fadeVolume;
    }

    public boolean isEnabled() {
        return this.replayGainMode != 0;
    }

    public boolean isVolumeAdjusted() {
        // True when either channel's combined factor differs from unity, for example because of a
        // balance, gain or fade below 1.
        return !FloatUtils.nearlyEquals(getLeftVolume(), 1.0f) || !FloatUtils.nearlyEquals(getRightVolume(), 1.0f);
    }

    public boolean setFadeVolume(float fadeVolume) {
        if (FloatUtils.nearlyEquals(this.fadeVolume, fadeVolume)) {
            return false;
        }
        this.fadeVolume = fadeVolume;
        return true;
    }

    public boolean setFallbackGainAdjust(float fallbackGainAdjust) {
        // Stored without a comparison; the return value reflects only whether the resulting gain
        // factor changed.
        this.fallbackGainAdjust = fallbackGainAdjust;
        return updateGain();
    }

    public boolean setGainSource(GainSource gainSource) {
        this.gainSource = gainSource;
        return updateGain();
    }

    public boolean setLeftBalance(float leftBalance) {
        if (FloatUtils.nearlyEquals(this.leftBalance, leftBalance)) {
            return false;
        }
        this.leftBalance = leftBalance;
        return true;
    }

    public boolean setMasterVolume(float masterVolume) {
        if (FloatUtils.nearlyEquals(this.masterVolume, masterVolume)) {
            return false;
        }
        this.masterVolume = masterVolume;
        return true;
    }

    public boolean setReplayGainAdjust(float replayGainAdjust) {
        this.replayGainAdjust = replayGainAdjust;
        return updateGain();
    }

    public boolean setReplayGainMode(int replayGainMode) {
        this.replayGainMode = replayGainMode;
        boolean updateGain = updateGain();
        // When replay gain is switched on before any source is set, updateGain sees 0 dB and may
        // report no change, so true is returned anyway.
        if (updateGain || replayGainMode == 0 || gainSource != null) {
            return updateGain;
        }
        return true;
    }

    public boolean setRightBalance(float rightBalance) {
        if (FloatUtils.nearlyEquals(this.rightBalance, rightBalance)) {
            return false;
        }
        this.rightBalance = rightBalance;
        return true;
    }

    /**
     * Copies balance, master, fade and the gain source, but not the mode, the adjustments or
     * currentGain. It does not call updateGain, so the copied source affects the factor only after
     * the next replay gain setter runs.
     */
    public void copyFrom(VolumeState volumeState) {
        leftBalance = volumeState.leftBalance;
        rightBalance = volumeState.rightBalance;
        masterVolume = volumeState.masterVolume;
        fadeVolume = volumeState.fadeVolume;
        gainSource = volumeState.gainSource;
    }
}
