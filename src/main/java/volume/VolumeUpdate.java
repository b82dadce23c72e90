/*
 * Matcher2 that writes new left and right channel gains into a VolumeState and reports whether
 * either one changed.
 */
package volume;

import app.core2.Matcher2;
import app.core2.ViewUtils;

public final class VolumeUpdate implements Matcher2 {

    public final float leftTarget;

    public final float rightTarget;

    public VolumeUpdate(float left, float right) {
        this.leftTarget = left;
        this.rightTarget = right;
    }

    @Override // app.core2.Matcher2
    public final boolean matches(Object obj) {
        VolumeState volumeState = (VolumeState) obj;
        float leftGain = volumeState.leftGain;
        float targetLeft = this.leftTarget;
        // Records a left change so the result is still true when only the left gain moved; a right
        // change returns true straight away.
        boolean leftChanged = false;
        if (!ViewUtils.floatsEqual(leftGain, targetLeft)) {
            volumeState.leftGain = targetLeft;
            leftChanged = true;
        }
        float rightGain = volumeState.rightGain;
        float targetRight = this.rightTarget;
        if (!ViewUtils.floatsEqual(rightGain, targetRight)) {
            volumeState.rightGain = targetRight;
            return true;
        }
        return leftChanged;
    }
}
