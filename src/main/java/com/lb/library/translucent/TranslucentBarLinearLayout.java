/*
 * LinearLayout that paints its own status and navigation bar backgrounds and decides which
 * system-window insets become padding. All of this is handed to one WindowInsetsHandler.
 * Configuration and size listeners from the parent class still work, because its final overrides
 * are inherited. The constructor loads flags and colors from XML into the handler. The inset
 * callbacks let the handler change the inset rect before it becomes padding. onApplyWindowInsets
 * forwards insets to the holders added through attachView. dispatchDraw paints the bars over the
 * children. The setters change handler state only.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import com.lb.library.configuration.ConfigurationLinearLayout;

import app.insets.InsetsHost;
import app.insets.InsetsViewHolder;
import app.insets.NavigationBarStyler;
import app.insets.WindowInsetsHandler;

import app.core2.AttrIds;

public class TranslucentBarLinearLayout extends ConfigurationLinearLayout implements InsetsHost, NavigationBarStyler {

    public final WindowInsetsHandler insetsHandler = new WindowInsetsHandler();

    public TranslucentBarLinearLayout(Context context) {
        // Chains to the three-argument constructor with null attributes and no default style.
        this(context, null);
    }

    public TranslucentBarLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentBarLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attributes, as for a view built in code, the handler keeps its field defaults.
        if (attrs != null) {
            // indices refer to entries of the styleable array
            final TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrIdsTertiary, defStyle, 0);
            // Every read uses the handler's current value as the fallback, so only attributes
            // present in the XML change anything.
            insetsHandler.allowTopPadding = a.getBoolean(5, insetsHandler.allowTopPadding);
            insetsHandler.allowPadding = a.getBoolean(1, insetsHandler.allowPadding);
            insetsHandler.allowLeftPadding = a.getBoolean(3, insetsHandler.allowLeftPadding);
            insetsHandler.allowRightPadding = a.getBoolean(4, insetsHandler.allowRightPadding);
            insetsHandler.allowBottomPadding = a.getBoolean(2, insetsHandler.allowBottomPadding);
            insetsHandler.ignoreDisplayCutout = a.getBoolean(0, insetsHandler.ignoreDisplayCutout);
            insetsHandler.statusBarColor = a.getColor(7, insetsHandler.statusBarColor);
            insetsHandler.navigationBarColor = a.getColor(6, insetsHandler.navigationBarColor);
            // Must follow the last read, because a recycled TypedArray must not be used again.
            a.recycle();
        }
    }

    @Override
    public final WindowInsets computeSystemWindowInsets(WindowInsets in, Rect outLocalInsets) {
        // outLocalInsets is filled by the superclass and then changed by the handler, together
        // with the layout direction; the changed rect is what this view takes as its own padding.
        final WindowInsets windowInsets = super.computeSystemWindowInsets(in, outLocalInsets);
        final boolean rtl = View.LAYOUT_DIRECTION_RTL == this.getLayoutDirection();
        insetsHandler.clearInsetsPadding(outLocalInsets, rtl);
        return windowInsets;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the bar backgrounds are painted on top of them using the
        // current size and padding.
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
        // The handler changes the rect first, so the superclass applies the changed padding.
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
        // The handler passes the insets to its registered holders, and then default processing
        // continues.
        insetsHandler.dispatchWindowInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void setNavigationBarColor(int navBarColor) {
        final WindowInsetsHandler handler = this.insetsHandler;
        // An equal color returns early and skips a needless redraw.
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
        // Only the flag is stored; it takes effect at the next inset dispatch, because nothing is
        // requested here.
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
        // Stores the argument in ignoreDisplayCutout, which the constructor reads from attribute
        // index 0.
        this.insetsHandler.ignoreDisplayCutout = allowNavigationBarPadding;
    }
}
