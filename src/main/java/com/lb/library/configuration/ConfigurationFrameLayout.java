/*
 * FrameLayout that passes configuration changes to an optional listener, after the framework's own
 * handling has run. Setting the listener to null stops the callbacks.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import configuration.OnConfigurationChangeListener;

/**
 * Passes every constructor straight to FrameLayout, so the view can be built in code or inflated
 * from XML, with or without a default style attribute. It holds one listener at a time, and each
 * call to the setter replaces the previous one. The field is copied to a local before the null
 * check, so the check and the call see the same listener.
 */
public class ConfigurationFrameLayout extends FrameLayout {

    private OnConfigurationChangeListener configurationListener;

    public ConfigurationFrameLayout(Context context) {
        super(context);
    }

    public ConfigurationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        this.configurationListener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OnConfigurationChangeListener listener = configurationListener;
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
