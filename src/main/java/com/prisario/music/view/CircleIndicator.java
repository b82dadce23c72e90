/*
 * A row of page dots for a ViewPager. As a page change listener it forwards scroll callbacks to an
 * optional listener. On page selection it swaps the backgrounds of the old and new dot and plays
 * one animator on each. Sizes, margin, backgrounds and animator resources come from the
 * CircleIndicator styleable, with 8dp for any size left unset. The two animators are shared by all
 * dots and retargeted on every selection, so each is ended before it moves to a new dot.
 */
package com.prisario.music.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import audio.mp3.music.player.R;


public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorMargin;
    private int defaultAnimRes = R.anim.scale_with_alpha;
    private int selectedAnimRes = -1;
    private int selectedBackgroundRes = R.drawable.white_radius;
    private int unselectedBackgroundRes = R.drawable.white_radius;

    private ViewPager.OnPageChangeListener pageListener;
    private int currentPosition = 0;

    private Animator selectedAnimator;
    private Animator defaultAnimator;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
            // Attributes are read by index within the styleable; -1 marks a size that was not
            // given and is replaced by 8dp below.
            indicatorWidth = typedArray.getDimensionPixelSize(6, -1);
            indicatorHeight = typedArray.getDimensionPixelSize(4, -1);
            indicatorMargin = typedArray.getDimensionPixelSize(5, -1);
            defaultAnimRes = typedArray.getResourceId(0, R.anim.scale_with_alpha);
            selectedAnimRes = typedArray.getResourceId(1, -1);
            // When attributes are present but a background is unset, the fallback is p_day, not
            // the white_radius the field initializers use when no attributes are passed.
            selectedBackgroundRes = typedArray.getResourceId(2, R.drawable.p_day);
            unselectedBackgroundRes = typedArray.getResourceId(3, R.drawable.p_day);
            typedArray.recycle();
        }

        indicatorWidth = (indicatorWidth == -1) ? dpToPx(8) : indicatorWidth;
        indicatorHeight = (indicatorHeight == -1) ? dpToPx(8) : indicatorHeight;
        indicatorMargin = (indicatorMargin == -1) ? dpToPx(8) : indicatorMargin;

        int selectedAnimResId = selectedAnimRes;
        // The selected animator always comes from defaultAnimRes. The one played on the deselected
        // dot is the same animation run backwards, unless a selectedAnimRes was given, in which
        // case that resource is loaded instead.
        selectedAnimator = AnimatorInflater.loadAnimator(context, defaultAnimRes);
        if (selectedAnimResId == -1) {
            defaultAnimator = AnimatorInflater.loadAnimator(context, defaultAnimRes);
            defaultAnimator.setInterpolator(new ReverseInterpolator());
        } else defaultAnimator = AnimatorInflater.loadAnimator(context, selectedAnimResId);

    }

    public int dpToPx(float dp) {
        // Rounds to a whole pixel: 8dp at density 2.0 gives 16.5, cast down to 16; at density 1.5
        // it gives 12.5, cast down to 12.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {

        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }

        // Ending a running animator jumps it to its final values, so the dot it was on is not left
        // half animated when the animator gets a new target.
        if (defaultAnimator.isRunning()) {
            defaultAnimator.end();
        }
        if (selectedAnimator.isRunning()) {
            selectedAnimator.end();
        }

        View currentIndicator;
        // Requires a child at both currentPosition and position, since getChildAt returns null for
        // a missing index. Selecting the same page again gives that dot both backgrounds, with the
        // selected one set last.
        currentIndicator = getChildAt(currentPosition);
        currentIndicator.setBackgroundResource(unselectedBackgroundRes);
        defaultAnimator.setTarget(currentIndicator);
        defaultAnimator.start();

        currentIndicator = getChildAt(position);
        currentIndicator.setBackgroundResource(selectedBackgroundRes);
        selectedAnimator.setTarget(currentIndicator);
        selectedAnimator.start();

        currentPosition = position;
    }

    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Maps 0 to 1 and 1 to 0, and 0.25 to 0.75, so an animation using it plays from end to
            // start.
            return Math.abs(1.0f - value);
        }
    }
}
