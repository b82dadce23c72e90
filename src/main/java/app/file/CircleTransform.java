package app.file;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.security.MessageDigest;

import w2.k_2;

public class CircleTransform extends k_2 {

    public static final CircleTransform instance = new CircleTransform();

    @Override
    public void b(MessageDigest messageDigest) {
        messageDigest.update(cacheKey().getBytes(n2.f_2.a));
    }

    @Override
    protected Bitmap c(q2.d_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transform = super.c(pool, toTransform, outWidth, outHeight);
        if (transform == null) {
            return null;
        }

        Bitmap roundedBitmap = Bitmap.createBitmap(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setShader(new BitmapShader(transform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(transform.getWidth() / 2, transform.getHeight() / 2, transform.getWidth() / 2, paint);
        return roundedBitmap;
    }

    public String cacheKey() {
        return "CircleTransformation.com.prisario.music.model.image";
    }
}
