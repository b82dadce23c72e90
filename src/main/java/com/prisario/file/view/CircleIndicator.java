/*
 * Draws one dot per ViewPager page in a centered horizontal row and moves a highlight between the
 * dots as pages are selected. setViewPager rebuilds the dots from the adapter count and registers
 * this view as the pager's listener. onPageSelected then swaps drawables and plays the shared
 * selected and unselected animators on the old and new dots, tracked by mCurrentPosition. Another
 * listener can be chained through setOnPageChangeListener, which requires setViewPager to have run
 * first; it gets each event before the dots update.
 */
package com.prisario.file.view;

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
    /**
     * Only two animator instances exist for the whole row, and each start retargets them, so at
     * most one dot of each kind animates at a time.
     */
    private Animator mSelectedAnimator;
    private Animator mUnselectedAnimator;

    /**
     * These defaults apply when the view is built without XML attributes; init replaces them, with
     * different drawable fallbacks, when attributes are present.
     */
    private int mSelectedAnimatorResId = R.anim.libfile_cursor_scale_alpha;
    private int mUnselectedAnimatorResId = -1;
    private int mSelectedDrawableResId = R.drawable.libfile_cursor_white_radius;
    private int mUnselectedDrawableResId = R.drawable.libfile_cursor_white_radius;
 
    private int mIndicatorWidth;
    private int mIndicatorHeight;
    private int mIndicatorMargin;
 
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageListener;
 
    /**
     * Child index of the dot now showing the selected drawable; onPageSelected reads it to restore
     * the old dot before moving the highlight.
     */
    private int mCurrentPosition = 0;

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mCurrentPosition = 0;
        removeAllViews();
        // The pager must already have an adapter. With a count of 0 the row stays empty and no
        // selection is applied, since onPageSelected would find no child.
        int count = viewPager.getAdapter().getCount();
        if (count > 0) {
            addIndicatorView(mSelectedDrawableResId, mSelectedAnimator);
            for (int i = 1; i < count; i++) {
                addIndicatorView(mUnselectedDrawableResId, mUnselectedAnimator);
            }
        }
        mViewPager.setOnPageChangeListener(this);

        if (count > 0) {
            // mCurrentPosition is 0 here, so dot 0 is reset first and then the pager's current
            // item is highlighted, which keeps the row right when the pager does not start on page
            // 0.
            onPageSelected(mViewPager.getCurrentItem());
        }
    }

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        if (attrs != null) {
            int[] attrsArray = R.styleable.CircleIndicator;
            TypedArray typedArray = context.obtainStyledAttributes(attrs, attrsArray);
            // Each size uses -1 as its not-set marker so the dp defaults below can fill it in.
            mIndicatorWidth = typedArray.getDimensionPixelSize(6, -1);
            mIndicatorHeight = typedArray.getDimensionPixelSize(4, -1);
            mIndicatorMargin = typedArray.getDimensionPixelSize(5, -1);

            mSelectedAnimatorResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator,
                    R.anim.libfile_cursor_scale_alpha);

            mUnselectedAnimatorResId = typedArray.getResourceId(1, -1);
            mSelectedDrawableResId = typedArray.getResourceId(2,
                    R.drawable.libfile_ic_cursor_pressed);
            mUnselectedDrawableResId = typedArray.getResourceId(3,
                    R.drawable.libfile_ic_cursor_normal);

            typedArray.recycle();
        }

        mIndicatorWidth = (mIndicatorWidth == -1) ? dpToPx(8) : mIndicatorWidth;
        mIndicatorHeight = (mIndicatorHeight == -1) ? dpToPx(8) : mIndicatorHeight;
        mIndicatorMargin = (mIndicatorMargin == -1) ? dpToPx(5) : mIndicatorMargin;

        mSelectedAnimator = AnimatorInflater.loadAnimator(context, mSelectedAnimatorResId);
 
        // Without a separate unselected animator, a second copy of the selected one is loaded and
        // played backwards, so deselecting undoes the selection effect.
        if (mUnselectedAnimatorResId == -1) {
            mUnselectedAnimator = AnimatorInflater.loadAnimator(context, mSelectedAnimatorResId);
            // This is for reversed anim
            mUnselectedAnimator.setInterpolator(new ReverseInterpolator());
        } else {
            mUnselectedAnimator = AnimatorInflater.loadAnimator(context, mUnselectedAnimatorResId);
        }
    }
 
    private void addIndicatorView(int drawableResId, Animator animator) {
        // Ending first snaps the previous target to its final values before the animator moves to
        // the new dot.
        if (animator.isRunning()) {
            animator.end();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(drawableResId);
        addView(indicator, mIndicatorWidth, mIndicatorHeight);

        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = mIndicatorMargin;
        lp.rightMargin = mIndicatorMargin;

        indicator.setLayoutParams(lp);

        animator.setTarget(indicator);
        animator.start();
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 8dp at density 2.75 gives 22.0 + 0.5 = 22.5, which
        // truncates to 22.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
        if (mViewPager == null) {
            // Registering before a pager exists has nothing to attach to, so this fails at once.
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
 
        mPageListener = pageListener;
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mPageListener != null) {
            mPageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPageListener != null) {
            mPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mPageListener != null) {
            mPageListener.onPageSelected(position);
        }

        if (mUnselectedAnimator.isRunning()) {
            mUnselectedAnimator.end();
        }

        if (mSelectedAnimator.isRunning()) {
            mSelectedAnimator.end();
        }

        // Both positions must be valid child indices; getChildAt returns null otherwise and the
        // drawable call fails.
        View currentIndicator = getChildAt(mCurrentPosition);
        currentIndicator.setBackgroundResource(mUnselectedDrawableResId);
        mUnselectedAnimator.setTarget(currentIndicator);
        mUnselectedAnimator.start();

        View selectedIndicator = getChildAt(position);
        selectedIndicator.setBackgroundResource(mSelectedDrawableResId);
        mSelectedAnimator.setTarget(selectedIndicator);
        mSelectedAnimator.start();
 
        mCurrentPosition = position;
    }

    /**
     * Plays an animator backwards.
     */
    private static class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Maps progress 0 to 1, 0.25 to 0.75 and 1 to 0, so the animated values run from end
            // to start.
            return Math.abs(1.0f - value);
        }
    }
}
