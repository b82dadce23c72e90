package audiogain;

import app.util4.EffectLoadCallback;

public class FadeOperation implements EffectLoadCallback {
    private float fade;

    public FadeOperation(float f) {
        fade = f;
    }

    @Override
    public boolean matches(Object obj) {
        return applyFade((VolumeState) obj);
    }

    public boolean applyFade(VolumeState volumeState) {
        return volumeState.setFadeVolume(fade);
    }

    public void setFade(float f) {
        fade = f;
    }
}
