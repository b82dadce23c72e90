/*
 * Drives the slide animations for the four edge panels (left, top, right, bottom) of a video
 * overlay view. Each animation is loaded from resources on first use and kept in a field, so later
 * calls reuse the same object. Only the bottom hide animation has this class as its listener, so
 * when that animation ends, whether it was started by hideBottom or hideAll, the overlay is hidden
 * through onAnimationEnd. While the overlay is locked, the show methods do nothing and hideAll
 * skips animating and goes straight to the end callback.
 */
package app.video.overlay;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import audio.mp3.music.player.R;

import com.prisario.video.mode.video.view.VideoOverlayView;

public class OverlayAnimator implements Animation.AnimationListener {
    /**
     * Supplies the four edge views, the context used to load animations, the lock state and the
     * final hideOverlay call.
     */
    private VideoOverlayView overlay;
    private Animation leftHide,leftShow;
    private Animation topHide,topShow;
    private Animation rightHide,rightShow;
    private Animation bottomHide,bottomShow;

    public OverlayAnimator(VideoOverlayView overlay) {
        this.overlay = overlay;
    }
    /**
     * Only hide animations that have already been loaded are cancelled; show animations are left
     * running.
     */
    public void cancelAnimations() {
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

    /**
     * Detaches whatever animation is currently set on each of the four edge views, show or hide.
     */
    public void clearAnimations() {
        overlay.getLeftView().clearAnimation();
        overlay.getTopView().clearAnimation();
        overlay.getRightView().clearAnimation();
        overlay.getBottomView().clearAnimation();
    }
    public void showBottom() {
        // A locked overlay keeps its current state, so no show animation starts.
        if(overlay.isLocked()) return;
        if (bottomShow == null) {
            bottomShow = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.video_group_bottom_show);
        }
        overlay.getBottomView().startAnimation(bottomShow);
    }
    public void hideBottom() {
        // The listener is attached only when the animation is first created; hideAll shares this
        // same field, so the callback stays in place for both paths.
        if (bottomHide == null) {
            bottomHide = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.video_group_bottom_hide);
            bottomHide.setAnimationListener(this);
        }
        overlay.getBottomView().startAnimation(bottomHide);
    }

    public void showAll() {
        if(overlay.isLocked()) return;
        if (leftShow == null) {
            leftShow = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.video_group_left_show);
        }
        overlay.getLeftView().startAnimation(leftShow);

        if (topShow == null) {
            topShow = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.video_group_top_show);
        }
        overlay.getTopView().startAnimation(topShow);

        if (rightShow == null) {
            rightShow = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.video_group_right_show);
        }
        overlay.getRightView().startAnimation(rightShow);

        if (bottomShow == null) {
            bottomShow = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.video_group_bottom_show);
        }
        overlay.getBottomView().startAnimation(bottomShow);
    }
    public void hideAll() {
        // No animation runs while locked, but the overlay is still hidden by calling the end
        // callback directly; null is acceptable because onAnimationEnd ignores its argument.
        if(overlay.isLocked()){
            onAnimationEnd(null);
            return;
        }
        if (leftHide == null) {
            leftHide = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.video_group_left_hide);
        }
        overlay.getLeftView().startAnimation(leftHide);

        if (topHide == null) {
            topHide = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.video_group_top_hide);
        }
        overlay.getTopView().startAnimation(topHide);

        if (rightHide == null) {
            rightHide = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.video_group_right_hide);
        }
        overlay.getRightView().startAnimation(rightHide);

        // The bottom panel is the only one whose hide animation carries the listener, so its end
        // is the single trigger for hiding the overlay.
        if (bottomHide == null) {
            bottomHide = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.video_group_bottom_hide);
            bottomHide.setAnimationListener(this);
        }
        overlay.getBottomView().startAnimation(bottomHide);
    }

    /**
     * Reached when bottomHide finishes, or called directly by hideAll when the overlay is locked.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        overlay.hideOverlay(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
