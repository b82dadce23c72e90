package audiogain;

import app.util4.FloatUtils;
import gain.GainSource;

public class VolumeState {
    private float currentGain = 1.0f;
    private float fadeVolume = 1.0f;
    private float fallbackGainAdjust;
    private GainSource gainSource;
    private float leftBalance = 1.0f;
    private float masterVolume = 1.0f;
    private float replayGainAdjust;
    private int replayGainMode = 0;
    private float rightBalance = 1.0f;

    // Converts the selected replay gain (in dB) to a linear factor; below -23 dB the output is muted.
    private boolean updateGain() {
        float f;
        GainSource gainSource = this.gainSource;
        float f2 = 0.0f;
        if (gainSource != null) {
            int i = this.replayGainMode;
            if (i == 1) {
                if (gainSource.hasTrackGain()) {
                    f = gainSource.getTrackGain() + replayGainAdjust;
                } else {
                    f = fallbackGainAdjust;
                }
            } else if (i == 2) {
                if (gainSource.hasAlbumGain()) {
                    f = gainSource.getAlbumGain() + replayGainAdjust;
                } else {
                    f = fallbackGainAdjust;
                }
            } else {
                f = 0.0f;
            }
        } else {
            f = 0.0f;
        }
        if (!(f < -23.0f)) {
            if (f < 0.0f) {
                f2 = (float) Math.pow(10.0d, f / 20.0f);
            } else {
                f2 = 1.0f;
            }
        }
        if (FloatUtils.nearlyEquals(currentGain, f2)) {
            return false;
        }
        currentGain = f2;
        return true;
    }

    public GainSource getGainSource() {
        return this.gainSource;
    }

    public float getLeftVolume() {
        return (this.leftBalance * this.currentGain) * this.masterVolume * this.fadeVolume;
    }

    public float getRightVolume() {
        return (this.rightBalance * this.currentGain) * this.masterVolume * this.fadeVolume;
    }

    public boolean isEnabled() {
        return this.replayGainMode != 0;
    }

    public boolean isVolumeAdjusted() {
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

    public void copyFrom(VolumeState volumeState) {
        leftBalance = volumeState.leftBalance;
        rightBalance = volumeState.rightBalance;
        masterVolume = volumeState.masterVolume;
        fadeVolume = volumeState.fadeVolume;
        gainSource = volumeState.gainSource;
    }
}
