/*
 * Spins its image continuously while rotation is enabled and the view is attached, and holds the
 * angle otherwise. An ObjectAnimator drives the degrees property through setDegrees, and onDraw
 * rotates the canvas about the view centre by that angle. updateRotation is the only place that
 * starts or stops the animator. It is called on attach, on detach and from setRotateEnabled, and
 * it keeps the play time so a restart resumes at the paused angle.
 */
package com.prisario.music.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

public class JYRotationalImageView extends AppCompatImageView {
    public float degrees; // 旋转角度
    public boolean attached; // 附加到窗口
    public boolean rotateEnabled;
    /**
     * Only the two-argument constructor creates this. After the one-argument constructor it stays
     * null and updateRotation does nothing.
     */
    public ObjectAnimator rotateAnimator;
    public long pausedPlayTime;

    public JYRotationalImageView(Context context) {
        super(context, null);
    }

    public JYRotationalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The "degrees" property reaches setDegrees by reflection, which is why that setter
        // carries @Keep. The animator makes one linear turn from 0 to 359 every 30 s and repeats
        // forever.
        rotateAnimator = ObjectAnimator.ofFloat(this, "degrees", 0, 359);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setDuration(30000);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateRotation();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before updateRotation runs, so the animator is stopped and its play time saved
        // while the view is detaching.
        attached = false;
        updateRotation();
        super.onDetachedFromWindow();
    }


    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        // Rotating about the centre keeps the image spinning in place rather than swinging around
        // the top-left corner.
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Keep
    public void setDegrees(float degrees) {
        // Skips the invalidate when the angle has not changed.
        if (this.degrees != degrees) {
            this.degrees = degrees;
            invalidate();
        }
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        if (this.rotateEnabled != rotateEnabled) {
            this.rotateEnabled = rotateEnabled;
            updateRotation();
        }
    }

    public final void updateRotation() {
        boolean canRotate = rotateEnabled && attached;
        if (canRotate) {
            // The animator is started before setCurrentPlayTime, and the saved play time then
            // moves it back to the angle where it paused.
            if (rotateAnimator != null && !rotateAnimator.isRunning()) {
                // 开始旋转动画
                rotateAnimator.start();
                // 恢复之前的进度
                rotateAnimator.setCurrentPlayTime(pausedPlayTime);
            }
        } else {
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                // 记录当前进度
                pausedPlayTime = rotateAnimator.getCurrentPlayTime();
                // 停止旋转动画
                rotateAnimator.cancel();
            }
        }
    }
}
