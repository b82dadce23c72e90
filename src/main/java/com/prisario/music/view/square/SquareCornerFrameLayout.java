/*
 * Square frame (as SquareFrameLayout) whose content is cut to rounded corners.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline is a rounded rectangle over the whole bounds of the square, and clipping to it cuts
 * every child at the four corners.
 */
public class SquareCornerFrameLayout extends SquareFrameLayout {
    public SquareCornerFrameLayout(Context context) {
        this(context, null);
    }

    public SquareCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 8 dp turned into pixels through the screen density, so density 2.0 gives
        // 16 px.
        final float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline would only shape the shadow; with it, drawing is clipped to the
        // rounded shape as well.
        setClipToOutline(true);
    }
}
