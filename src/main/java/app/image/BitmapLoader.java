/*
 * Decodes a screen-sized bitmap and blurs it. The blur strength also shrinks the decode size, so
 * stronger blurs work on fewer pixels. loadBlurred builds an ImageRequest: the path prefix picks
 * the scheme and source, and BlurTransformation is attached as the transformation. The request
 * then goes to ImageLoader.decodeBitmap. Any exception, including a null path, is logged and turns
 * into a null result.
 */
package app.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.renderscript.RSRuntimeException;

import app.loader.AppUtils;
import com.google.android.gms.internal.play_billing.l1_2;

import com.lb.library.AppActivityTracker;

import util.Logger;
import util.ScreenUtils;

import app.update3.UpdateManager;

import app.bitmap2.BitmapScaler;

public abstract class BitmapLoader {

    public static Bitmap loadBlurred(String path, int progress) {
        try {
            Application application = AppActivityTracker.getInstance().getApplication();
            int screenW = ScreenUtils.getScreenWidth(application);
            int screenH = ScreenUtils.getScreenHeight(application);
            if (progress > 0) {
                float originalScreenW = screenW;
                // Width shrinks by progress/50 of itself, is clamped to at least 80, is rounded
                // down to a multiple of 40, and height keeps the aspect ratio. Example: 1080x1920
                // at progress 10 gives 1080-216=864, then 840, then height 840/1080*1920 = 1493.
                int blurredScreenW = (int) Math.max(80f, originalScreenW - screenW * progress / 50f);
                screenW = blurredScreenW / 40 * 40;
                screenH = (int) (screenW / originalScreenW * screenH);
            }

            ImageRequest imageRequest = new ImageRequest();
            imageRequest.config = Bitmap.Config.ARGB_8888;
            imageRequest.width = screenW;
            imageRequest.height = screenH;
            // Paths starting with "http" are read under the file scheme, using the key
            // UpdateManager.getKey derives from the path. Paths starting with "skin" come from
            // assets. Any other path is read as a plain file.
            if (path.startsWith("http")) {
                imageRequest.scheme = "file";
                imageRequest.extra = UpdateManager.getKey(path);
            } else if (path.startsWith("skin")) {
                imageRequest.scheme = "assets";
                imageRequest.extra = path;
            } else {
                imageRequest.scheme = "file";
                imageRequest.extra = path;
            }
            imageRequest.transformation = new BlurTransformation(progress);
            return ImageLoader.decodeBitmap(application, imageRequest);
        } catch (Exception e) {
            Logger.error("BitmapUtils", e);
            return null;
        }
    }

    /**
     * Scales through BitmapScaler with 0, then blurs the scaled copy.
     */
    public static class BlurTransformation extends BitmapScaler {
        private final int radius;

        public BlurTransformation(int radius) {
            super(0);
            this.radius = radius;
        }

        @Override
        public String getName() {
            // The radius is part of the name, so transformations with different radii report
            // different names.
            return "BlurTransformation.com.prisario.music.model.image" + radius;
        }

        @Override
        public Bitmap transform(Bitmap input, ImageRequest request) {
            Bitmap inputCopy = super.transform(input, request);
            Bitmap blurredBitmap = null;
            if (inputCopy != null && !inputCopy.isRecycled()) {
                // A non-positive radius returns the scaled bitmap unblurred.
                if (this.radius <= 0) {
                    return inputCopy;
                }
                Bitmap.Config config = inputCopy.getConfig();
                // getConfig can be null for some bitmaps, so the fallback path defaults to
                // ARGB_8888.
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }
                // Only radii under 25 try AppUtils.blurBitmap, which writes into inputCopy. If it
                // throws RSRuntimeException, blurredBitmap stays null and l1_2.c is used instead.
                if (radius < 25) {
                    try {
                        AppUtils.blurBitmap(AppActivityTracker.getInstance().getApplication(), inputCopy, radius);
                        blurredBitmap = inputCopy;
                    } catch (RSRuntimeException e) {
                        if (Logger.debug) {
                            e.printStackTrace();
                        }
                    }
                }
                if (blurredBitmap == null) {
                    blurredBitmap = l1_2.c(inputCopy, radius, false, config);
                }
            }
            // This is null when the scaled copy is null or already recycled.
            return blurredBitmap;
        }

    }

}
