/*
 * Bitmap transformation for widget artwork that works according to mode. Mode 3 crops the image to
 * a circle whose diameter is the smaller output dimension. All other modes scale the image to the
 * output size, and mode 2 with a positive radius also rounds the corners. Mode and radius go into
 * the cache key, so instances configured differently cache separately. Working bitmaps are taken
 * from the FlagProvider pool and returned to it, and drawing happens under the shared TrackSink
 * lock.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

import bitmap.BitmapTransformation;
import bitmap.TrackSink;

import cache.CacheKey;

import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

import pool.FlagProvider;

import util.Executors2;

public final class ImageTransformation extends BitmapTransformation {
    public final int mode;
    public final int radius;

    public ImageTransformation(int mode, int radius) {
        this.mode = mode;
        this.radius = radius;
    }

    @Override
    public final void updateCacheKey(MessageDigest messageDigest) {
        // The key string holds mode and radius, so two instances with equal values share cached
        // results.
        messageDigest.update(("com.prisario.music.model.player.widget.WidgetTransformation." + this.mode + "." + this.radius).getBytes(CacheKey.CHARSET));
    }

    @Override
    public final Bitmap transform(FlagProvider flagProvider, Bitmap toTransform, int outWidth, int outHeight) {
        // Mode 3: circle crop
        if (this.mode == 3) {
            Paint paint = TrackSink.DEFAULT_PAINT;
            int diameter = Math.min(outWidth, outHeight);
            float radius = (float) diameter / 2.0f;
            int bitmapWidth = toTransform.getWidth();
            int bitmapHeight = toTransform.getHeight();
            // This is a center-crop scale. For example, with an output of 200x100 the diameter is
            // 100; a 400x300 source gets scale max(0.25, 0.333) = 0.333 and is drawn at 133x100
            // with its left edge at -16.7, so the sides are cut off.
            float scale = Math.max((float) diameter / (float) bitmapWidth, (float) diameter / (float) bitmapHeight);
            float bitmapNewWidth = (float) bitmapWidth * scale;
            float bitmapNewHeight = (float) bitmapHeight * scale;
            float rectLeft = ((float) diameter - bitmapNewWidth) / 2.0f;
            float rectTop = ((float) diameter - bitmapNewHeight) / 2.0f;
            RectF rectF = new RectF(rectLeft, rectTop, rectLeft + bitmapNewWidth, rectTop + bitmapNewHeight);
            Bitmap inBitmap = TrackSink.getAlphaSafeBitmap(toTransform, flagProvider);
            Bitmap outBitmap = flagProvider.get(diameter, diameter, TrackSink.getAlphaSafeConfig(toTransform));
            outBitmap.setHasAlpha(true);
            Lock lock = TrackSink.BITMAP_LOCK;
            lock.lock();
            try {
                Canvas canvas = new Canvas(outBitmap);
                canvas.drawCircle(radius, radius, radius, TrackSink.CIRCLE_PAINT);
                canvas.drawBitmap(inBitmap, null, rectF, TrackSink.CIRCLE_BITMAP_PAINT);
                canvas.setBitmap(null);
            } finally {
                lock.unlock();
            }
            // The alpha-safe bitmap goes back to the pool only when it is a separate copy;
            // otherwise the caller's input would be handed to the pool.
            if (!inBitmap.equals(toTransform)) {
                flagProvider.put(inBitmap);
            }
            return outBitmap;
        }
        // Every mode except 3 scales first. Mode 2 with a radius of zero or less, and any other
        // mode, returns this scaled bitmap as is.
        Bitmap transformDrawable = TrackSink.scaleToSize(flagProvider, toTransform, outWidth, outHeight);
        // Mode 2: rounded corners
        if (this.mode == 2 && this.radius > 0) {
            int roundRadius = this.radius;
            Executors2.checkArgument("roundingRadius must be greater than 0.", roundRadius > 0);
            Bitmap.Config config = TrackSink.getAlphaSafeConfig(transformDrawable);
            Bitmap toReuse = TrackSink.getAlphaSafeBitmap(transformDrawable, flagProvider);
            Bitmap result = flagProvider.get(toReuse.getWidth(), toReuse.getHeight(), config);
            result.setHasAlpha(true);
            // The CLAMP shader and a rectangle covering the whole result make the rounded
            // rectangle's edges line up with the bitmap's edges.
            BitmapShader shader = new BitmapShader(toReuse, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            RectF rect = new RectF(0.0F, 0.0F, result.getWidth(), result.getHeight());
            Lock lock = TrackSink.BITMAP_LOCK;
            lock.lock();
            try {
                Canvas canvas = new Canvas(result);
                // The bitmap is cleared to transparent first, so corners outside the rounded
                // rectangle hold no earlier pixels.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                canvas.drawRoundRect(rect, (float) roundRadius, (float) roundRadius, paint);
                canvas.setBitmap(null);
            } finally {
                lock.unlock();
            }
            // This follows the same pooling rule as the circle path, keeping the scaled input out
            // of the pool.
            if (!toReuse.equals(transformDrawable)) {
                flagProvider.put(toReuse);
            }
            return result;
        }
        return transformDrawable;
    }
}
