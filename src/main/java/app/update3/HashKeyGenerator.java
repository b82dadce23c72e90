/*
 * Maps a URL to a cache file path made from the cache directory and the URL's hashCode, which may
 * be negative.
 */
package app.update3;

import app.color.AppDirectories;
import app.download2.UrlConverter;

public class HashKeyGenerator implements UrlConverter {

    @Override
    public String convertUrl(String url) {
        return AppDirectories.getCachePath() + url.hashCode();
    }
}
