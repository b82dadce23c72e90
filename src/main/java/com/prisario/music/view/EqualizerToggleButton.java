/*
 * Draws a two-part toggle: a state-list background sized from the view height, and an optional dot
 * drawable to its right. Both switch between the selected and empty state sets on every draw. The
 * constructor builds the background once, and onSizeChanged computes the two rectangles that
 * onDraw uses, so nothing appears until the view has a size. selectColor is shared by setSelected,
 * setSelectColor and setToggleDotDrawable, which tint the dot with a LightingColorFilter only
 * while it is selected.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import audio.mp3.music.player.R;


import util.StringUtils;

import app.core2.ViewUtils;

import util.DrawableUtils;

public class EqualizerToggleButton extends SelectBox {
    public final StateListDrawable stateDrawable;
    public Drawable toggleDotDrawable;
    public final Rect backgroundBounds = new Rect();
    public final Rect dotBounds = new Rect();
    public final int dotSize;
    public final int dotGap;
    /**
     * -1 means no select color, and setSelected and setToggleDotDrawable skip tinting while it
     * holds that value; the constructor replaces it with StringUtils.getAccentColor().
     */
    public int selectColor = Color.WHITE;

    public EqualizerToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = ViewUtils.dpToPx(context, 12.0f);
        dotGap = ViewUtils.dpToPx(context, 4.0f);
        selectColor = StringUtils.getAccentColor();
        // 背景
        Drawable offDrawable = DrawableUtils.getDrawable(context, R.drawable.equalizer_toggle_on);
        Drawable offLightDrawable = DrawableUtils.getDrawable(context, R.drawable.equalizer_toggle_on_light);
        Drawable onDrawable = DrawableUtils.getDrawable(context, R.drawable.equalizer_toggle_off);
        // The LayerDrawable returned by layerWithTint, given the two drawables above and selectColor,
        // becomes the background for the selected state.
        LayerDrawable selectDrawable = ui.EqualizerDrawables.layerWithTint(offDrawable, offLightDrawable, selectColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(ViewUtils.selectedStateSet, selectDrawable);
        drawable.addState(ViewUtils.emptyStateSet, onDrawable);
        // Starts in the empty state to match an unselected view; onDraw sets the state again on
        // each frame anyway.
        drawable.setState(ViewUtils.emptyStateSet);
        stateDrawable = drawable;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int[] emptyState = ViewUtils.emptyStateSet;
        int[] selectedState = ViewUtils.selectedStateSet;
        // 背景
        if (stateDrawable != null) {
            stateDrawable.setBounds(backgroundBounds);
            // The state is re-applied on every draw, so a change from setSelected shows up without
            // updating the drawable separately.
            stateDrawable.setState(isSelected() ? selectedState : emptyState);
            stateDrawable.draw(canvas);
        }
        // 圆点
        if (toggleDotDrawable != null) {
            toggleDotDrawable.setBounds(dotBounds);
            toggleDotDrawable.setState(isSelected() ? selectedState : emptyState);
            toggleDotDrawable.draw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background is 1.55 times as wide as the view is tall. For example, h = 40 gives a 62
        // by 40 rectangle at the origin.
        int backgroundWidth = (int) (h * 1.55f);
        int backgroundHeight = h;
        backgroundBounds.set(0, 0, backgroundWidth, backgroundHeight);
        dotBounds.set(0, 0, dotSize, dotSize);
        // The dot sits dotGap to the right of the background and is centred vertically. With h =
        // 40 and a 12 px dot, its top is (40 - 12) / 2 = 14.
        dotBounds.offsetTo(backgroundBounds.right + dotGap, (h - dotBounds.height()) / 2);
    }

    public void setSelectColor(int color) {
        this.selectColor = color;
        if (toggleDotDrawable != null) {
            // The filter is applied at once only while selected and cleared otherwise, so an
            // unselected dot keeps its own colors.
            toggleDotDrawable.setColorFilter(isSelected() ? new LightingColorFilter(color, 1) : null);
        }
        postInvalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        if (toggleDotDrawable != null && selectColor != -1) {
            // The filter is worked out from the argument, not from isSelected(), because the
            // superclass has not yet recorded the new state.
            toggleDotDrawable.setColorFilter(selected ? new LightingColorFilter(selectColor, 1) : null);
        }
        super.setSelected(selected);
    }

    public void setToggleDotDrawable(Drawable toggleDotDrawable) {
        this.toggleDotDrawable = toggleDotDrawable;
        if (toggleDotDrawable != null && selectColor != -1) {
            toggleDotDrawable.setColorFilter(isSelected() ? new LightingColorFilter(selectColor, 1) : null);
        }
        // postInvalidate lets the redraw be requested from any thread.
        postInvalidate();
    }
}
