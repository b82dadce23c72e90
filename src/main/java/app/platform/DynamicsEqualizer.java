/*
 * Builds and tunes one DynamicsProcessing instance: a 10-band pre-EQ and, in multi-band mode, a
 * 10-band post-EQ plus an optional limiter. Gains are kept as ints in hundredths of a decibel and
 * divided by 100 when applied, so stored values outlive release and are replayed by create. The
 * inherited refresh uses isActive to decide whether the processor exists. The setters push gains
 * into the live Eq objects, or only store them when there is no processor.
 */
package app.platform;

import android.media.audiofx.DynamicsProcessing;
import android.support.v4.media.session.DynamicsHelper;

public final class DynamicsEqualizer extends EffectController {
    /**
     * Cutoff frequencies in Hz for bands 0 to 9; with ten entries, the i % length lookup in create
     * always picks index i.
     */
    public static final int[] BAND_FREQUENCIES = { 31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000 };
    public final boolean multiBand;
    public final int[] preEqGains;
    public final int[] postEqGains;
    public DynamicsProcessing.Eq preEq;
    public DynamicsProcessing.Eq postEq;
    public DynamicsProcessing dynamics;
    public boolean limiterEnabled;
    public float limiterThreshold;
    public boolean preEqEnabled;
    public boolean lowMidEnabled;
    public boolean highMidEnabled;

    public DynamicsEqualizer(boolean multiBand) {
        super();
        preEqGains = new int[10];
        postEqGains = new int[10];

        // Starts enabled, so only a non-zero session id and the flags tested in isActive decide
        // whether a processor is created.
        enabled = true;
        this.multiBand = multiBand;
    }

    @Override
    public final void release() {
        try {
            DynamicsHelper.disable(dynamics);
        } catch (Exception e) {
        }
        try {
            dynamics.release();
        } catch (Exception e) {
        }
        dynamics = null;
    }

    @Override
    public final boolean isActive() {
        if (super.isActive()) {
            // Without multiBand, only the pre-EQ switch can keep the processor alive. With it,
            // band 4 needs lowMidEnabled and a positive gain, band 8 needs highMidEnabled and a
            // positive gain, or the limiter needs a threshold above 0. For example, lowMidEnabled
            // with postEqGains[4] at 0 and every other switch off stays inactive.
            if (preEqEnabled)
                return true;
            if (!multiBand)
                return false;
            if ((lowMidEnabled && postEqGains[4] > 0) || (highMidEnabled && postEqGains[8] > 0) || (limiterEnabled && limiterThreshold > 0.0f))
                return true;
        }
        return false;
    }

    @Override
    public final boolean isCreated() {
        return dynamics != null;
    }

    @Override
    public final void create() {
        DynamicsProcessing.Config.Builder configBuilder;
        try {
            DynamicsHelper.j();
            configBuilder = DynamicsHelper.newConfigBuilder();
        } catch (Exception e) {
            release();
            return;
        }
        // The post-EQ and limiter go into the builder before the pre-EQ, and the processor is
        // built only at the end, so any failure along the way returns with dynamics still null.
        if (multiBand) {
            try {
                DynamicsHelper.x();
                DynamicsHelper.enableEq(postEq = DynamicsHelper.newEq());
                for (int i = 0; i < 10; i++) {
                    var band = postEq.getBand(i);
                    if (band != null) {
                        DynamicsHelper.enableBand(band);
                        band.setCutoffFrequency((float) BAND_FREQUENCIES[i % BAND_FREQUENCIES.length]);
                        // Bands 4 and 8 only carry a gain while their switches are on.
                        if (i == 4 && !lowMidEnabled) {
                            DynamicsHelper.clearGain(band);
                        } else if (i == 8 && !highMidEnabled) {
                            DynamicsHelper.clearGain(band);
                        } else {
                            // A stored 350 becomes a 3.5 dB gain.
                            band.setGain((float) postEqGains[i] / 100.0f);
                        }
                    }
                }
                DynamicsHelper.setPostEq(configBuilder, postEq);
                if (limiterEnabled) {
                    DynamicsHelper.setInputGain(configBuilder, limiterThreshold);
                } else {
                    DynamicsHelper.resetInputGain(configBuilder);
                }
            } catch (Exception e) {
                release();
                return;
            }
        }
        try {
            DynamicsHelper.x();
            DynamicsHelper.enableEq(preEq = DynamicsHelper.newEq());
            for (int i = 0; i < 10; i++) {
                var band = preEq.getBand(i);
                if (band != null) {
                    DynamicsHelper.enableBand(band);
                    band.setCutoffFrequency((float) BAND_FREQUENCIES[i % BAND_FREQUENCIES.length]);
                    if (preEqEnabled) {
                        band.setGain((float) preEqGains[i] / 100.0f);
                    } else {
                        DynamicsHelper.clearGain(band);
                    }
                }
            }
            DynamicsHelper.setPreEq(configBuilder, preEq);
            DynamicsHelper.D();
            // The processor is bound to the current sessionId; setSessionId in EffectController
            // releases it first when that id changes.
            DynamicsHelper.enable(dynamics = DynamicsHelper.create(sessionId, configBuilder.build()));
        } catch (Exception e) {
            release();
        }
    }

    public final void setPreEqBandGain(int band, int gain) {
        // Indexes outside 0 to 9 are ignored. The gain is always stored but is pushed live only
        // while the pre-EQ is on. A failure, such as there being no processor yet, is swallowed,
        // and the next create uses the stored value.
        if (band >= 0 && band < preEqGains.length) {
            preEqGains[band] = gain;
            if (preEqEnabled) {
                try {
                    var eqBand = preEq.getBand(band);
                    if (eqBand != null) {
                        eqBand.setGain((float) gain / 100.0f);
                        dynamics.setPreEqBandAllChannelsTo(band, eqBand);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public final void setPreEqGains(int[] gains) {
        if (gains != preEqGains) {
            // Copies exactly ten entries, so a shorter array throws here, outside the try. Passing
            // preEqGains itself skips the copy and only reapplies the stored gains.
            System.arraycopy(gains, 0, preEqGains, 0, preEqGains.length);
        }
        try {
            if (dynamics != null) {
                if (preEq != null) {
                    if (preEqEnabled) {
                        for (int i = 0; i < preEqGains.length; i++) {
                            var band = preEq.getBand(i);
                            if (band != null) {
                                band.setGain((float) preEqGains[i] / 100.0f);
                            }
                        }
                        dynamics.setPreEqAllChannelsTo(preEq);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public final void setPreEqEnabled(boolean enabled) {
        var gains = preEqGains;

        if (preEqEnabled != enabled) {
            preEqEnabled = enabled;
            try {
                if (dynamics != null) {
                    if (preEq != null) {
                        // Turning the pre-EQ on replays the stored gains into the live processor;
                        // turning it off sets every live band to 0 dB. refresh runs after the flag is stored,
                        // so isActive sees the new value and may release the processor.
                        for (int i = 0; i < gains.length; i++) {
                            var band = preEq.getBand(i);
                            if (band != null) {
                                band.setGain(enabled ? (float) gains[i] / 100.0f : 0.0f);
                            }
                        }
                        dynamics.setPreEqAllChannelsTo(preEq);
                    }
                }
            } catch (Exception e) {
            }
            refresh();
        }
    }
}
