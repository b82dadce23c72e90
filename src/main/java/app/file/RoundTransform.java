/*
 * Center-crops an image to the requested size, then paints it through a shader into a rounded
 * rectangle on a pooled bitmap. forRadius keeps one instance per radius in a static SparseArray.
 * The radius is part of the cache key, equals and hashCode, so transforms with equal radii share
 * cache entries while different radii stay apart.
 */
package app.file;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class RoundTransform extends CenterCrop {

    private static final SparseArray roundCache = new SparseArray();
    private final int radius;

    private RoundTransform(int radius) {
        this.radius = radius;
    }

    public static RoundTransform forRadius(int radius) {
        // A miss creates the instance and stores it, so later calls with that radius return the
        // same object.
        RoundTransform roundTransform = (RoundTransform) roundCache.get(radius);
        if (roundTransform == null) {
            roundTransform = new RoundTransform(radius);
            roundCache.put(radius, roundTransform);
        }
        return roundTransform;
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap maskedBitmap) {
        if (maskedBitmap == null) {
            return null;
        }

        // The pool returns a cleared bitmap of the crop's size, so pixels outside the rounded
        // rectangle stay transparent; the shader maps the crop one to one because both sizes
        // match.
        Bitmap roundedBitmap = pool.get(maskedBitmap.getWidth(), maskedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(maskedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(0, 0, maskedBitmap.getWidth(), maskedBitmap.getHeight());
        // Both corner radii equal radius, e.g. 16 rounds each corner of a 200×200 crop with a
        // 16-pixel arc.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return roundedBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKey().getBytes(Key.CHARSET));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transform = super.transform(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, transform);
    }

    public String cacheKey() {
        // Radius 8 appends -8, which keeps disk-cache entries separate for each radius.
        return "RoundTransform.com.prisario.music.model.image-" + radius;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransform && ((RoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return cacheKey().hashCode();
    }
}
