/*
 * Handles taps on the crop screen's controls. Action 0 goes back. Any other action records the
 * crop view's geometry and output settings, then crops and saves the image on a background thread.
 * Before the task starts, the activity blocks input and shows its loader. A SettingsDelegate
 * wrapping the same activity is given to the task as its callback.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.View;

import com.bumptech.glide.d_2;
import com.prisario.crop.UCropActivity;
import com.prisario.crop.view.GestureCropImageView;

import media.artwork.AnimationCache;
import media.artwork.ImageSaveOptions;
import media.artwork.ImageSaveTask;
import media.artwork.ItemKey;

/**
 * One instance is made per control, and the action index fixed at construction decides what
 * onClick does.
 */
public final class CropClickListener implements View.OnClickListener {
    public final int action;
    public final UCropActivity activity;

    public CropClickListener(UCropActivity activity, int index) {
        action = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final int action = this.action;
        final UCropActivity activity = this.activity;

        // Only 0 is a special case, so every other value, not only 1, takes the crop-and-save
        // path.
        switch (action) {
            case 0: {
                // Back
                Bitmap.CompressFormat defaultFormat = UCropActivity.DEFAULT_COMPRESS_FORMAT;
                activity.onBackPressed();
                break;
            }
            default: {
                // Crop the current image and save it in the background
                activity.blockingView.setClickable(true);
                activity.showLoader = true;
                activity.refreshMenu();

                GestureCropImageView imageView = activity.gestureCropImageView;

                final Bitmap.CompressFormat mCompressFormat = activity.compressFormat;
                final int mCompressQuality = activity.compressQuality;

                SettingsDelegate callback = new SettingsDelegate(activity);
                // Pending wrap-bounds and zoom runnables are removed and the image is snapped into
                // the crop bounds without animation. This way the rectangle, scale and angle read
                // below describe a settled image, not one mid-animation.
                imageView.removeCallbacks(imageView.wrapBoundsRunnable);
                imageView.removeCallbacks(imageView.zoomRunnable);
                imageView.setImageToWrapCropBounds(false);

                RectF cropRect = imageView.cropRect;
                RectF currentImageRect = d_2.S(imageView.currentImageCorners);

                float currentScale = imageView.getCurrentScale();
                float currentAngle = imageView.getCurrentAngle();

                AnimationCache cropParam = new AnimationCache();
                cropParam.cropRect = cropRect;
                cropParam.imageRect = currentImageRect;
                cropParam.scale = currentScale;
                cropParam.angle = currentAngle;

                int outputWidth = imageView.maxResultWidth;
                int outputHeight = imageView.maxResultHeight;

                String saveFolderPath = imageView.getImageInputPath();
                String saveFileName = imageView.getImageOutputPath();
                ItemKey sourceExif = imageView.getExifInfo();

                ImageSaveOptions imageParam = new ImageSaveOptions();
                imageParam.width = outputWidth;
                imageParam.height = outputHeight;
                imageParam.format = mCompressFormat;
                imageParam.quality = mCompressQuality;
                imageParam.folderPath = saveFolderPath;
                imageParam.fileName = saveFileName;
                imageParam.cacheKey = sourceExif;
                imageParam.sourceUri = imageView.getImageInputUri();
                imageParam.targetUri = imageView.getImageOutputUri();

                // The view's bitmap and both parameter objects go to the task.
                // THREAD_POOL_EXECUTOR lets this save run alongside other AsyncTasks instead of
                // queuing behind them on the default serial executor.
                new ImageSaveTask(imageView.getContext(), imageView.getViewBitmap(),
                        cropParam, imageParam, callback)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
        }
    }
}
