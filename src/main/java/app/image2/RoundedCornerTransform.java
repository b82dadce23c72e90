/*
 * Glide transformation that first center-crops the incoming bitmap to the target size. It
 * then paints the result into an ARGB_8888 bitmap clipped to a rounded rectangle with a fixed
 * corner radius in pixels. The radius is part of the cache key, so each radius gets its own cached
 * entries.
 */
package app.image2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public final class RoundedCornerTransform extends BitmapTransformation {
    public final int radius;

    public RoundedCornerTransform(int i) {
        this.radius = i;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        StringBuilder sb = new StringBuilder();
        sb.append(RoundedCornerTransform.class.getName());
        sb.append(this.radius);
        // The key is the class name followed by the radius, for example the name plus 27 for 27
        // pixels, encoded with the charset Key.CHARSET.
        messageDigest.update(sb.toString().getBytes(Key.CHARSET));
    }

    @Override
    protected final Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(bitmapPool, bitmap, outWidth, outHeight);
        Bitmap result = bitmapPool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // A null from bitmapPool.get leads to a fresh allocation with the same size and config.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // Anti-aliasing smooths the curved edges. CLAMP never takes
        // effect, because the rectangle matches the source size exactly.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), (float) this.radius, (float) this.radius, paint);
        return result;
    }
}
