/*
 * Mutable holder of image-save parameters: cache key, source and target URIs, file name and
 * folder, size, and compression format with quality.
 */
package media.artwork;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageSaveOptions {

 public ItemKey cacheKey;

 public Uri sourceUri;
 public Uri targetUri;

 public String fileName;
 public String folderPath;

 public int width, height;

 public Bitmap.CompressFormat format;
 public int quality;

}
