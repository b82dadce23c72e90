/*
 * Glide bitmap transformation for widget images. Mode 3 crops to a circle. Other modes
 * center-crop, and mode 2 with a positive radius also rounds the corners. The cache key, equals
 * and hashCode are all built from mode and blurRadius, so different settings are cached
 * separately.
 */
package app.widget2;

import android.graphics.Bitmap;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class WidgetTransformation extends BitmapTransformation {
    private final int mode;
    private final int blurRadius;

    public WidgetTransformation(int mode, int blurRadius) {
        this.mode = mode;
        this.blurRadius = blurRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (mode == 3) {
            return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        } else {
            Bitmap result = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            // blurRadius is passed as the corner radius; zero or negative leaves the
            // center-cropped bitmap as is.
            if (mode == 2 && blurRadius > 0) {
                return TransformationUtils.roundedCorners(pool, result, blurRadius);
            }
            return result;
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Mode and radius are part of the key, so each pair gets its own disk cache entry; this
        // must stay in step with equals and hashCode.
        messageDigest.update(("com.prisario.music.model.player.widget.WidgetTransformation." + mode + "." + blurRadius).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when both mode and blurRadius match, the same fields the
        // cache key and hash use.
        return o instanceof WidgetTransformation && ((WidgetTransformation) o).mode == mode
                && ((WidgetTransformation) o).blurRadius == blurRadius;
    }

    @Override
    public int hashCode() {
        return ("com.prisario.music.model.player.widget.WidgetTransformation." + mode + "." + blurRadius).hashCode();
    }
}
