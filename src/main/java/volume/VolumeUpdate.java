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
        float f = this.leftTarget;
        // Records a left change so the result is still true when only the left gain moved; a right
        // change returns true straight away.
        boolean z = false;
        if (!ViewUtils.floatsEqual(leftGain, f)) {
            volumeState.leftGain = f;
            z = true;
        }
        float rightGain = volumeState.rightGain;
        float f2 = this.rightTarget;
        if (!ViewUtils.floatsEqual(rightGain, f2)) {
            volumeState.rightGain = f2;
            return true;
        }
        return z;
    }
}
