/*
 * Bitmap transformation for widget artwork that works according to mode. Mode 3 crops the image to
 * a circle whose diameter is the smaller output dimension. All other modes scale the image to the
 * output size (centre crop), and mode 2 with a positive radius also rounds the corners. Mode and
 * radius go into the cache key, so instances configured differently cache separately. Working
 * bitmaps come from Glide's bitmap pool through TransformationUtils.
 */
package app.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public final class ImageTransformation extends BitmapTransformation {
    public final int mode;
    public final int radius;

    public ImageTransformation(int mode, int radius) {
        this.mode = mode;
        this.radius = radius;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key string holds mode and radius, so two instances with equal values share cached
        // results.
        messageDigest.update(("com.prisario.music.model.player.widget.WidgetTransformation." + this.mode + "." + this.radius).getBytes(Key.CHARSET));
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof ImageTransformation && ((ImageTransformation) o).mode == mode
                && ((ImageTransformation) o).radius == radius;
    }

    @Override
    public final int hashCode() {
        return ("com.prisario.music.model.player.widget.WidgetTransformation." + this.mode + "." + this.radius).hashCode();
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Mode 3: circle crop. This is a center-crop scale to a circle whose diameter is the
        // smaller output side, so the sides of a wide source are cut off.
        if (this.mode == 3) {
            return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        }
        // Every mode except 3 scales first. Mode 2 with a radius of zero or less, and any other
        // mode, returns this scaled bitmap as is.
        Bitmap scaled = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Mode 2: rounded corners
        if (this.mode == 2 && this.radius > 0) {
            return TransformationUtils.roundedCorners(pool, scaled, this.radius);
        }
        return scaled;
    }
}
