/*
 * Supplies an image Uri for a requested width, plus a name.
 */
package app.media.sources;

import android.net.Uri;

public interface ImageUriSource {
    Uri getUri(int width);
    String getName();
}
