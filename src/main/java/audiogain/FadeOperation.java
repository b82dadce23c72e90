/*
 * Callback holding a settable fade level that it writes into a VolumeState, returning true only
 * when the stored fade actually changes.
 */
package audiogain;

import app.util4.EffectLoadCallback;

public class FadeOperation implements EffectLoadCallback {
    private float fade;

    public FadeOperation(float value) {
        fade = value;
    }

    @Override
    public boolean matches(Object obj) {
        return applyFade((VolumeState) obj);
    }

    public boolean applyFade(VolumeState volumeState) {
        return volumeState.setFadeVolume(fade);
    }

    public void setFade(float value) {
        fade = value;
    }
}
