/*
 * A stateless Glide bitmap transformation shared as a single instance, used by
 * ImageHelper.loadThumbnail. It first calls AppUtils.blurBitmap with 40 on the incoming bitmap and
 * returns that same bitmap. If RenderScript throws RSRuntimeException, it returns the result of
 * l1_2.c instead. The cache key is a fixed string, so every use shares cached results.
 */
package app.image2;

import android.graphics.Bitmap;
import android.renderscript.RSRuntimeException;

import com.google.android.gms.internal.play_billing.l1_2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import app.core2.ActivityTracker;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import app.loader.AppUtils;

public final class RenderScriptBlur extends BitmapTransformation {
    public static final RenderScriptBlur instance = new RenderScriptBlur();
    private static final String ID = "com.prisario.music.model.image.BlurTransformation";

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            messageDigest.update(ID.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException unused) {
            messageDigest.update(ID.getBytes());
        }
    }

    @Override
    protected final Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        // The config is resolved up front only for the fallback path, defaulting to ARGB_8888 when
        // getConfig returns null.
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        try {
            AppUtils.blurBitmap(ActivityTracker.getInstance().getApplication(), bitmap, 40);
            // The input bitmap is returned as is, so the result depends on blurBitmap changing it
            // in place. bitmapPool and the requested size are not used here.
            return bitmap;
        } catch (RSRuntimeException unused) {
            // Falls back to the software blur when RenderScript fails
            return l1_2.c(bitmap, 40, true, config);
        }
    }
}
