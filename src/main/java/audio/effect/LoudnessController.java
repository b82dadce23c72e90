/*
 * Static wrapper holding at most one LoudnessEnhancer for the current audio session. Unlike the
 * other effect wrappers it needs no positive value: the enhancer exists whenever it is enabled and
 * a session other than -1 is set. Every setter funnels into setGain, which creates or drops the
 * enhancer and then applies the stored target gain.
 */
package audio.effect;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.util.Log;

import util.Logger;

public abstract class LoudnessController {
    /**
     * Evaluated once at class load by scanning the device's effect list.
     */
    public static final boolean SUPPORTED = EffectSupport.isEffectSupported(AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER);
    private static boolean enabled;
    private static LoudnessEnhancer enhancer;
    private static int gain;
    private static int sessionId = -1;

    private static void applyGain() {
        if (!enabled || sessionId == -1) {
            if (enhancer != null) {
                try {
                    enhancer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                enhancer = null;
            }
            return;
        }
        try {
            if (enhancer == null) {
                enhancer = new LoudnessEnhancer(sessionId);
            }
            enhancer.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public static void release() {
        if (enhancer != null) {
            try {
                enhancer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            enhancer = null;
        }
    }

    public static void reset() {
        // Release followed by setGain rebuilds the enhancer from scratch with the current gain;
        // the global effect switch in PlayerPreferences uses this.
        release();
        setGain(gain);
    }

    public static void setEnabled(boolean on) {
        if (enabled != on) {
            enabled = on;
            setGain(gain);
        }
    }

    public static void setGain(int value) {
        if (Logger.DEBUG) Log.i("BLoudnessEnhancer", "setLoudnessEnhancerValue:" + value);
        applyGain();
        // Stored after applyGain because applyGain doesn't read it; the value is a target gain in
        // millibels, and PlayerPreferences sends 4000 times its stored factor.
        gain = value;
        if (enhancer != null) {
            try {
                if (Logger.DEBUG) Log.i("BLoudnessEnhancer", "setTargetGain:" + value);
                enhancer.setTargetGain(value);
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.DEBUG) Log.e("BLoudnessEnhancer", "setTargetGain error");
            }
        }
    }

    public static void setSessionId(int sid) {
        if (sessionId != sid) {
            release();
        }
        sessionId = sid;
        setGain(gain);
    }
}
