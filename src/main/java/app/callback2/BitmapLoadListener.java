/*
 * Reports a bitmap load failure, or the bitmap with its size, source URI and preview URI.
 */
package app.callback2;

import android.graphics.Bitmap;
import android.net.Uri;

import export.ImageSize;

public interface BitmapLoadListener {
    void onFailure(Exception ex);

    void onLoaded(Bitmap bitmap, ImageSize imageSize, Uri uri, Uri previewUri);
}
