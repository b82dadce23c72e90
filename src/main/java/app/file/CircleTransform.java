/*
 * Crops an image to the requested size through the inherited center crop, then paints the result
 * through a bitmap shader into a circle on a new ARGB_8888 bitmap, so the corners stay
 * transparent. One shared instance is exposed. Equality depends only on the class and the
 * disk-cache key is a constant string, so Glide's caches treat any two instances as the same
 * transformation.
 */
package app.file;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class CircleTransform extends CenterCrop {

    public static final CircleTransform instance = new CircleTransform();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKey().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return cacheKey().hashCode();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transform = super.transform(pool, toTransform, outWidth, outHeight);
        // A null crop result is passed on as null instead of being drawn.
        if (transform == null) {
            return null;
        }

        Bitmap roundedBitmap = Bitmap.createBitmap(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setShader(new BitmapShader(transform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The circle is centered on the bitmap and its radius is half the width, using integer
        // division: a 300×300 crop gives center (150,150) and radius 150, and a 301-wide crop also
        // gives radius 150.
        canvas.drawCircle(transform.getWidth() / 2, transform.getHeight() / 2, transform.getWidth() / 2, paint);
        return roundedBitmap;
    }

    public String cacheKey() {
        return "CircleTransformation.com.prisario.music.model.image";
    }
}
