/*
 * The crop image view: pinch zooms, a drag moves the image, and on release the image is pushed
 * back so that it covers the crop rectangle (cropRectFor of the overlay, for the target aspect
 * ratio). On layout the image is scaled to fill the rectangle and centred on it, and the ratio in
 * use is reported. cropAndSaveImage cuts the rectangle out of the bitmap off the main thread,
 * scales it down to the maximum result size and writes it to the output uri.
 */
package com.prisario.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.callback2.TileLoadListener;

import java.io.OutputStream;

import util.DrawableUtils;

/**
 * minScale is set in placeImage and is the scale at which the bitmap just covers cropRect. Both
 * the pinch limit and the snap-back in setImageToWrapCropBounds are measured from it.
 */
public class GestureCropImageView extends TransformImageView {

    public interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    /**
     * The crop rectangle in view coordinates. placeImage fills it through cropRectFor, and
     * setCropRect can set it directly.
     */
    public final RectF cropRect = new RectF();
    /**
     * A value of 0 or less means the bitmap's own width over height. placeImage writes that value
     * back here.
     */
    public float targetAspectRatio;
    public float maxScaleMultiplier = 10.0f;
    public long wrapCropBoundsDuration = 500;
    public int maxResultWidth;
    public int maxResultHeight;
    public boolean scaleEnabled = true;
    public boolean rotateEnabled;
    public CropBoundsChangeListener cropBoundsChangeListener;
    private float minScale;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleEnabled) {
                    float scale = getCurrentScale();
                    float factor = detector.getScaleFactor();
                    // The zoom stops at the maximum multiple of the filling scale.
                    if (scale * factor > minScale * maxScaleMultiplier) {
                        // Example: minScale 0.5 and multiplier 10 give a cap of 5. At scale 4, a
                        // pinch factor of 1.5 would reach 6, so the factor becomes 5 / 4 = 1.25.
                        factor = minScale * maxScaleMultiplier / scale;
                    }
                    postScale(factor, detector.getFocusX(), detector.getFocusY());
                }
                // Returning true tells the detector the step is handled, so the next factor is
                // measured from this event. When scaling is off, the pinch is taken without
                // zooming.
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector's distances are the old position minus the new one. They are
                // negated so that the image moves with the finger.
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public void setTargetAspectRatio(float aspectRatio) {
        targetAspectRatio = aspectRatio;
        // While bitmapLaidOut is false, the ratio is only stored. placeImage reads it later, when
        // onImageLaidOut runs.
        if (bitmapLaidOut) {
            placeImage();
        }
    }

    public void setMaxScaleMultiplier(float multiplier) {
        maxScaleMultiplier = multiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        wrapCropBoundsDuration = duration;
    }

    public void setMaxResultImageSizeX(int width) {
        maxResultWidth = width;
    }

    public void setMaxResultImageSizeY(int height) {
        maxResultHeight = height;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        // A new rectangle may leave part of it uncovered, so the image is pushed back over it at
        // once.
        setImageToWrapCropBounds(false);
    }

    public void cancelAllAnimations() {
        animate().cancel();
    }

    @Override
    protected void onImageLaidOut() {
        super.onImageLaidOut();
        placeImage();
    }

    /**
     * Fills the crop rectangle with the image, centred on it; a ratio of 0 takes the image's own.
     */
    private void placeImage() {
        Bitmap bitmap = getViewBitmap();
        if (bitmap == null) {
            return;
        }
        if (targetAspectRatio <= 0) {
            // Example: a 4000x3000 bitmap gives 1.333. The value is stored in the field, so later
            // calls keep using it.
            targetAspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        }
        OverlayView.cropRectFor(this, targetAspectRatio, cropRect);
        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio);
        }
        // Taking the larger of the two ratios makes the image cover the rectangle on both axes.
        // Example: a 1000x750 rectangle and a 4000x2000 bitmap give 0.25 and 0.375. The scale is
        // 0.375, so the image is 1500x750 and overhangs 250 px on each side.
        minScale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(minScale, minScale);
        // Puts the centre of the scaled bitmap on the centre of the rectangle. In the example, the
        // image's left edge lands 250 px left of cropRect.left.
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * minScale / 2, cropRect.centerY() - bitmap.getHeight() * minScale / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap, the view falls back to the default touch handling.
        if (getViewBitmap() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors receive every event, the scale detector first.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The image is snapped back only when the finger lifts or the gesture is cancelled, so
            // it can be dragged past the edges until then.
            setImageToWrapCropBounds(true);
        }
        // Consuming every event keeps the later move and up events coming to this view.
        return true;
    }

    /**
     * Scales the image up when it is smaller than the crop rectangle and moves it so that it covers
     * the rectangle.
     */
    public void setImageToWrapCropBounds(boolean animate) {
        Bitmap bitmap = getViewBitmap();
        // An empty rectangle, as before layout, leaves the image where it is.
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        float scale = getCurrentScale();
        if (scale < minScale) {
            // Scaling by minScale / scale around the rectangle's centre brings the image back to
            // the filling scale. For example, going from 0.3 to 0.375 is a factor of 1.25.
            postScale(minScale / scale, cropRect.centerX(), cropRect.centerY());
        }
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Maps the bitmap's own bounds through the current matrix to find where the image lies in
        // the view.
        currentMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // Only one side per axis is corrected. At or above minScale the image is at least as wide
        // and tall as the rectangle, so it cannot leave both edges uncovered. Example: bounds.left
        // 20 against cropRect.left 0 gives dx = -20.
        if (bounds.left > cropRect.left) {
            dx = cropRect.left - bounds.left;
        } else if (bounds.right < cropRect.right) {
            dx = cropRect.right - bounds.right;
        }
        if (bounds.top > cropRect.top) {
            dy = cropRect.top - bounds.top;
        } else if (bounds.bottom < cropRect.bottom) {
            dy = cropRect.bottom - bounds.bottom;
        }
        postTranslate(dx, dy);
    }

    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, final TileLoadListener callback) {
        // The image is wrapped first, so that the rectangle maps onto pixels inside the bitmap.
        setImageToWrapCropBounds(false);
        final Bitmap bitmap = getViewBitmap();
        final Uri output = getImageOutputUri();
        final Context context = getContext();
        // The crop rectangle in bitmap pixels.
        Matrix inverse = new Matrix();
        // The inverse matrix takes view coordinates back to bitmap pixels. Example: with scale
        // 0.375 and the image offset by -250, a rectangle edge at view x 0 maps to 250 / 0.375 ≈
        // 667.
        currentMatrix.invert(inverse);
        // A copy, so later changes to cropRect on the main thread do not reach the background
        // task.
        final RectF area = new RectF(cropRect);
        inverse.mapRect(area);
        DrawableUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                int left = 0;
                int top = 0;
                int width = 0;
                int height = 0;
                try {
                    // Rounding can step just outside the bitmap. The origin is held at 0 or more,
                    // and the size at what is left of the bitmap from that origin.
                    left = Math.max(0, Math.round(area.left));
                    top = Math.max(0, Math.round(area.top));
                    width = Math.min(bitmap.getWidth() - left, Math.round(area.width()));
                    height = Math.min(bitmap.getHeight() - top, Math.round(area.height()));
                    Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
                    // Scaling by the smaller of the two factors keeps the aspect ratio and fits
                    // both limits. Example: 3000x2000 with limits of 1000x1000 gives a factor of
                    // 1/3, so the result is 1000x667.
                    if (maxResultWidth > 0 && maxResultHeight > 0 && (width > maxResultWidth || height > maxResultHeight)) {
                        float ratio = Math.min((float) maxResultWidth / width, (float) maxResultHeight / height);
                        cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * ratio), Math.round(height * ratio), true);
                    }
                    OutputStream stream = context.getContentResolver().openOutputStream(output);
                    try {
                        cropped.compress(format, quality, stream);
                    } finally {
                        stream.close();
                    }
                    // The reported size is that of the saved bitmap after any scaling. The offsets
                    // stay in the source bitmap's pixels.
                    width = cropped.getWidth();
                    height = cropped.getHeight();
                } catch (Throwable e) {
                    // Any throwable from cutting, scaling or writing is kept and passed to onError
                    // instead of ending the background thread.
                    error = e;
                }
                final Throwable failure = error;
                final int offsetX = left;
                final int offsetY = top;
                final int resultWidth = width;
                final int resultHeight = height;
                // View.post delivers the result on the main thread, where the callback runs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onTileLoaded(output, offsetX, offsetY, resultWidth, resultHeight);
                        }
                    }
                });
            }
        });
    }
}
