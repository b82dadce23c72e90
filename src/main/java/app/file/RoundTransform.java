package app.file;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;

import java.security.MessageDigest;

import w2.k_2;

public class RoundTransform extends k_2 {

    private static final SparseArray roundCache = new SparseArray();
    private final int radius;

    private RoundTransform(int radius) {
        this.radius = radius;
    }

    public static RoundTransform forRadius(int radius) {
        RoundTransform roundTransform = (RoundTransform) roundCache.get(radius);
        if (roundTransform == null) {
            roundTransform = new RoundTransform(radius);
            roundCache.put(radius, roundTransform);
        }
        return roundTransform;
    }

    private Bitmap roundBitmap(q2.d_2 pool, Bitmap maskedBitmap) {
        if (maskedBitmap == null) {
            return null;
        }

        Bitmap roundedBitmap = pool.d(maskedBitmap.getWidth(), maskedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(maskedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(0, 0, maskedBitmap.getWidth(), maskedBitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return roundedBitmap;
    }

    @Override
    public void b(MessageDigest messageDigest) {
        messageDigest.update(cacheKey().getBytes(n2.f_2.a));
    }

    @Override
    protected Bitmap c(q2.d_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transform = super.c(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, transform);
    }

    public String cacheKey() {
        return "RoundTransform.com.prisario.music.model.image-" + radius;
    }
}
