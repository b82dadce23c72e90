/*
 * Animation callback for the video overlay: when an animation attached to it finishes, the overlay
 * is hidden with hideOverlay(false). cancelAnimations stops the scale and alpha animations that
 * are currently held, skipping any field that is still null.
 */
package video.overlay;

import android.view.animation.Animation;

import com.prisario.video.mode.video.view.VideoOverlayView;

public final class OverlayAnimationListener implements Animation.AnimationListener {
    public VideoOverlayView overlayView;
    public Animation slideOutAnimation;
    public Animation fadeInAnimation, fadeOutAnimation;
    public Animation scaleInAnimation, scaleOutAnimation;
    public Animation alphaInAnimation, alphaOutAnimation;
    public Animation slideInAnimation;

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
        if (scaleOutAnimation != null) {
            scaleOutAnimation.cancel();
        }
        if (scaleInAnimation != null) {
            scaleInAnimation.cancel();
        }
        if (alphaInAnimation != null) {
            alphaInAnimation.cancel();
        }
        if (alphaOutAnimation != null) {
            alphaOutAnimation.cancel();
        }
    }

}
