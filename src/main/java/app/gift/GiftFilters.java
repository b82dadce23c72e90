/*
 * Image addresses of the gift (recommended app) entries that the video lists show among their
 * items: such an entry keeps its picture's location in its path, either a web address, kept as it
 * is, or a file on the device, given as a file:// address.
 */
package app.gift;

import android.net.Uri;

import java.io.File;

public final class GiftFilters {

    private GiftFilters() {
    }

    public static String toImageUrl(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return Uri.fromFile(new File(path)).toString();
    }
}
