/*
 * Base screen that applies the current theme once its views exist, unless a subclass turns this
 * off. On API 35 edge-to-edge screens, it requests window insets again after layout.
 */
package com.prisario.music.activity.base;

import android.os.Build;
import android.view.View;

import app.image.transform.ThemeManager;

public abstract class BaseActivity extends BMusicActivity {

    protected boolean shouldApplyInsets() {
        return true;
    }

public void onLayoutReady() {
    }

@Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        if (shouldApplyInsets()) {
            onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        }

        if (edgeToEdge && Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View view = contentView;
            if (view != null) {
                // Posted so the request runs after the view has been laid out.
                view.post(() -> contentView.requestApplyInsets());
            }
        }
    }
}
