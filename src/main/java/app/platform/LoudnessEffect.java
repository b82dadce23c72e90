/*
 * Controls one LoudnessEnhancer on the session, created only when the device lists that effect
 * type. SUPPORTED is worked out once, when the class loads. gain is read only in create, so a new
 * gain reaches a live enhancer after restart().
 */
package app.platform;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;

import java.util.UUID;

public final class LoudnessEffect extends EffectController {
    public static final boolean SUPPORTED;
    public LoudnessEnhancer enhancer;
    public short gain;

    static {
        UUID targetUuid = AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER;
        // Stays false when the query throws or returns null, so on such devices isActive is always
        // false and no enhancer is ever built.
        var supported = false;

        if (targetUuid != null) {
            try {
                AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();
                if (effects != null) {
                    for (AudioEffect.Descriptor effect : effects) {
                        if (effect != null && targetUuid.equals(effect.type)) {
                            supported = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SUPPORTED = supported;
    }

    @Override
    public final void release() {
        try {
            enhancer.setEnabled(false);
        } catch (Exception e) {
        }
        try {
            enhancer.release();
        } catch (Exception e) {
        }
        enhancer = null;
    }

    @Override
    public final boolean isActive() {
        return super.isActive() && SUPPORTED;
    }

    @Override
    public final boolean isCreated() {
        return enhancer != null;
    }

    @Override
    public final void create() {
        try {
            // A first enhancer is created, toggled and released; only the second one is kept and
            // given the target gain.
            enhancer = new LoudnessEnhancer(sessionId);
            enhancer.setEnabled(true);
            enhancer.setEnabled(false);
            enhancer.release();

            enhancer = new LoudnessEnhancer(sessionId);
            enhancer.setEnabled(true);
            enhancer.setTargetGain(gain);
        } catch (Exception e) {
            // release nulls the field, so isCreated reports false and a later refresh can try
            // again.
            release();
        }
    }
}
