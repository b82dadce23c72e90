/*
 * Cross-fades between views in the views list: flipTo records the outgoing and incoming indexes
 * and runs a 150 ms animator on flipPercent, which reaches setFlipPercent by reflection. attach
 * takes the children of a container as the views.
 */
package com.prisario.music.activity.model;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import java.util.ArrayList;

public class ViewFlipHelper implements Animator.AnimatorListener {
    /**
     * Must hold a View at every index given to flipTo, since the callbacks cast and index it
     * directly.
     */
    public final ArrayList views = new ArrayList<>();

    public int lastIndex = 0;
    public int currentIndex = 0;
    public ObjectAnimator flipAnimator;

    /**
     * Takes the container's children, in order, as the views to flip between.
     */
    public final void attach(ViewGroup container) {
        views.clear();
        for (int i = 0; i < container.getChildCount(); i++) {
            views.add(container.getChildAt(i));
        }
    }

    public final void flipTo(int index) {
        // Flipping to the index already shown does nothing.
        if (currentIndex != index) {
            // A running flip is ended and detached first, while the indexes are still its own, so
            // it hides its outgoing view and stops driving the alphas before the new one starts.
            if (flipAnimator != null) {
                flipAnimator.end();
                flipAnimator.removeAllListeners();
            }
            lastIndex = currentIndex;
            currentIndex = index;
            flipAnimator = ObjectAnimator.ofFloat(this, "flipPercent", 0, 1);
            flipAnimator.addListener(this);
            flipAnimator.setDuration(150);
            flipAnimator.start();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ((View) views.get(lastIndex)).setVisibility(View.GONE);
        ((View) views.get(currentIndex)).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }

    @Override
    public final void onAnimationStart(Animator animator) {
        ((View) views.get(lastIndex)).setAlpha(1);
        ((View) views.get(lastIndex)).setVisibility(View.VISIBLE);
        ((View) views.get(currentIndex)).setAlpha(0);
        ((View) views.get(currentIndex)).setVisibility(View.VISIBLE);
    }

    @Keep
    public void setFlipPercent(float percent) {
        ((View) views.get(lastIndex)).setAlpha(1 - percent);
        ((View) views.get(currentIndex)).setAlpha(percent);
    }
}
