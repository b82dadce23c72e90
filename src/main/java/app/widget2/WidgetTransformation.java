package app.widget2;

import android.graphics.Bitmap;

import java.security.MessageDigest;

import q2.d_2;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import w2.g_2;

public class WidgetTransformation extends g_2 {
    private final int mode;
    private final int blurRadius;

    public WidgetTransformation(int mode, int blurRadius) {
        this.mode = mode;
        this.blurRadius = blurRadius;
    }

    @Override
    protected Bitmap c(d_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (mode == 3) {
            return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        } else {
            Bitmap result = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            if (mode == 2 && blurRadius > 0) {
                return TransformationUtils.roundedCorners(pool, result, blurRadius);
            }
            return result;
        }
    }

    @Override
    public void b(MessageDigest messageDigest) {
        messageDigest.update(("com.prisario.music.model.player.widget.WidgetTransformation." + mode + "." + blurRadius).getBytes(n2.f_2.a));
    }
}
