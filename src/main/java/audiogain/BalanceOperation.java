/*
 * Callback that writes a fixed left and right balance into a VolumeState and reports whether
 * either channel changed.
 */
package audiogain;

import app.util4.EffectLoadCallback;

public class BalanceOperation implements EffectLoadCallback {
    private final float left;
    private final float right;

    public BalanceOperation(float left, float right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean matches(Object obj) {
        return applyBalance((VolumeState) obj);
    }

    public boolean applyBalance(VolumeState volumeState) {
        // Both setters run before the results are combined, so the right side is applied even when
        // the left side already changed.
        boolean leftBalance = volumeState.setLeftBalance(left);
        if (volumeState.setRightBalance(right)) {
            return true;
        }
        return leftBalance;
    }
}
