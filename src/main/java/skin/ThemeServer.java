/*
 * Address of the server that serves the downloadable theme configuration, its version file and
 * the theme pictures: the "theme_server_url" setting ("theme_server_test_url" for test resources),
 * a folder address ending in "/". Both settings are empty unless set, and then no theme file is
 * downloaded: the bundled and already saved configuration are used.
 */
package skin;

import app.settings.MusicPreferences;

public final class ThemeServer {

    public static String base(boolean test) {
        return MusicPreferences.getInstance2().getStringPref(test ? "theme_server_test_url" : "theme_server_url", "");
    }

    /** The address of a file on the theme server, or "" while no server is set. */
    public static String url(boolean test, String fileName) {
        String base = base(test);
        return base.isEmpty() ? "" : base + fileName;
    }
}
