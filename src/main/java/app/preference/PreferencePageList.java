/*
 * Builds every settings section handler for the activity, in a fixed order, and forwards
 * lifecycle, theme and event calls to each of them in that same order. Each handler looks up its
 * views in its constructor, so this list must be created after the activity's layout is in place.
 */
package app.preference;

import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import theme.ColorTheme;

public class PreferencePageList {
    private final List<PreferenceHandler> pages = new ArrayList<>();

    public PreferencePageList(BaseActivity activity) {
        pages.add(new PlayerPreferenceHandler(activity));
        pages.add(new FadePrefs(activity));
        pages.add(new LyricsPreferenceHandler(activity));
        pages.add(new ReplayGainPrefs(activity));
        pages.add(new EqualizerPreferenceHandler(activity));
        pages.add(new FolderPreferenceHandler(activity));
        pages.add(new LockScreenPreferenceHandler(activity));
        pages.add(new NotificationPrefs(activity));
        pages.add(new MiscPrefs(activity));
        pages.add(new PlaylistPrefs(activity));
        pages.add(new AppearancePreferenceHandler(activity));
    }

    /**
     * Every handler receives every event; each one decides in its own onEvent which types to act
     * on.
     */
    public void dispatchData(Object o) {
        for (PreferenceHandler page : pages) {
            page.onEvent(o);
        }
    }

    /**
     * dispatchStart forwards to each handler's onResume, while dispatchResume below forwards to
     * onRefresh.
     */
    public void dispatchStart() {
        for (PreferenceHandler page : pages) {
            page.onResume();
        }
    }

    public void dispatchStop() {
        for (PreferenceHandler page : pages) {
            page.onStop();
        }
    }

    public void dispatchResume() {
        for (PreferenceHandler page : pages) {
            page.onRefresh();
        }
    }

    /**
     * Passes the new theme to each handler so custom-drawn controls such as the fade seek bar can
     * recolor.
     */
    public void dispatchTheme(ColorTheme theme) {
        for (PreferenceHandler page : pages) {
            page.onThemeChanged(theme);
        }
    }
}
