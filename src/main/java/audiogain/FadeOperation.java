package audiogain;

import util.EffectLoadCallback;

public class FadeOperation implements EffectLoadCallback {
    private float fade;

    public FadeOperation(float f) {
        fade = f;
    }

    @Override
    public boolean apply(Object obj) {
        return applyFade((VolumeState) obj);
    }

    public boolean applyFade(VolumeState volumeState) {
        return volumeState.setFadeVolume(fade);
    }

    public void setFade(float f) {
        fade = f;
    }
}
