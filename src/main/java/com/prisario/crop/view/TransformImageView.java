/*
 * Image view of the crop screen that shows one bitmap through a matrix. setImageUri decodes the
 * input image off the main thread, no larger than the maximum bitmap size, and keeps the output
 * uri for the crop; once the bitmap is laid out the listener hears onLoadComplete, or
 * onLoadFailure when decoding failed. currentImageCorners follow the matrix, and the scale and
 * angle are read from it.
 */
package com.prisario.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

import util.DrawableUtils;

public class TransformImageView extends AppCompatImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onScale(float currentScale);

        void onRotate(float currentAngle);
    }

    /**
     * The matrix that the view draws with; setImageMatrix copies every new matrix into it, so the
     * post* methods and the scale and angle getters all work on this one object.
     */
    public final Matrix currentMatrix = new Matrix();
    /**
     * Corners of the bitmap as drawn, as four x,y pairs: initialImageCorners mapped through
     * currentMatrix. They are refreshed after each matrix change and after layout.
     */
    public final float[] currentImageCorners = new float[8];
    /**
     * Corners of the unscaled bitmap in its own pixels, set in onImageLaidOut; they stay all zero
     * until the first bitmap is laid out.
     */
    public final float[] initialImageCorners = new float[8];
    /**
     * Scratch array that getCurrentScale and getCurrentAngle fill from currentMatrix before
     * reading it.
     */
    private final float[] matrixValues = new float[9];
    public TransformImageListener transformListener;
    public int maxBitmapSize;
    public Uri imageInputUri;
    public Uri imageOutputUri;
    public Bitmap viewBitmap;
    /**
     * False from the moment a new bitmap is set until onImageLaidOut has taken its corners, so the
     * next layout pass reports it even when the view's size did not change.
     */
    public boolean bitmapLaidOut;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformListener = listener;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public void setImageUri(final Uri inputUri, Uri outputUri) {
        imageInputUri = inputUri;
        imageOutputUri = outputUri;
        final Context context = getContext();
        // With no maximum set, the larger screen side is used, e.g. 2340 on a 1080 by 2340 screen.
        final int maxSize = maxBitmapSize > 0 ? maxBitmapSize : Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        DrawableUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image's width and height and returns no
                    // bitmap, so the stream is opened a second time for the real decode.
                    options.inJustDecodeBounds = true;
                    InputStream input = context.getContentResolver().openInputStream(inputUri);
                    BitmapFactory.decodeStream(input, null, options);
                    input.close();
                    // Halves the size until the larger side fits the maximum.
                    int sample = 1;
                    // Integer division, e.g. a 4000 by 3000 image with a maximum of 2340: 4000 >
                    // 2340 gives sample 2, then 4000 / 2 = 2000 fits, so the bitmap decodes at
                    // about 2000 by 1500.
                    while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
                        sample *= 2;
                    }
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    input = context.getContentResolver().openInputStream(inputUri);
                    bitmap = BitmapFactory.decodeStream(input, null, options);
                    input.close();
                    if (bitmap == null) {
                        error = new IllegalArgumentException("Bitmap could not be decoded from the input uri");
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                // Results go back through the view's queue to the main thread, where the listener
                // is called and the bitmap is set.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            if (transformListener != null) {
                                transformListener.onLoadFailure(failure);
                            }
                            return;
                        }
                        viewBitmap = result;
                        // Clearing the flag before requestLayout makes the coming layout pass call
                        // onImageLaidOut for this bitmap.
                        bitmapLaidOut = false;
                        setImageBitmap(result);
                        requestLayout();
                    }
                });
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The corners are taken only once the view has a size and a bitmap, and again whenever the
        // layout bounds change.
        if ((changed || !bitmapLaidOut) && viewBitmap != null && getWidth() > 0 && getHeight() > 0) {
            onImageLaidOut();
        }
    }

    /**
     * The bitmap has its size on screen: its corners are taken as they are unscaled.
     */
    protected void onImageLaidOut() {
        float width = viewBitmap.getWidth();
        float height = viewBitmap.getHeight();
        // Clockwise from top left, e.g. a 400 by 300 bitmap gives (0,0), (400,0), (400,300),
        // (0,300).
        float[] corners = {0, 0, width, 0, width, height, 0, height};
        System.arraycopy(corners, 0, initialImageCorners, 0, 8);
        bitmapLaidOut = true;
        // Maps the new corners through whatever matrix is set at this point, so
        // currentImageCorners match the bitmap as drawn before the listener hears onLoadComplete.
        updateCurrentImagePoints();
        if (transformListener != null) {
            transformListener.onLoadComplete();
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        // The view's own constructor may set a matrix before this class's fields exist.
        if (currentMatrix == null) {
            return;
        }
        currentMatrix.set(matrix);
        updateCurrentImagePoints();
    }

    public void postScale(float deltaScale, float px, float py) {
        // A factor of 0 would shrink the image to a point and is ignored; 1 changes nothing but
        // still notifies the listener.
        if (deltaScale != 0) {
            currentMatrix.postScale(deltaScale, deltaScale, px, py);
            // Passing the matrix back through setImageMatrix makes the view draw it and refreshes
            // the corners; the listener then reads the scale of the updated matrix.
            setImageMatrix(currentMatrix);
            if (transformListener != null) {
                transformListener.onScale(getCurrentScale());
            }
        }
    }

    public void postTranslate(float dx, float dy) {
        if (dx != 0 || dy != 0) {
            currentMatrix.postTranslate(dx, dy);
            setImageMatrix(currentMatrix);
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(currentMatrix);
            if (transformListener != null) {
                transformListener.onRotate(getCurrentAngle());
            }
        }
    }

    public float getCurrentScale() {
        currentMatrix.getValues(matrixValues);
        // Scale from the matrix's first column, which stays the same under rotation: a scale of 2
        // turned by 90 degrees has MSCALE_X 0 and MSKEW_Y 2, giving 2.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        currentMatrix.getValues(matrixValues);
        // For a rotation by θ, MSKEW_X is minus the scale times sin θ; e.g. at 90 degrees with
        // scale 2, atan2(-2, 0) is -90 degrees, and the minus sign gives 90.
        return (float) -(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public Bitmap getViewBitmap() {
        return viewBitmap;
    }

    public Uri getImageInputUri() {
        return imageInputUri;
    }

    public Uri getImageOutputUri() {
        return imageOutputUri;
    }

    public String getImageInputPath() {
        // Only the path part of the URI, or null while no URI has been set.
        return imageInputUri == null ? null : imageInputUri.getPath();
    }

    public String getImageOutputPath() {
        return imageOutputUri == null ? null : imageOutputUri.getPath();
    }

    private void updateCurrentImagePoints() {
        // Writes the mapped points into currentImageCorners and leaves initialImageCorners
        // unchanged.
        currentMatrix.mapPoints(currentImageCorners, initialImageCorners);
    }
}
