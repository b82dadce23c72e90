/*
 * Hands window insets to an AppBarLayout the way its own insets listener does (it keeps them when
 * the bar fits system windows and redraws its status-bar foreground when they change), for the
 * program's copy of that listener: the bar's method is package-private.
 */
package com.google.android.material.appbar;

import androidx.core.view.WindowInsetsCompat;

public final class AppBarInsets {
    private AppBarInsets() {
    }

    public static WindowInsetsCompat onWindowInsetChanged(AppBarLayout appBarLayout, WindowInsetsCompat insets) {
        return appBarLayout.onWindowInsetChanged(insets);
    }
}
