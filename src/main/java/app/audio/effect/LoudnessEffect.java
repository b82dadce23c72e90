/*
 * Drives a platform LoudnessEnhancer on the session. It is active only when enabled, on a nonzero
 * session, and when the device reports the loudness enhancer effect type as supported. The target
 * gain is kept in targetGain so that each newly built enhancer starts with it.
 */
package app.audio.effect;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.util.Log;

import audio.effect.EffectSupport;
import util.Logger;

public class LoudnessEffect extends AudioEffectBase {
    /**
     * Checked once when the class loads; when it is false, isActive is false and the enhancer is
     * never created.
     */
    public static final boolean supported = EffectSupport.isEffectSupported(AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER);
    private short targetGain;
    private LoudnessEnhancer loudnessEnhancer;

    @Override
    protected void releaseEffect() {
        try {
            loudnessEnhancer.setEnabled(false);
        } catch (Exception e) {
            Logger.logError("AudioEffect", e);
        }
        try {
            loudnessEnhancer.release();
        } catch (Exception e) {
            Logger.logError("AudioEffect", e);
        }
        loudnessEnhancer = null;
    }

    @Override
    protected boolean isActive() {
        return super.isActive() && supported;
    }

    @Override
    protected boolean isCreated() {
        return loudnessEnhancer!=null;
    }

    @Override
    protected void createEffect() {
        try {
            // A first instance is created and released before the one that is kept
            loudnessEnhancer = new LoudnessEnhancer(sessionId);
            loudnessEnhancer.setEnabled(true);
            loudnessEnhancer.setEnabled(false);
            loudnessEnhancer.release();

            loudnessEnhancer = new LoudnessEnhancer(sessionId);
            loudnessEnhancer.setEnabled(true);
            loudnessEnhancer.setTargetGain(targetGain);
        } catch (Exception e) {
            Logger.logError("AudioEffect", e);
            releaseEffect();
        }
    }

    public void setLoudnessValue(float value) {
        // Scales by 10000 and narrows to short, so 0.25 becomes 2500; inputs above about 3.2767
        // wrap.
        targetGain = (short) (value * 10000);
        if(Logger.debugEnabled) {
            Log.e("AudioEffect", getClass().getSimpleName()+" setValue1 :" + targetGain);
        }
        // Runs first so that a needed enhancer exists; setTargetGain then also updates an enhancer
        // that was already open.
        updateEffect();
        if (loudnessEnhancer != null) {
            try {
                if(Logger.debugEnabled) {
                    Log.e("AudioEffect", getClass().getSimpleName()+" setValue2 :" + targetGain);
                }
                loudnessEnhancer.setTargetGain(targetGain);
            } catch (Exception e) {
                Logger.logError("AudioEffect", e);
            }
        }
    }
}
