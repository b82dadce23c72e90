/*
 * Effect settings before API 34, or with five bands: the bands go to a DynamicsProcessing pre-EQ
 * with ten bands (kind 0, API 29 to 33) or to the platform Equalizer with five (kind 1), and the
 * bass boost, virtualizer and loudness boost go to their own platform effects (BassBoost,
 * Virtualizer, LoudnessEnhancer). Bass and virtualizer fractions from 0 to 1 become strengths up
 * to 1000, the loudness fraction a target gain up to 10000 millibels.
 */
package app.platform;

/**
 * Exactly one of dynamics and equalizer is non-null, fixed in the constructor, and every band
 * method branches on which one it is. The three extra effects exist in both kinds.
 */
public final class LegacyAdapter extends EffectSettings {
    public final int kind;
    public final DynamicsEqualizer dynamics;
    public final GraphicEqualizer equalizer;
    public final StrengthEffect bassBoost = new StrengthEffect(0);
    public final StrengthEffect virtualizerEffect = new StrengthEffect(1);
    public final LoudnessEffect loudnessEffect = new LoudnessEffect();

    public LegacyAdapter(int kind) {
        super();
        this.kind = kind;
        // Only kind 0 gets the DynamicsProcessing pre-EQ. Any other value, not just 1, gets the
        // graphic equalizer.
        if (kind == 0) {
            dynamics = new DynamicsEqualizer(false);
            equalizer = null;
        } else {
            dynamics = null;
            equalizer = new GraphicEqualizer();
        }
    }

    @Override
    public final int getBandLevel(int index) {
        if (dynamics != null) {
            // The index wraps with modulo instead of failing: with the five graphic bands, index 7
            // reads band 2.
            return dynamics.preEqGains[index % dynamics.preEqGains.length];
        }
        return equalizer.bandLevels[index % equalizer.bandLevels.length];
    }

    @Override
    public final int getBandCount() {
        if (dynamics != null) {
            return DynamicsEqualizer.BAND_FREQUENCIES.length;
        }
        return GraphicEqualizer.BAND_FREQUENCIES.length;
    }

    @Override
    public final int getBandFrequency(int index) {
        int[] frequencies = dynamics != null ? DynamicsEqualizer.BAND_FREQUENCIES : GraphicEqualizer.BAND_FREQUENCIES;
        return frequencies[index % frequencies.length];
    }

    @Override
    public final void reopen() {
        if (dynamics != null) {
            dynamics.restart();
        } else {
            equalizer.restart();
        }
    }

    @Override
    public final void onCreate() {
        if (dynamics != null) {
            dynamics.refresh();
        } else {
            equalizer.refresh();
        }
        // The three extra effects are refreshed whatever the kind. onDestroy releases the same
        // four effects in the same order.
        bassBoost.refresh();
        virtualizerEffect.refresh();
        loudnessEffect.refresh();
    }

    @Override
    public final void onDestroy() {
        if (dynamics != null) {
            dynamics.releaseIfPresent();
        } else {
            equalizer.releaseIfPresent();
        }
        bassBoost.releaseIfPresent();
        virtualizerEffect.releaseIfPresent();
        loudnessEffect.releaseIfPresent();
    }

    /**
     * The other settings' effects are released first, so only this set stays on the session.
     */
    @Override
    public final void copyFrom(EffectSettings other) {
        other.onDestroy();
        super.copyFrom(other);
    }

    @Override
    public final void setBandLevel(int index, int level) {
        if (dynamics != null) {
            dynamics.setPreEqBandGain(index, level);
            return;
        }
        // Unlike getBandLevel, this does not wrap. An index outside the graphic bands is ignored.
        // A valid one updates the stored array and then pushes the whole array, so all five levels
        // are applied together.
        if (index >= 0 && index < equalizer.bandLevels.length) {
            equalizer.bandLevels[index] = level;
            equalizer.setBandLevels(equalizer.bandLevels);
        }
    }

    @Override
    public final void setBandLevels(int[] levels) {
        if (dynamics != null) {
            dynamics.setPreEqGains(levels);
        } else {
            equalizer.setBandLevels(levels);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Only the band effect follows this switch. Bass, virtualizer and loudness keep their own
        // enabled flags.
        this.enabled = enabled;
        if (dynamics != null) {
            dynamics.setPreEqEnabled(enabled);
        } else {
            equalizer.setEnabled(enabled);
        }
    }

    @Override
    public final void setBassEnabled(boolean enabled) {
        bassEnabled = enabled;
        // Only the BassBoost enabled state changes here. Its stored strength field is not touched,
        // so it keeps the last setBass value.
        bassBoost.setEnabled(enabled);
    }

    /**
     * The strength is read when the effect is made, so a live effect is made again.
     */
    @Override
    public final void setBass(float bass) {
        this.bass = bass;
        // For example, 0.75 becomes strength 750. The float is truncated, not rounded, so 0.0005
        // gives 0.
        bassBoost.strength = (short) (bass * 1000.0f);
        bassBoost.restart();
    }

    @Override
    public final void setVirtualizerEnabled(boolean enabled) {
        virtualizerEnabled = enabled;
        virtualizerEffect.setEnabled(enabled);
    }

    @Override
    public final void setVirtualizer(float virtualizer) {
        this.virtualizer = virtualizer;
        // The scaling is the same as for bass: 0.4 gives strength 400, and restart makes the
        // effect again with that strength.
        virtualizerEffect.strength = (short) (virtualizer * 1000.0f);
        virtualizerEffect.restart();
    }

    @Override
    public final void setLoudnessEnabled(boolean enabled) {
        loudnessEnabled = enabled;
        loudnessEffect.setEnabled(enabled);
    }

    @Override
    public final void setLoudnessGain(float gain) {
        loudnessGain = gain;
        // For example, 0.5 gives a target gain of 5000 millibels (50 dB), and 1.0 gives 10000,
        // which still fits in a short.
        loudnessEffect.gain = (short) (gain * 10000.0f);
        loudnessEffect.restart();
    }

    @Override
    public final void setSessionId(int sessionId) {
        // The session id goes to the band effect and to all three extra effects, so all four
        // target the same audio session.
        this.sessionId = sessionId;
        if (dynamics != null) {
            dynamics.setSessionId(sessionId);
        } else {
            equalizer.setSessionId(sessionId);
        }
        bassBoost.setSessionId(sessionId);
        virtualizerEffect.setSessionId(sessionId);
        loudnessEffect.setSessionId(sessionId);
    }
}
