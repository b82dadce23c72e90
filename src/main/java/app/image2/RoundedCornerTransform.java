/*
 * Glide transformation that first passes the incoming bitmap and target size through x_2.b. It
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

import f4.x_2;

import java.security.MessageDigest;

public final class RoundedCornerTransform extends f4.g_2 {
    public final int radius;

    public RoundedCornerTransform(int i) {
        this.radius = i;
    }

    @Override
    public final void a(MessageDigest messageDigest) {
        StringBuilder sb = new StringBuilder();
        sb.append(RoundedCornerTransform.class.getName());
        sb.append(this.radius);
        // The key is the class name followed by the radius, for example the name plus 27 for 27
        // pixels, encoded with the charset w3.d_2.a.
        messageDigest.update(sb.toString().getBytes(w3.d_2.a));
    }

    @Override
    public final Bitmap c(z3.a_2 bitmapPool, Bitmap bitmap, int i, int i2) {
        Bitmap source = x_2.b(bitmapPool, bitmap, i, i2);
        Bitmap result = bitmapPool.i(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // A null from bitmapPool.i leads to a fresh allocation with the same size and config.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the curved edges. CLAMP never takes
        // effect, because the rectangle matches the source size exactly.
        Paint paint = new Paint(1);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), (float) this.radius, (float) this.radius, paint);
        return result;
    }
}
