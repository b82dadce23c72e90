/*
 * LinearLayout that passes configuration and size changes to optional listeners stored in public
 * fields. Each listener is called only after the framework's own handling has run. Setting a
 * listener to null stops its callbacks.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import android.view.View;
import configuration.OnConfigurationChangeListener;
import layout.ViewSizeListener;

public class ConfigurationLinearLayout extends LinearLayout {

    /**
     * Called on every configuration change while non-null; it is set through
     * setOnConfigurationChangeListener.
     */
    public OnConfigurationChangeListener configurationListener;
    /**
     * Called on every size change while non-null; it is set through setOnViewSizeChangeListener.
     */
    public ViewSizeListener viewSizeListener;

    public ConfigurationLinearLayout(Context context) {
        super(context);
    }

    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnAttachChangeListener(View.OnAttachStateChangeListener listener) {

    }

    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        this.configurationListener = listener;
    }

    public void setOnViewSizeChangeListener(ViewSizeListener listener) {
        this.viewSizeListener = listener;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The framework handles the change first, so the listener sees the layout after its own
        // update.
        super.onConfigurationChanged(newConfig);
        if (configurationListener != null) {
            configurationListener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewSizeListener != null) {
            // Only the new width and height in pixels are passed on; the old size is dropped.
            viewSizeListener.onViewSizeChanged(this, w, h);
        }
    }
}
