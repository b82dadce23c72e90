/*
 * The older 4x1 widgets' settings: whether a white or a transparent 4x1 widget is placed, set when
 * the first one is placed and cleared when the last one goes, in the music preferences.
 */
package com.prisario.music.d;

import app.color.MusicPreferences;

public final class AppSettings {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isWhiteWidgetShown() {
        return MusicPreferences.getInstance().getBoolean("preference_widget_white_shown", false);
    }

    public void setWhiteWidgetEnabled(boolean enabled) {
        MusicPreferences.getInstance().putBoolean("preference_widget_white_shown", enabled);
    }

    public boolean isTransparentWidgetShown() {
        return MusicPreferences.getInstance().getBoolean("preference_widget_transparent_shown", false);
    }

    public void setTransparentWidgetEnabled(boolean enabled) {
        MusicPreferences.getInstance().putBoolean("preference_widget_transparent_shown", enabled);
    }
}
