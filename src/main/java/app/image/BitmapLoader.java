package app.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.renderscript.RSRuntimeException;

import app.image3.RenderScriptBlur;
import app.image3.StackBlur;

import com.lb.library.AppActivityTracker;

import util.Logger;
import util.ScreenUtils;

import app.imageload.ImageLoader;
import app.imageload.ImageRequest;

import app.update3.UpdateManager;

import app.imagetransform.ImageTransformation;

public abstract class BitmapLoader {

    public static Bitmap loadBlurred(String path, int progress) {
        try {
            Application application = AppActivityTracker.getInstance().getApplication();
            int screenW = ScreenUtils.getScreenWidth(application);
            int screenH = ScreenUtils.getScreenHeight(application);
            if (progress > 0) {
                float originalScreenW = screenW;
                int blurredScreenW = (int) Math.max(80f, originalScreenW - screenW * progress / 50f);
                screenW = blurredScreenW / 40 * 40;
                screenH = (int) (screenW / originalScreenW * screenH);
            }

            ImageRequest imageRequest = new ImageRequest();
            imageRequest.config = Bitmap.Config.ARGB_8888;
            imageRequest.width = screenW;
            imageRequest.height = screenH;
            if (path.startsWith("http")) {
                imageRequest.sourceType = "file";
                imageRequest.path = UpdateManager.getKey(path);
            } else if (path.startsWith("skin")) {
                imageRequest.sourceType = "assets";
                imageRequest.path = path;
            } else {
                imageRequest.sourceType = "file";
                imageRequest.path = path;
            }
            imageRequest.transformation = new BlurTransformation(progress);
            return ImageLoader.loadBitmap(application, imageRequest, null, true);
        } catch (Exception e) {
            Logger.error("BitmapUtils", e);
            return null;
        }
    }

    public static class BlurTransformation extends ImageTransformation {
        private final int radius;

        public BlurTransformation(int radius) {
            this.radius = radius;
        }

        @Override
        public String getKey() {
            return "BlurTransformation.com.prisario.music.model.image" + radius;
        }

        @Override
        public Bitmap blur(Bitmap input, ImageRequest request) {
            Bitmap inputCopy = super.blur(input, request);
            Bitmap blurredBitmap = null;
            if (inputCopy != null && !inputCopy.isRecycled()) {
                if (this.radius <= 0) {
                    return inputCopy;
                }
                Bitmap.Config config = inputCopy.getConfig();
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }
                if (radius < 25) {
                    try {
                        blurredBitmap = RenderScriptBlur.blur(AppActivityTracker.getInstance().getApplication(), inputCopy, radius);
                    } catch (RSRuntimeException e) {
                        if (Logger.debug) {
                            e.printStackTrace();
                        }
                    }
                }
                if (blurredBitmap == null) {
                    blurredBitmap = StackBlur.stackBlur(inputCopy, radius, false, config);
                }
            }
            return blurredBitmap;
        }

    }

}
