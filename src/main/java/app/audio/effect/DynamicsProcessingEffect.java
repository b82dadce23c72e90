/*
 * Builds one platform DynamicsProcessing on a session and keeps every setting in fields so that
 * the object can be rebuilt at any time. EQ gains are stored in hundredths of a dB and divided by
 * 100 when sent. Band equalizer gains go to the pre EQ. With usePostEq set, bass boost and
 * virtualizer levels go to post EQ bands 4 and 8 and loudness goes to the input gain; without it,
 * the enable setters for those three ignore calls. Each setter updates a live object in place when
 * there is one, then calls updateEffect so that the object is built or freed as isActive changes.
 */
package app.audio.effect;

import android.media.audiofx.DynamicsProcessing;
import android.util.Log;

import java.util.Arrays;

import util.Logger;

public class DynamicsProcessingEffect extends AudioEffectBase {
    /**
     * Cutoff frequencies in Hz for the ten bands, used by both EQ stages.
     */
    public static final int[] bandFrequencies = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};

    /**
     * Fixed at construction: true adds the post EQ and input gain stages and widens isActive.
     */
    private final boolean usePostEq;
    /**
     * In dB, already scaled by setInputGain.
     */
    private float inputGain;

    private boolean equalizerEnabled;
    private boolean bassBoostEnabled;
    private boolean virtualizerEnabled;
    private boolean loudnessEnabled;

    private final int[] bandGains = new int[bandFrequencies.length];
    // Post EQ gains; band 4 carries the bass boost, band 8 the virtualizer
    private final int[] effectLevels  = new int[bandFrequencies.length];

    private DynamicsProcessing.Eq preEq;
    private DynamicsProcessing.Eq postEq;
    private DynamicsProcessing dynamics;

    public DynamicsProcessingEffect(boolean usePostEq) {
        // Starts enabled, so the session and the feature flags checked in isActive decide whether
        // the object is built.
        this.enabled = true;
        this.usePostEq = usePostEq;
    }

    @Override
    protected void releaseEffect() {
        try {
            // Each step has its own try, so a failure to disable still lets release run, and
            // dynamics is cleared either way so that isCreated turns false.
            dynamics.setEnabled(false);
        } catch (Exception e) {
            Logger.logError("AudioEffect", e);
        }
        try {
            dynamics.release();
        } catch (Exception e) {
            Logger.logError("AudioEffect", e);
        }
        dynamics = null;
    }

    @Override
    protected boolean isActive() {
        if(!super.isActive()) {
            return false;
        }
        // Without the post EQ, the object exists only for the band equalizer.
        if(!usePostEq) {
            return equalizerEnabled;
        }
        else {
            // A post feature counts only when it is switched on with a positive level; for
            // example, bass boost enabled at value 0 gives effectLevels[4] = 0 and does not keep
            // the object alive.
            return equalizerEnabled
                    || (bassBoostEnabled && effectLevels[4]>0)
                    || (virtualizerEnabled && effectLevels[8]>0)
                    || (loudnessEnabled && inputGain > 0);
        }
    }

    @Override
    protected boolean isCreated() {
        return dynamics!=null;
    }

    @Override
    protected void createEffect() {
        try {
            // Mono configuration with variant 0. The same ten bands serve the pre EQ, the
            // multiband compressor and the post EQ, and the final true turns on the limiter.
            int channelCount = 1;
            int variant = 0;
            int bandConfigCount = bandFrequencies.length;
            boolean preEqInUse = true;
            boolean postEqInUse = true;
            boolean mbcInUse = true;
            DynamicsProcessing.Config.Builder builder = new DynamicsProcessing.Config.Builder(variant, channelCount,
                    preEqInUse, bandConfigCount,
                    mbcInUse, bandConfigCount,
                    postEqInUse, bandConfigCount,
                    true);
            if(usePostEq) {
                postEq = new DynamicsProcessing.Eq(true, true, bandConfigCount);
                postEq.setEnabled(true);
                for (int i = 0; i < bandConfigCount; i++) {
                    DynamicsProcessing.EqBand eqBand = postEq.getBand(i);
                    if(eqBand!=null) {
                        eqBand.setEnabled(true);
                        eqBand.setCutoffFrequency(getBandFrequency(i));
                        // Bands 4 and 8 are forced to 0 dB while their feature is off. The other
                        // post bands read effectLevels, which is only ever written at indices 4
                        // and 8, so they stay at 0; for example, value 0.5 gives 750, sent as 7.5
                        // dB.
                        if(i==4 && !bassBoostEnabled) {
                            eqBand.setGain(0.0f);
                        } else if(i==8 && !virtualizerEnabled) {
                            eqBand.setGain(0.0f);
                        } else {
                            eqBand.setGain(effectLevels[i] / 100.0f);
                        }
                    }
                }
                builder.setPostEqAllChannelsTo(postEq);
                if (loudnessEnabled) {
                    builder.setInputGainAllChannelsTo(inputGain);
                } else {
                    builder.setInputGainAllChannelsTo(0.0f);
                }
            }
            preEq = new DynamicsProcessing.Eq(true, true, bandConfigCount);
            preEq.setEnabled(true);
            for (int i = 0; i < bandConfigCount; i++) {
                DynamicsProcessing.EqBand eqBand = preEq.getBand(i);
                if(eqBand!=null) {
                    eqBand.setEnabled(true);
                    eqBand.setCutoffFrequency(getBandFrequency(i));
                    // Stored band gains reach the pre EQ only with the equalizer on; with it off
                    // the stage is flat, but the gains are kept for later.
                    if(equalizerEnabled) {
                        eqBand.setGain(bandGains[i] / 100.0f);
                    } else {
                        eqBand.setGain(0.0f);
                    }
                }
            }
            builder.setPreEqAllChannelsTo(preEq);
            // Uses priority 1000 on the stored session. Any failure is logged and releaseEffect
            // clears dynamics, leaving isCreated false.
            dynamics = new DynamicsProcessing(1000, sessionId, builder.build());
            dynamics.setEnabled(true);
        } catch (Exception e) {
            Logger.logError("AudioEffect", e);
            releaseEffect();
        }
    }

    /**
     * The index wraps; for example, band 12 gives 12 % 10 = 2, which is 125.
     */
    public int getBandFrequency(int band) {
        return bandFrequencies[band % bandFrequencies.length];
    }

    public int getBandCount() {
        return bandFrequencies.length;
    }

    /**
     * Out-of-range bands are ignored. The gain is stored in hundredths of a dB (300 becomes 3.0
     * dB) and sent to the live pre EQ only while the equalizer is on. It does not change activity,
     * so updateEffect is not called.
     */
    public void setBandGain(int band, int gain) {
        if(band >=0 && band<bandGains.length) {
            bandGains[band] = gain;
            if (equalizerEnabled) {
                try {
                    DynamicsProcessing.EqBand eqBand = preEq.getBand(band);
                    if (eqBand != null) {
                        eqBand.setGain(gain / 100.0f);
                        dynamics.setPreEqBandAllChannelsTo(band, eqBand);
                    }
                } catch (Exception e) {
                    Logger.logError("AudioEffect", e);
                }
            }
        }
    }

    public void setBandValues(int[] gains) {
        if(Logger.debugEnabled) {
            Log.e("AudioEffect", getClass().getSimpleName()+" setBandValues 1:" + Arrays.toString(gains));
        }
        // gains must hold at least ten entries, because the copy runs outside the try. Passing
        // bandGains itself skips the copy and simply resends the stored values.
        if(gains != bandGains) {
            System.arraycopy(gains, 0, bandGains, 0, bandGains.length);
        }
        try {
            if(dynamics!=null && preEq!=null && equalizerEnabled) {
                for (int i = 0; i < bandGains.length; i++) {
                    DynamicsProcessing.EqBand eqBand = preEq.getBand(i);
                    if(eqBand!=null) {
                        eqBand.setGain(bandGains[i] / 100.0f);
                    }
                }
                // Sends the whole pre EQ in one call, after every band has been set.
                dynamics.setPreEqAllChannelsTo(preEq);
            }
        } catch (Exception e) {
            Logger.logError("AudioEffect", e);
        }
    }

    public void setBassBoostEnabled(boolean enabled) {
        if(Logger.debugEnabled) {
            Log.e("AudioEffect",  getClass().getSimpleName()+" setBassBoostEnabled 1:" + enabled);
        }
        // Ignored without the post EQ, so the flag stays false there; repeated calls with the same
        // value do nothing.
        if (usePostEq && bassBoostEnabled != enabled) {
            bassBoostEnabled = enabled;
            if(dynamics!=null && postEq!=null) {
                try {
                    DynamicsProcessing.EqBand eqBand = postEq.getBand(4);
                    if(eqBand!=null) {
                        eqBand.setGain(enabled ? effectLevels[4] / (float) 100 : 0.0f);
                        dynamics.setPostEqBandAllChannelsTo(4, eqBand);
                    }
                } catch (Exception e) {
                    Logger.logError("AudioEffect", e);
                }
            }
            // Runs after the live update because the flag can change isActive; for example,
            // turning it on with a positive level builds the object if it did not exist yet.
            updateEffect();
        }
    }

    public void setBassBoostValue(float value) {
        if(Logger.debugEnabled) {
            Log.e("AudioEffect",  getClass().getSimpleName()+" setBassBoostValue 1:" + value);
        }
        // The value is scaled to hundredths of a dB and truncated, so 0.5 gives 750, sent as 7.5
        // dB. It is stored even without the post EQ or a live object.
        int bassBoostLevel = (int) (value * 1500.0f);
        effectLevels[4] = bassBoostLevel;
        if (dynamics != null && postEq!=null && usePostEq) {
            if(bassBoostEnabled) {
                if(Logger.debugEnabled) {
                    Log.e("AudioEffect",  getClass().getSimpleName()+" setBassBoostValue 2:" + value);
                }
                try {
                    DynamicsProcessing.EqBand eqBand = postEq.getBand(4);
                    eqBand.setGain(bassBoostLevel / (float) 100);
                    dynamics.setPostEqBandAllChannelsTo(4, eqBand);
                } catch (Exception e) {
                    Logger.logError("AudioEffect", e);
                }
            }
        }
        // The level takes part in isActive, so a level of 0 can free the object and a positive
        // level can build it.
        updateEffect();
    }

    public void setEqualizerEnabled(boolean enabled) {
        if(Logger.debugEnabled) {
            Log.e("AudioEffect",  getClass().getSimpleName()+" setEqualizerEnabled 1:" + enabled);
        }
        // On a change, the live pre EQ switches between the stored gains and a flat 0 dB before
        // updateEffect builds or frees the object.
        if (equalizerEnabled != enabled) {
            equalizerEnabled = enabled;
            try {
                if(dynamics!=null && preEq!=null) {
                    for (int i = 0; i < bandGains.length; i++) {
                        DynamicsProcessing.EqBand eqBand = preEq.getBand(i);
                        if(eqBand!=null) {
                            eqBand.setGain(enabled ? bandGains[i] / 100.0f : 0.0f);
                        }
                    }
                    dynamics.setPreEqAllChannelsTo(preEq);
                }
            } catch (Exception e) {
                Logger.logError("AudioEffect", e);
            }
            updateEffect();
        }
    }

    public void setInputGain(float gain) {
        if(Logger.debugEnabled) {
            Log.e("AudioEffect", getClass().getSimpleName()+" setInputGain 1:" + gain);
        }
        // Scaled to dB (1.0 gives 15 dB) and stored even when it is not sent.
        inputGain = gain * 15;
        if (dynamics != null && usePostEq) {
            if(loudnessEnabled) {
                try {
                    if(Logger.debugEnabled) {
                        Log.e("AudioEffect", "setInputGain 2:" + gain);
                    }
                    dynamics.setInputGainAllChannelsTo(inputGain);
                } catch (Exception e) {
                    Logger.logError("AudioEffect", e);
                }
            }
        }
        updateEffect();
    }

    public void setLoudnessEnabled(boolean enabled) {
        if(Logger.debugEnabled) {
            Log.e("AudioEffect",  getClass().getSimpleName()+" setLoudnessEnhancerEnabled 1:" + enabled);
        }
        if (usePostEq && loudnessEnabled != enabled) {
            loudnessEnabled = enabled;
            if(dynamics!=null) {
                try {
                    // Switching loudness swaps the live input gain between the stored value and 0
                    // dB.
                    dynamics.setInputGainAllChannelsTo(enabled ? inputGain : 0.0f);
                } catch (Exception e) {
                    Logger.logError("AudioEffect", e);
                }
            }
            updateEffect();
        }
    }

    public void setVirtualizerEnabled(boolean enabled) {
        if(Logger.debugEnabled) {
            Log.e("AudioEffect",  getClass().getSimpleName()+" setVirtualizerEnabled 1:" + enabled);
        }
        // Mirrors setBassBoostEnabled, on post EQ band 8.
        if (usePostEq && virtualizerEnabled != enabled) {
            virtualizerEnabled = enabled;
            if(dynamics!=null && postEq!=null) {
                try {
                    DynamicsProcessing.EqBand eqBand = postEq.getBand(8);
                    if(eqBand!=null) {
                        eqBand.setGain(enabled ? effectLevels[8] / (float) 100 : 0.0f);
                        dynamics.setPostEqBandAllChannelsTo(8, eqBand);
                    }
                } catch (Exception e) {
                    Logger.logError("AudioEffect", e);
                }
            }
            updateEffect();
        }
    }

    public void setVirtualizerValue(float value) {
        if(Logger.debugEnabled) {
            Log.e("AudioEffect",  getClass().getSimpleName()+" setVirtualizerValue 1:" + value);
        }
        // Same scaling as bass boost, kept in effectLevels[8]; for example, 1.0 gives 1500, sent
        // as 15 dB.
        int virtualizerLevel = (int) (value * 1500.0f);
        effectLevels[8] = virtualizerLevel;
        if (dynamics != null && postEq!=null && usePostEq) {
            if(virtualizerEnabled) {
                if(Logger.debugEnabled) {
                    Log.e("AudioEffect", getClass().getSimpleName()+" setVirtualizerValue 2:" + value);
                }
                try {
                    DynamicsProcessing.EqBand eqBand = postEq.getBand(8);
                    eqBand.setGain(virtualizerLevel / (float) 100);
                    dynamics.setPostEqBandAllChannelsTo(8, eqBand);
                } catch (Exception e) {
                    Logger.logError("AudioEffect", e);
                }
            }
        }
        updateEffect();
    }

}
