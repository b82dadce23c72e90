/*
 * Scales a bitmap through BitmapScaler, then hands the result to l1_2.c with 40 and a bitmap
 * config, and returns what comes back. The scaled intermediate is recycled once a different bitmap
 * has been produced.
 */
package app.image2;

import android.graphics.Bitmap;

import com.google.android.gms.internal.play_billing.l1_2;

import app.bitmap2.BitmapScaler;
import app.image.ImageRequest;

public final class BlurTransformation extends BitmapScaler {

    private static final String ID = "BlurTransformation.com.prisario.music.model.image40";

    public BlurTransformation(int i) {
        super(i);
    }

    @Override
    public final String getName() {
        return ID;
    }

    @Override
    public final Bitmap transform(Bitmap bitmap, ImageRequest imageRequest) {
        Bitmap transform = super.transform(bitmap, imageRequest);
        // A recycled scaled bitmap makes this return null, so callers must handle a null result.
        if (transform.isRecycled()) {
            return null;
        }
        // Bitmap.getConfig can return null, in which case ARGB_8888 is passed instead.
        Bitmap blurred = l1_2.c(transform, 40, false, transform.getConfig() == null ? Bitmap.Config.ARGB_8888 : transform.getConfig());
        // The intermediate is recycled only when a different bitmap came back, so a bitmap that is
        // about to be returned is never recycled.
        if (transform != blurred) {
            transform.recycle();
        }
        return blurred;
    }
}
