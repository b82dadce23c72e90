/*
 * Holds the gain factors for one audio output: a replay-gain factor derived from the envelope,
 * per-channel gains, a fade and a scale, all multiplied together for each channel's output.
 * updateGain and setFade report whether the stored value changed, so callers can skip work when
 * nothing moved.
 */
package volume;

import app.core2.ViewUtils;
import audio.replay.ReplayGainInfo;

public final class VolumeState {

    public ReplayGainInfo envelope;

    public float offsetDb;

    public float releaseDb;

    public float gain = 1.0f;

    public float leftGain = 1.0f;

    public float rightGain = 1.0f;

    public float fade = 1.0f;

    public float scale = 1.0f;

    /**
     * Mode 1 selects track gain and mode 2 album gain; any other mode, like a null envelope, gives
     * 0 dB.
     */
    public int mode = 0;

    public final boolean updateGain() {
        float db = 0.0f;
        float f = 0.0f;
        ReplayGainInfo replayGainInfo = this.envelope;
        if (replayGainInfo != null) {
            int i = this.mode;
            if (i != 1) {
                if (i != 2) {
                    db = 0.0f;
                } else if (replayGainInfo.hasAlbumGain) {
                    db = replayGainInfo.albumGain + this.offsetDb;
                } else {
                    // Without a stored gain of the selected kind, releaseDb is used as is, with no
                    // offsetDb added.
                    db = this.releaseDb;
                }
            } else if (replayGainInfo.hasTrackGain) {
                db = replayGainInfo.trackGain + this.offsetDb;
            } else {
                db = this.releaseDb;
            }
        }
        // Anything below -23 dB leaves the factor at 0, and 0 dB or more is capped at 1, so it
        // never amplifies; for example -6 dB gives 10^(-0.3), about 0.501.
        if (!(db < -23.0f)) {
            f = db < 0.0f ? (float) Math.pow(10.0d, (double) (db / 20.0f)) : 1.0f;
        }
        if (ViewUtils.floatsEqual(this.gain, f)) {
            return false;
        }
        this.gain = f;
        return true;
    }

    public final float getLeftOutput() {
        return this.leftGain * this.gain * this.fade * this.scale;
    }

    public final float getRightOutput() {
        return this.rightGain * this.gain * this.fade * this.scale;
    }

    public final boolean setFade(float value) {
        if (ViewUtils.floatsEqual(this.fade, value)) {
            return false;
        }
        this.fade = value;
        return true;
    }
}
