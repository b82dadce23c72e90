/*
 * Supplies a value that comes entirely from a LottieValueCallback rather than from keyframes. The
 * keyframe list is empty, and each read passes the fixed value as both start and end, along with
 * the stored progress.
 */
package app.animation;

import java.util.Collections;

import value.Keyframe;
import value.LottieValueCallback;

public class SingleValueKeyframeAnimation extends BaseKeyframeAnimation {
    private final Object value;

    public SingleValueKeyframeAnimation(LottieValueCallback callback) {
        this(callback, (Object) null);
    }

    @Override
    float getStartProgress() {
        return 1.0f;
    }

    @Override
    public Object getValue() {
        LottieValueCallback valueCallback = this.valueCallback;
        Object value = this.value;
        // Both frame arguments are 0, and the same progress is passed for all three progress
        // slots.
        return valueCallback.getValueInternal(0.0f, 0.0f, value, value, getProgress(), getProgress(), getProgress());
    }

    @Override
    Object getValueForKeyframe(Keyframe keyframe, float keyframeProgress) {
        return getValue();
    }

    @Override
    public void release() {
        if (this.valueCallback != null) {
            super.release();
        }
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public SingleValueKeyframeAnimation(LottieValueCallback callback, Object value) {
        super(Collections.EMPTY_LIST);
        setValueCallback(callback);
        this.value = value;
    }
}
