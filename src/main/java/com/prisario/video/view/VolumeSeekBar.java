/*
 * Draws a volume slider whose fill changes look past the midpoint, overriding the parent seek
 * bar's progress and thumb drawing with the bounds, drawables and progress values the parent
 * keeps. The lower half is painted with the progress layer and anything above half with the
 * secondary progress layer, and the track and thumb switch to the selected state once the value
 * passes half.
 */
package com.prisario.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import com.prisario.music.view.SeekBar;

import app.core2.ViewUtils;

public class VolumeSeekBar extends SeekBar {

    public VolumeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void drawProgress(Canvas canvas) {
        if (null != progressDrawable) {
            // A plain drawable is drawn once over progressBounds with no level, so it does not
            // reflect the value.
            if (!(progressDrawable instanceof LayerDrawable)) {
                progressDrawable.setBounds(progressBounds);
                progressDrawable.draw(canvas);
            } else {
                LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
                Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
                if (null != background) {
                    background.setBounds(layerBounds);
                    background.draw(canvas);
                }
                // Fraction of max, later turned into ClipDrawable levels on the 0 to 10000 scale.
                float p = 1F * progress / max;
                // Above half, the secondary layer shows the full level and the primary layer stops at half
                if (p > 0.5F) {
                    Drawable secondaryProgress = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
                    if (null != secondaryProgress) {
                        if (secondaryProgress instanceof ClipDrawable) {
                            secondaryProgress.setBounds(layerBounds);
                            // Example: progress 80 of max 100 gives level 8000 here; p is then
                            // clamped so the primary layer gets 5000 and, drawn afterwards, covers
                            // the first half on top.
                            secondaryProgress.setLevel(((int) (10000 * p)));
                        } else {
                            secondaryProgress.setBounds(progressBounds);
                        }
                        secondaryProgress.draw(canvas);
                    }
                    p = 0.5F;
                }
                Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                if (null != progressDrawable) {
                    if (progressDrawable instanceof ClipDrawable) {
                        progressDrawable.setBounds(layerBounds);
                        // At or below half, for example 30 of 100, the secondary layer is skipped
                        // and this level is 3000.
                        progressDrawable.setLevel(((int) (10000 * p)));
                    } else {
                        progressDrawable.setBounds(progressBounds);
                    }
                    progressDrawable.draw(canvas);
                }
            }
        }
    }

    @Override
    public final void drawThumb(Canvas canvas) {
        final int[] enabledState = ViewUtils.enabledStateSet;
        final int[] pressedState = ViewUtils.pressedStateSet;
        final int[] disabledState = ViewUtils.disabledStateSet;
        final int[] selectedState = ViewUtils.selectedStateSet;

        // Exactly half is not past the midpoint, so 50 of 100 still uses the lower-half states.
        boolean half = (progress * 1F / max) > 0.5F;
        if (trackDrawable != null) {
            // Disabled wins over everything; when enabled, themed bars use the pressed state below
            // half and the others the enabled state, and both switch to selected above half.
            if (!isEnabled()) {
                trackDrawable.setState(disabledState);
            } else {
                if (themed) {
                    trackDrawable.setState(half ? selectedState : pressedState);
                } else {
                    trackDrawable.setState(half ? selectedState : enabledState);
                }
            }
            trackDrawable.setBounds(trackBounds);
            trackDrawable.draw(canvas);
        }
        if (thumbDrawable != null) {
            if (!isEnabled()) {
                thumbDrawable.setState(disabledState);
            } else {
                if (themed) {
                    thumbDrawable.setState(half ? selectedState : pressedState);
                } else {
                    thumbDrawable.setState(half ? selectedState : enabledState);
                }
            }
            // thumbBounds is a reused rectangle reset from trackBounds on every draw, so the thumb
            // is the track area shrunk by thumbInset on each side and does not move with progress;
            // drawing it after the track keeps it on top.
            thumbBounds.set(trackBounds);
            thumbBounds.inset(thumbInset, thumbInset);
            thumbDrawable.setBounds(thumbBounds);
            thumbDrawable.draw(canvas);
        }
    }

}
