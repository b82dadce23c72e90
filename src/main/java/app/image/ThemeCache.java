/*
 * Single shared object that reads and writes one string, under the key "theme_custom_urls", in a
 * preference store named "theme_cache_file". getInstance creates it lazily on first call.
 */
package app.image;

import preference.PreferenceBase;

public class ThemeCache {
    private final PreferenceBase cacheFile = new PreferenceBase("theme_cache_file");

    private ThemeCache() { }

    private static ThemeCache instance;

    public static ThemeCache getInstance() {
        if (instance == null) {
            instance = new ThemeCache();
        }
        return instance;
    }

    public String getCustomUrls() {
        // Returns null when nothing has been stored.
        return cacheFile.getString("theme_custom_urls", null);
    }

    public void setCustomUrls(String urls) {
        cacheFile.putString("theme_custom_urls", urls);
    }
}
