/*
 * Animation callback for the video overlay: when an animation attached to it finishes, the overlay
 * is hidden with hideOverlay(false). cancelAnimations stops the four slide-out animations that are
 * currently held, skipping any field that is still null.
 */
package video.overlay;

import android.view.animation.Animation;

import com.prisario.video.mode.video.view.VideoOverlayView;

public final class OverlayAnimationListener implements Animation.AnimationListener {
    public VideoOverlayView overlayView;
    public Animation leftHide, leftShow;
    public Animation topHide, topShow;
    public Animation rightHide, rightShow;
    public Animation bottomHide, bottomShow;

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.overlayView.hideOverlay(false);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    public final void cancelAnimations() {
        if (leftHide != null) {
            leftHide.cancel();
        }
        if (topHide != null) {
            topHide.cancel();
        }
        if (rightHide != null) {
            rightHide.cancel();
        }
        if (bottomHide != null) {
            bottomHide.cancel();
        }
    }

}
