/*
 * FrameLayout that paints its own status and navigation bar backgrounds and decides which
 * system-window insets become padding, like TranslucentBarLinearLayout and
 * TranslucentBarConstraintLayout; all of it is handed to one WindowInsetsHandler, which also reads
 * the flags and colors of the XML; the inset callbacks let the handler change the
 * inset rect before it becomes padding; dispatchDraw paints the bars over the children.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import com.lb.library.configuration.ConfigurationFrameLayout;

import app.insets.InsetsHost;
import app.insets.InsetsViewHolder;
import app.insets.NavigationBarStyler;
import app.insets.WindowInsetsHandler;

import app.core2.AttrIds;

public class TranslucentBarFrameLayout extends ConfigurationFrameLayout implements InsetsHost, NavigationBarStyler {

    public final WindowInsetsHandler insetsHandler = new WindowInsetsHandler();

    public TranslucentBarFrameLayout(Context context) {
        this(context, null);
    }

    public TranslucentBarFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentBarFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        insetsHandler.readAttributes(context, attrs, AttrIds.attrIdsSecondary, defStyle);
    }

    @Override
    public final WindowInsets computeSystemWindowInsets(WindowInsets in, Rect outLocalInsets) {
        final WindowInsets windowInsets = super.computeSystemWindowInsets(in, outLocalInsets);
        insetsHandler.clearInsetsPadding(outLocalInsets, View.LAYOUT_DIRECTION_RTL == getLayoutDirection());
        return windowInsets;
    }

    @Override
    public final boolean fitSystemWindows(Rect insets) {
        insetsHandler.clearInsetsPadding(insets, View.LAYOUT_DIRECTION_RTL == getLayoutDirection());
        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        insetsHandler.dispatchWindowInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        insetsHandler.drawBars(canvas, getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), getPaddingBottom());
    }

    @Override
    public final void attachView(InsetsViewHolder holder) {
        insetsHandler.addView(holder);
    }

    @Override
    public void setNavigationBarColor(int navigationBarColor) {
        if (insetsHandler.navigationBarColor != navigationBarColor) {
            insetsHandler.navigationBarColor = navigationBarColor;
            postInvalidate();
        }
    }

    @Override
    public void setAllowNavigationBarPadding(boolean allowPadding) {
        insetsHandler.allowPadding = allowPadding;
    }
}
