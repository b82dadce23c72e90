/*
 * Constraint layout that paints its own status and navigation bar backgrounds and decides which
 * system-window insets become padding. All of this is handed to one WindowInsetsHandler. The
 * constructor loads flags and colors from XML into the handler. computeSystemWindowInsets and
 * fitSystemWindows let the handler change the inset rect, together with the layout direction,
 * before the framework uses it. onApplyWindowInsets forwards insets to the holders registered
 * through attachView. dispatchDraw paints the bars from the current size and padding. The setters
 * only change handler state.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import app.insets.InsetsHost;
import app.insets.InsetsViewHolder;
import app.insets.NavigationBarStyler;
import app.insets.WindowInsetsHandler;

import app.core2.AttrIds;

import com.lb.library.configuration.ConfigurationConstraintLayout;

public class TranslucentBarConstraintLayout extends ConfigurationConstraintLayout implements InsetsHost, NavigationBarStyler {

    public final WindowInsetsHandler insetsHandler = new WindowInsetsHandler();

    public TranslucentBarConstraintLayout(Context context) {
        // Chains to the three-argument constructor with null attributes and no default style.
        this(context, null);
    }

    public TranslucentBarConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentBarConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Views created in code have no attributes, so the handler keeps its own defaults.
        if (attrs != null) {
            // indices refer to entries of the styleable array
            final TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrIdsPrimary, defStyle, 0);
            // Each read falls back to the handler's current value, so an attribute missing from
            // the XML leaves that default in place.
            insetsHandler.allowTopPadding = a.getBoolean(5, insetsHandler.allowTopPadding);
            insetsHandler.allowPadding = a.getBoolean(1, insetsHandler.allowPadding);
            insetsHandler.allowLeftPadding = a.getBoolean(3, insetsHandler.allowLeftPadding);
            insetsHandler.allowRightPadding = a.getBoolean(4, insetsHandler.allowRightPadding);
            insetsHandler.allowBottomPadding = a.getBoolean(2, insetsHandler.allowBottomPadding);
            insetsHandler.ignoreDisplayCutout = a.getBoolean(0, insetsHandler.ignoreDisplayCutout);
            insetsHandler.statusBarColor = a.getColor(7, insetsHandler.statusBarColor);
            insetsHandler.navigationBarColor = a.getColor(6, insetsHandler.navigationBarColor);
            // Runs only after all eight values are read, because the TypedArray cannot be used
            // once recycled.
            a.recycle();
        }
    }

    @Override
    public final WindowInsets computeSystemWindowInsets(WindowInsets in, Rect outLocalInsets) {
        // The superclass fills outLocalInsets first; the handler then changes that rect, which
        // holds the insets this view will take as local padding.
        final WindowInsets windowInsets = super.computeSystemWindowInsets(in, outLocalInsets);
        final boolean rtl = View.LAYOUT_DIRECTION_RTL == this.getLayoutDirection();
        insetsHandler.clearInsetsPadding(outLocalInsets, rtl);
        return windowInsets;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The bars are painted after the children, so they lie on top of the content drawn beneath
        // them.
        super.dispatchDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        insetsHandler.drawBars(canvas, width, height, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public final boolean fitSystemWindows(Rect insets) {
        final boolean rtl = View.LAYOUT_DIRECTION_RTL == this.getLayoutDirection();
        // The handler changes the rect before the superclass applies it as padding.
        insetsHandler.clearInsetsPadding(insets, rtl);
        return super.fitSystemWindows(insets);
    }

    @Override
    public final void attachView(InsetsViewHolder holder) {
        insetsHandler.addView(holder);
    }

    @Override
    public void setOnApplyWindowInsetsListener(OnApplyWindowInsetsListener listener) {

    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Registered holders receive the insets before the default handling runs.
        insetsHandler.dispatchWindowInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void setNavigationBarColor(int navBarColor) {
        final WindowInsetsHandler handler = this.insetsHandler;
        // An unchanged color skips the redraw, so repeated calls with the same value cost nothing.
        if (handler.navigationBarColor != navBarColor) {
            handler.navigationBarColor = navBarColor;
            postInvalidate();
        }
    }

    public void setStatusBarColor(int statusBarColor) {
        final WindowInsetsHandler handler = this.insetsHandler;
        if (handler.statusBarColor != statusBarColor) {
            handler.statusBarColor = statusBarColor;
            postInvalidate();
        }
    }

    public void setAllowStatusBarPadding(boolean allowStatusBarPadding) {
        // No layout or inset pass is requested here, so the new flag applies the next time insets
        // are dispatched.
        this.insetsHandler.allowTopPadding = allowStatusBarPadding;
    }

    @Override
    public void setAllowNavigationBarPadding(boolean allowNavigationBarPadding) {
        this.insetsHandler.allowPadding = allowNavigationBarPadding;
    }

    public void setAllowNavigationBarPaddingLeft(boolean allowNavigationBarPadding) {
        this.insetsHandler.allowLeftPadding = allowNavigationBarPadding;
    }

    public void setAllowNavigationBarPaddingRight(boolean allowNavigationBarPadding) {
        this.insetsHandler.allowRightPadding = allowNavigationBarPadding;
    }

    public void setAllowNavigationBarPaddingBottom(boolean allowNavigationBarPadding) {
        this.insetsHandler.allowBottomPadding = allowNavigationBarPadding;
    }

    public void setAllowLandscapeDisplayCutout(boolean allowNavigationBarPadding) {
        // Stores the argument in ignoreDisplayCutout, which is read from attribute index 0 in the
        // constructor.
        this.insetsHandler.ignoreDisplayCutout = allowNavigationBarPadding;
    }
}
