/*
 * Base for preference section handlers: holds the owning activity and offers empty onEvent,
 * onStop, onResume, onRefresh and onThemeChanged hooks for subclasses to override.
 */
package app.preference;

import com.prisario.music.activity.base.BaseActivity;

import theme.ColorTheme;

public abstract class PreferenceHandler {

    protected final BaseActivity activity;

    public PreferenceHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public void onEvent(Object msg) {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onRefresh() {
    }

    public void onThemeChanged(ColorTheme theme) {
    }
}
