/*
 * Frame layout that clips its content to rounded corners and picks the clipping method from the
 * radii it is given. setRadiusArray sorts the radii into three clip modes. All-zero radii turn
 * clipping off. One shared radius uses an outline clip on a hardware layer. Mixed radii build a
 * path that draw clips the canvas to, on a software layer. onSizeChanged rebuilds that path, so it
 * always matches the current bounds.
 */
package com.lb.library.dialog;

import common.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.lb.library.configuration.ConfigurationFrameLayout;

import app.core2.ViewUtils;

import app.ui.RoundOutlineUtils.RoundRectOutlineProvider;

public class CommonContainerLayout extends ConfigurationFrameLayout {

    // 0: no rounded corners, 1: the same radius on every corner, 2: differing corner radii
    public int clipMode = 0;
    /**
     * Expanded corner radii, used by the outline provider and by addRoundRect.
     */
    public float[] radiusArray;
    public final Path clipPath = new Path();

    public CommonContainerLayout(Context context) {
        super(context);
    }

    public CommonContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadiusArray(float[] radiusArray) {
        this.radiusArray = AppUtils.expandCornerRadii(radiusArray);
        // The loop below classifies the radii as they were passed in, using the first one as the
        // reference value.
        final float r = radiusArray[0];
        boolean isRect = true;
        boolean isRound = true;
        // Worked cases: {8,8,8,8} clears isRect and keeps isRound, giving mode 1. {0,0,0,0} keeps
        // isRect, giving mode 0. {8,0,8,0} clears both, giving mode 2. A value counts as a corner
        // only when it is greater than 0.
        for (float v : radiusArray) {
            if (isRect && v > 0) {
                isRect = false;
            }
            if (isRound && !ViewUtils.floatsEqual(v, r)) {
                isRound = false;
            }
        }

        clipMode = isRect ? 0 :
                isRound ? 1 : 2;
        if (clipMode == 1) {
            setClipToOutline(true);
            setOutlineProvider(new RoundRectOutlineProvider(this.radiusArray[0]));
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setClipToOutline(false);
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            if (clipMode == 2) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                final int width = getWidth();
                final int height = getHeight();
                clipPath.reset();
                // Before the first layout the width and height are 0, so the path stays empty and
                // draw skips clipping until onSizeChanged fills it in.
                if (width > 0 && height > 0) {
                    clipPath.addRoundRect(new RectF(0, 0, width, height), this.radiusArray, Path.Direction.CW);
                }
            } else {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
        // Requests a redraw so the new clip mode shows.
        postInvalidate();
    }

    @Override
    public final void draw(final Canvas canvas) {
        // An empty path means the size is not yet known; clipping to it would hide everything, so
        // the content is drawn without a clip.
        if (clipMode != 2 || clipPath.isEmpty()) {
            super.draw(canvas);
            return;
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only mode 2 needs the path rebuilt for the new size; the other modes rely on the outline
        // or on no clip.
        if (clipMode == 2 && radiusArray != null) {
            clipPath.reset();
            if (w > 0 && h > 0) {
                clipPath.addRoundRect(new RectF(0, 0, w, h), radiusArray, Path.Direction.CW);
            }
        }
    }
}
