/*
 * Reports a tile load failure, or a loaded tile with its position and zoom level.
 */
package app.callback2;

import android.net.Uri;

public interface TileLoadListener {
    void onError(Throwable th);

    void onTileLoaded(Uri uri, int sampleSize, int tileX, int tileY, int zoomLevel);
}
