/*
 * Prepares two 350 ms accelerate-interpolated animator sets for the play screen cover: showSet
 * grows the image from 0.64 scale to full size while sliding coverView down from -animateSize to
 * 0, and hideSet does the reverse. Nothing is started here; visible starts true and expanded
 * false.
 */
package app.callbacks2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import app.base.BaseActivity;

public final class CoverAnimator {
    public final ImageView coverImage;
    public final View coverView;
    /**
     * Translation distance in pixels, from the music_play_animate_size dimension.
     */
    public final float animateSize;
    public final AnimatorSet showSet;
    public final AnimatorSet hideSet;
    /**
     * Initialised to true in the constructor; expanded keeps its default of false.
     */
    public boolean visible;
    public boolean expanded;

    public CoverAnimator(BaseActivity activity, ImageView coverImage, View coverView) {
        animateSize = activity.getResources().getDimensionPixelSize(R.dimen.music_play_animate_size);
        visible = true;
        this.coverImage = coverImage;
        this.coverView = coverView;
        // The scale animators target coverImage, while the translation animators move the separate
        // coverView.
        ObjectAnimator scaleXShow = ObjectAnimator.ofFloat(coverImage, "scaleX", 0.64f, 1);
        ObjectAnimator scaleYShow = ObjectAnimator.ofFloat(coverImage, "scaleY", 0.64f, 1);
        ObjectAnimator translationShow = ObjectAnimator.ofFloat(coverView, "translationY", -animateSize, 0);
        ObjectAnimator scaleXHide = ObjectAnimator.ofFloat(coverImage, "scaleX", 1, 0.64f);
        ObjectAnimator scaleYHide = ObjectAnimator.ofFloat(coverImage, "scaleY", 1, 0.64f);
        ObjectAnimator translationHide = ObjectAnimator.ofFloat(coverView, "translationY", 0, -animateSize); //上移
        showSet = new AnimatorSet();
        showSet.setDuration(350);
        showSet.setInterpolator(new AccelerateInterpolator());
        showSet.playTogether(scaleXShow, scaleYShow, translationShow);
        hideSet = new AnimatorSet();
        hideSet.setDuration(350);
        hideSet.setInterpolator(new AccelerateInterpolator());
        hideSet.playTogether(scaleXHide, scaleYHide, translationHide);
    }
}
