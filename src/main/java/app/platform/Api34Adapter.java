/*
 * Effect settings for ten bands from API 34 on: one DynamicsProcessing instance does everything.
 * Its pre-EQ carries the equalizer bands; in its post-EQ band 4 carries the bass boost and band 8
 * the virtualizer, and its input gain the loudness boost. Bass and virtualizer fractions from 0 to
 * 1 become gains of up to 1500 hundredths of a decibel, the loudness fraction up to 15 dB.
 */
package app.platform;

import android.media.audiofx.DynamicsProcessing;

public final class Api34Adapter extends EffectSettings {
    public final DynamicsEqualizer dynamics = new DynamicsEqualizer(true);

    @Override
    public final int getBandLevel(int index) {
        return dynamics.preEqGains[index % dynamics.preEqGains.length];
    }

    @Override
    public final int getBandCount() {
        return DynamicsEqualizer.BAND_FREQUENCIES.length;
    }

    @Override
    public final int getBandFrequency(int index) {
        return DynamicsEqualizer.BAND_FREQUENCIES[index % DynamicsEqualizer.BAND_FREQUENCIES.length];
    }

    @Override
    public final void reopen() {
        dynamics.restart();
    }

    @Override
    public final void onCreate() {
        dynamics.refresh();
    }

    @Override
    public final void onDestroy() {
        dynamics.releaseIfPresent();
    }

    /**
     * The other settings' effects are released first, so only this processor stays on the session.
     */
    @Override
    public final void copyFrom(EffectSettings other) {
        other.onDestroy();
        super.copyFrom(other);
        dynamics.refresh();
    }

    @Override
    public final void setBandLevel(int index, int level) {
        dynamics.setPreEqBandGain(index, level);
    }

    @Override
    public final void setBandLevels(int[] levels) {
        dynamics.setPreEqGains(levels);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        dynamics.setPreEqEnabled(enabled);
    }

    @Override
    public final void setBassEnabled(boolean enabled) {
        bassEnabled = enabled;
        if (dynamics.lowMidEnabled != enabled) {
            dynamics.lowMidEnabled = enabled;
            setPostEqGain(4, enabled ? dynamics.postEqGains[4] : 0);
            dynamics.refresh();
        }
    }

    @Override
    public final void setBass(float bass) {
        this.bass = bass;
        dynamics.postEqGains[4] = (int) (bass * 1500.0f);
        if (dynamics.lowMidEnabled) {
            setPostEqGain(4, dynamics.postEqGains[4]);
        }
        dynamics.refresh();
    }

    @Override
    public final void setVirtualizerEnabled(boolean enabled) {
        virtualizerEnabled = enabled;
        if (dynamics.highMidEnabled != enabled) {
            dynamics.highMidEnabled = enabled;
            setPostEqGain(8, enabled ? dynamics.postEqGains[8] : 0);
            dynamics.refresh();
        }
    }

    @Override
    public final void setVirtualizer(float virtualizer) {
        this.virtualizer = virtualizer;
        dynamics.postEqGains[8] = (int) (virtualizer * 1500.0f);
        if (dynamics.highMidEnabled) {
            setPostEqGain(8, dynamics.postEqGains[8]);
        }
        dynamics.refresh();
    }

    @Override
    public final void setLoudnessEnabled(boolean enabled) {
        loudnessEnabled = enabled;
        if (dynamics.limiterEnabled != enabled) {
            dynamics.limiterEnabled = enabled;
            setInputGain(enabled ? dynamics.limiterThreshold : 0.0f);
            dynamics.refresh();
        }
    }

    @Override
    public final void setLoudnessGain(float gain) {
        loudnessGain = gain;
        dynamics.limiterThreshold = gain * 15.0f;
        if (dynamics.limiterEnabled) {
            setInputGain(dynamics.limiterThreshold);
        }
        dynamics.refresh();
    }

    @Override
    public final void setSessionId(int sessionId) {
        this.sessionId = sessionId;
        dynamics.setSessionId(sessionId);
    }

    /**
     * Pushes one post-EQ gain into a live processor; without one the stored gain is used by the
     * next create.
     */
    private void setPostEqGain(int band, int gain) {
        DynamicsProcessing processor = dynamics.dynamics;
        if (processor == null || dynamics.postEq == null) {
            return;
        }
        try {
            DynamicsProcessing.EqBand eqBand = dynamics.postEq.getBand(band);
            if (eqBand != null) {
                eqBand.setGain((float) gain / 100.0f);
                processor.setPostEqBandAllChannelsTo(band, eqBand);
            }
        } catch (Exception e) {
        }
    }

    private void setInputGain(float gain) {
        DynamicsProcessing processor = dynamics.dynamics;
        if (processor == null) {
            return;
        }
        try {
            processor.setInputGainAllChannelsTo(gain);
        } catch (Exception e) {
        }
    }
}
