/*
 * Serves three roles built on one scale factor: as a page transformer it shrinks and shifts pages
 * next to the centered one, as a Matcher2 it copies the scale into a VolumeState, and as a
 * SpectrumSource it turns a width and height into two exact MeasureSpecs. The mode set by the
 * constructor picks the computeBands branch, while transformPage ignores it.
 */
package volume;

import android.view.View;

import com.prisario.music.activity.ActivityThemeSelect;
import com.prisario.music.view.viewpager.ViewPager;

import app.core2.Matcher2;
import app.core2.ViewUtils;
import app.sampler.SpectrumSource;

public final class PageTransformer implements Matcher2, SpectrumSource, ViewPager.PageTransformer {
    public final int mode;

    public float scale;

    public PageTransformer(ActivityThemeSelect activityThemeSelect) {
        this.mode = 4;
        int[] orderedScreenSize = ViewUtils.getOrderedScreenSize(activityThemeSelect, false, false);
        // Screens whose second value over the first exceeds 2.25 get the stronger shrink: 1080 by
        // 2400 gives a ratio of about 2.22 and 0.85, while 1080 by 2460 gives about 2.28 and 0.75.
        this.scale = (((float) orderedScreenSize[1]) / orderedScreenSize[0]) > 2.25f ? 0.75f : 0.85f;
    }

    public static void resetView(View view) {
        view.setRotationX(0.0f);
        view.setRotationY(0.0f);
        view.setRotation(0.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setPivotX(0.0f);
        view.setPivotY(0.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        view.setAlpha(1.0f);
    }

    @Override
    public void transformPage(View view, float position) {
        float width = view.getWidth();
        resetView(view);
        view.setTranslationY(0.0f);
        // Cancels the pager's own offset so every page sits in the same spot, fully transparent
        // outside the open range (-1, 1).
        view.setTranslationX((-width) * position);
        view.setAlpha((position <= -1.0f || position >= 1.0f) ? 0.0f : 1.0f);
        view.setEnabled(false);
        // Positions outside [-1, 1] (and NaN) return here; the rest go on to the scaling below.
        if (!(position >= -1.0f) || !(position <= 1.0f)) {
            return;
        }
        float height = view.getHeight();
        float width2 = view.getWidth();
        // The scale falls linearly with distance from the center but never below this.scale; with
        // 0.85, position = 0.1 gives 0.9 and position = 0.5 gives 0.85.
        float max = Math.max(this.scale, 1.0f - Math.abs(position));
        float heightLoss = (1.0f - max) * height;
        float halfWidthLoss = ((1.0f - max) * width2) / 2.0f;
        float halfHeightLoss = heightLoss / 2.0f;
        view.setPivotY(height * 0.5f);
        view.setPivotX(width2 * 0.5f);
        // Moves the page inward by half the width lost to scaling, less a quarter of the height
        // lost; with width 1000, height 2000 and max 0.9 the two cancel and the shift is 0.
        if (position < 0.0f) {
            view.setTranslationX(halfWidthLoss - (halfHeightLoss / 2.0f));
        } else {
            view.setTranslationX((-halfWidthLoss) + (halfHeightLoss / 2.0f));
        }
        view.setScaleX(max);
        view.setScaleY(max);
        view.setAlpha(1.0f);
    }

    @Override // app.core2.Matcher2
    public final boolean matches(Object obj) {
        VolumeState volumeState = (VolumeState) obj;
        float f = this.scale;
        if (ViewUtils.floatsEqual(volumeState.scale, f)) {
            return false;
        }
        volumeState.scale = f;
        return true;
    }

    // Mode 1 scales the width from the height, mode 2 the height from the width,
    // any other mode gives a square scaled from the smaller side.
    @Override // app.sampler.SpectrumSource
    public final int[] computeBands(int width, int height) {
        switch (this.mode) {
            case 1:
                // With MeasureSpec.EXACTLY each result is a fixed size; mode 2 with
                // scale 0.5 and a width of 400 gives 400 by 200.
                return new int[]{View.MeasureSpec.makeMeasureSpec((int) (height * this.scale), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)};
            case 2:
                return new int[]{View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (width * this.scale), View.MeasureSpec.EXACTLY)};
            default:
                return new int[]{View.MeasureSpec.makeMeasureSpec((int) (Math.min(width, height) * this.scale), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (Math.min(width, height) * this.scale), View.MeasureSpec.EXACTLY)};
        }
    }

    public PageTransformer() {
        this.mode = 4;
        this.scale = 0.85f;
    }

    public PageTransformer(int mode) {
        // Leaves scale at 0, so any dimension scaled in computeBands comes out 0 unless scale is
        // set later.
        this.mode = mode;
    }

    public PageTransformer(float scale) {
        this.mode = 2;
        // A zero or negative factor falls back to 1, so the measured height is never zero or
        // negative.
        this.scale = scale <= 0.0f ? 1.0f : scale;
    }
}
