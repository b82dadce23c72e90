package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import hc.EmptyStateModel;
import hc.OnAttachChangeListener;
import configuration.OnConfigurationChangeListener;

public class ConfigurationConstraintLayout extends ConstraintLayout {
    private OnConfigurationChangeListener configurationListener;
    private EmptyStateModel viewSizeListener;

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

        EmptyStateModel view = viewSizeListener;
        if (view != null) {
            view.onViewSizeChanged(this, w, h);
        }
    }

    public void setOnAttachChangeListener(OnAttachChangeListener listener) {

    }

    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        configurationListener = listener;
    }

    public void setOnViewSizeChangeListener(EmptyStateModel viewSizeListener) {
        this.viewSizeListener = viewSizeListener;
    }
}
