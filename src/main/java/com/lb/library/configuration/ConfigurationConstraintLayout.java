/*
 * A ConstraintLayout that passes two framework callbacks on to optional listeners: configuration
 * changes go to an OnConfigurationChangeListener and size changes go to a ViewSizeListener. Each
 * listener is held in a field and set through its own setter. The attach and detach overrides only
 * call through to the superclass.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import configuration.OnConfigurationChangeListener;
import layout.ViewSizeListener;

public class ConfigurationConstraintLayout extends ConstraintLayout {
    private OnConfigurationChangeListener configurationListener;
    private ViewSizeListener viewSizeListener;

    public ConfigurationConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The field is read into a local once, so the null check and the call act on the same
        // listener; with no listener set, only the superclass handles the change.
        OnConfigurationChangeListener listener = configurationListener;
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        ViewSizeListener view = viewSizeListener;
        if (view != null) {
            // Only this layout and its new width and height are passed on; the old size is
            // dropped.
            view.onViewSizeChanged(this, w, h);
        }
    }

    public void setOnAttachChangeListener(OnAttachStateChangeListener listener) {

    }

    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        // Passing null removes the listener, because the callback checks for null before calling
        // it.
        configurationListener = listener;
    }

    public void setOnViewSizeChangeListener(ViewSizeListener viewSizeListener) {
        this.viewSizeListener = viewSizeListener;
    }
}
