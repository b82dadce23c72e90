/*
 * Listens to a lock screen's animation and drives input state around it. dismissMode selects the
 * screen: nonzero means the target is a LockVerifyActivity, zero means a LockSettingActivity, and
 * the cast throws if the pairing is wrong. At animation start, a pattern screen sets every
 * recorded touch position's cellIndex to 2, redraws and becomes untouchable; a number screen
 * empties its typed digits and disables clicks. At animation end, the pattern is reset and touch
 * re-enabled, or the numeric input is cleared, with the verify screen treating a fail count of 5
 * specially.
 */
package app.video.list;

import android.view.animation.Animation;

import com.prisario.video.activity.LockSettingActivity;
import com.prisario.video.activity.LockVerifyActivity;
import com.prisario.video.view.NumberPwdView;
import com.prisario.video.view.PatternLockView;

import java.util.ArrayList;

import app.background.task.TouchPosition;
import theme.color.ThemedActivity;

public final class AnimationEndHandler implements Animation.AnimationListener {
    /**
     * Zero pairs with LockSettingActivity; any other value pairs with LockVerifyActivity.
     */
    public final int dismissMode;
    public final ThemedActivity lockActivity;

    public AnimationEndHandler(ThemedActivity lockActivity, int dismissMode) {
        this.dismissMode = dismissMode;
        this.lockActivity = lockActivity;
    }

    private void onShowAnimation(Animation animation) {
    }

    private void onDismissAnimation(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        int mode = this.dismissMode;
        if (mode != 0) {
            {
                LockVerifyActivity lockVerifyActivity = (LockVerifyActivity) this.lockActivity;
                if (lockVerifyActivity.patternType) {
                    PatternLockView patternLockView = lockVerifyActivity.patternLockView;
                    ArrayList<TouchPosition> touchPositions = patternLockView.selectedDots;
                    for (TouchPosition touchPosition : touchPositions) {
                        // Every recorded touch position is set to cellIndex 2, then postInvalidate
                        // requests a redraw of the pattern view.
                        touchPosition.cellIndex = 2;
                    }
                    patternLockView.postInvalidate();
                    // Touch stays disabled for the length of the animation; onAnimationEnd decides
                    // whether to turn it back on.
                    lockVerifyActivity.patternLockView.touchable = false;
                } else {
                    StringBuilder sb = lockVerifyActivity.numberLockView.inputBuffer;
                    // Deleting from 0 to length empties the typed digits in place without
                    // replacing the builder.
                    sb.delete(0, sb.length());
                    // Clicks are disabled here; onAnimationEnd turns them back on through
                    // clearInput, except after the fifth failure.
                    lockVerifyActivity.numberLockView.setCanClick(false);
                }
            }

        } else {
            {
                LockSettingActivity lockSettingActivity = (LockSettingActivity) this.lockActivity;
                if (lockSettingActivity.usePattern) {
                    PatternLockView patternLockView2 = lockSettingActivity.patternLockView;
                    ArrayList<TouchPosition> list = patternLockView2.selectedDots;
                    for (TouchPosition touchPosition2 : list) {
                        touchPosition2.cellIndex = 2;
                    }
                    patternLockView2.postInvalidate();
                    lockSettingActivity.patternLockView.touchable = false;
                } else {
                    StringBuilder builder = lockSettingActivity.numberLockView.inputBuffer;
                    builder.delete(0, builder.length());
                    lockSettingActivity.numberLockView.setCanClick(false);
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        int mode = this.dismissMode;
        if (mode != 0) {
        } else {
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        int mode = this.dismissMode;
        if (mode != 0) {
            {
                LockVerifyActivity lockVerifyActivity = (LockVerifyActivity) this.lockActivity;
                if (lockVerifyActivity.patternType) {
                    lockVerifyActivity.patternLockView.resetPattern();
                    // When the fail count is exactly 5, the pattern is reset but touch stays off;
                    // any other count, for example 4, re-enables it.
                    if (lockVerifyActivity.failCount != 5) {
                        lockVerifyActivity.patternLockView.touchable = true;
                    }
                } else {
                    int failCount = lockVerifyActivity.failCount;
                    NumberPwdView numberPwdView = lockVerifyActivity.numberPwdView;
                    // With 5 failures the indicators are set to 0 instead of calling clearInput.
                    if (failCount == 5) {
                        numberPwdView.updateIndicators(0);
                    } else {
                        numberPwdView.clearInput();
                    }
                }
            }
        } else {
            {
                LockSettingActivity lockSettingActivity = (LockSettingActivity) this.lockActivity;
                if (lockSettingActivity.usePattern) {
                    lockSettingActivity.patternLockView.resetPattern();
                    // The setting screen has no fail count, so touch is always re-enabled after
                    // the reset.
                    lockSettingActivity.patternLockView.touchable = true;
                } else {
                    // On the number variant of the setting screen, clearInput runs after every
                    // animation.
                    lockSettingActivity.numberPwdView.clearInput();
                }
            }
        }
    }
}
