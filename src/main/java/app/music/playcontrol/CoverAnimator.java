/*
 * Scales a cover view between full size and 0.64 and, in step with it, slides an info view up by a
 * distance taken from a dimension resource. Two 350 ms accelerating AnimatorSets are built once in
 * the constructor, one toward each state. snapToState jumps straight to a state's end values,
 * while animateToState plays the set for the new state and cancels the opposite one if it is
 * running. The first animateToState call after construction is ignored, and keepExpanded blocks
 * animation and forces snapToState to show full size.
 */
package app.music.playcontrol;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;

/**
 * 管理封面 (专辑图) 的显隐动画
 *   专辑图封面与信息文字 同步缩放/平移。
 *
 */
public class CoverAnimator {

    private final View coverView;
    private final View infoView;

    private final AnimatorSet showAnimator;

    private final AnimatorSet hideAnimator;

    /**
     * Collapsed size as a fraction of full size, so a 500 px cover shows at 320 px when collapsed.
     */
    private final float collapsedScale = 0.64F;
    /**
     * Pixel size of the dimension resource; a collapsed info view sits at -slideDistance, that is,
     * this far above its layout position.
     */
    private final float slideDistance;

    /**
     * Starts true so that the caller's first play-state report, which normally just follows a
     * snapToState, does not replay a transition the views already show.
     */
    private boolean skipNextUpdate = true;

    /**
     * When set, the views stay at full size: animateToState does nothing, and snapToState always
     * picks the expanded values.
     */
    private boolean keepExpanded;

    public CoverAnimator(BaseActivity activity, ImageView cover, View info) {
        this.coverView = cover;
        this.infoView = info;
        slideDistance = activity.getResources().getDimensionPixelSize(R.dimen.music_play_animate_size);

        // 创建显示动画 (缩放并滑入)
        ObjectAnimator scaleXShow = ObjectAnimator.ofFloat(cover, "scaleX", collapsedScale, 1.0f);
        ObjectAnimator scaleYShow = ObjectAnimator.ofFloat(cover, "scaleY", collapsedScale, 1.0f);
        // The info view slides from above (-slideDistance) back to its resting place as the cover
        // grows.
        ObjectAnimator infoTransShow = ObjectAnimator.ofFloat(info, "translationY", -slideDistance, 0f);

        // 创建隐藏动画(缩小并滑出)
        ObjectAnimator scaleXHide = ObjectAnimator.ofFloat(cover, "scaleX", 1.0f, collapsedScale);
        ObjectAnimator scaleYHide = ObjectAnimator.ofFloat(cover, "scaleY", 1.0f, collapsedScale);
        ObjectAnimator infoTransHide = ObjectAnimator.ofFloat(info, "translationY", 0f, -slideDistance);

        // 组合显隐动画
        showAnimator = new AnimatorSet();
        // Both sets share duration and interpolator, so hiding takes exactly as long as showing.
        showAnimator.setDuration(350L);
        showAnimator.setInterpolator(new AccelerateInterpolator());
        showAnimator.playTogether(scaleXShow, scaleYShow, infoTransShow);

        hideAnimator = new AnimatorSet();
        hideAnimator.setDuration(350L);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.playTogether(scaleXHide, scaleYHide, infoTransHide);
    }

    /**
     * AnimatorSet.cancel stops the animation at its current values, so the views may be left
     * partway between the two states.
     */
    public void cancelAnimations() {
        showAnimator.cancel();
        hideAnimator.cancel();
    }

    public void snapToState(boolean isPlaying) {
        // keepExpanded takes priority over the play state, so a landscape layout stays expanded
        // even while paused.
        if (isPlaying || keepExpanded) {
            coverView.setScaleX(1.0F);
            coverView.setScaleY(1.0F);
            infoView.setTranslationY(0f);
        } else {
            coverView.setScaleX(collapsedScale);
            coverView.setScaleY(collapsedScale);
            infoView.setTranslationY(-slideDistance);
        }
    }

    /**
     * 根据播放状态执行动画
     */
    public void animateToState(boolean isPlaying) {
        // 首次调用只跳过, 不执行动画
        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }
        // This check comes after the skip flag is consumed, so the first call is swallowed even
        // when keepExpanded is set.
        if (keepExpanded) {
            return;
        }

        if (isPlaying) {
            // Both sets animate the same three properties, so the opposite set is cancelled first
            // to keep the two from driving them at once. The new set starts from its fixed start
            // values, so an interrupted hide jumps to 0.64 before growing.
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            showAnimator.start();
        } else {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            hideAnimator.start();
        }
    }

    /**
     * This only stores the flag; the views keep their current values until snapToState or
     * animateToState is called.
     */
    public void setKeepExpanded(boolean expand) {
        keepExpanded = expand;
    }
}
