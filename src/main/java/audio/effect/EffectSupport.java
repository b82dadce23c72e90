/*
 * Tells whether the device lists an audio effect of the given type UUID, querying the effect list
 * on every call; a null UUID gives false.
 */
package audio.effect;

import android.media.audiofx.AudioEffect;

import java.util.UUID;

public abstract class EffectSupport {

    public static boolean isEffectSupported(UUID effectTypeUuid) {
        if (effectTypeUuid == null) {
            return false;
        }
        for (AudioEffect.Descriptor descriptor : AudioEffect.queryEffects()) {
            if (descriptor != null && effectTypeUuid.equals(descriptor.type)) {
                return true;
            }
        }
        return false;
    }
}
