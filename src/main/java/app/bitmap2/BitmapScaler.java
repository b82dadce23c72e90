/*
 * Redraws a bitmap into a new one using the ImageRequest's width, height, rotation (sampleSize) and config,
 * and mode picks the policy. Mode 1 rotates and scales to cover the requested box. Mode 0 acts
 * only when the orientation is nonzero and sizes its output to cover, halving it while it is
 * oversized. Any other mode rotates and fits inside the box. Each path builds a Matrix that
 * centers the image, rotates about the center and then scales about it, and it draws with
 * anti-aliasing. Width or height of zero or less returns the input unchanged.
 */
package app.bitmap2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.image.ImageRequest;

public class BitmapScaler {
    public final int mode;

    public BitmapScaler(int mode) {
        this.mode = mode;
    }

    public String getName() {
        return BitmapScaler.class.getSimpleName();
    }

    public Bitmap transform(Bitmap bitmap, ImageRequest request) {
        switch (this.mode) {
            case 1:
                // Scale to cover the requested size
                int requestWidth = request.width;
                int requestHeight = request.height;
                // Orientation is taken modulo 360. A 90 or 270 turn swaps which source side is
                // compared with the requested width.
                float degrees = (float) ((0 + request.sampleSize) % 360);
                if (requestWidth <= 0 || requestHeight <= 0) {
                    return bitmap;
                }
                float targetRatio = degrees % 180.0f == 0.0f ? (float) bitmap.getHeight() : (float) bitmap.getWidth();
                // For example, a 100x200 source with a 300x300 request at 90 degrees divides 300
                // by the height 200 and 300 by the width 100, giving scale max(1.5, 3) = 3.
                float scale = Math.max(((float) requestWidth) / (degrees % 180.0f == 0.0f ? (float) bitmap.getWidth() : (float) bitmap.getHeight()), ((float) requestHeight) / targetRatio);
                // Integer division happens before the float cast, so odd differences round toward
                // zero. The translation moves the source center onto the target center before
                // rotating.
                float dx = (float) ((requestWidth - bitmap.getWidth()) / 2);
                float dy = (float) ((requestHeight - bitmap.getHeight()) / 2);
                Matrix matrix = new Matrix();
                matrix.setTranslate(dx, dy);
                matrix.postRotate(degrees, (float) (requestWidth / 2), (float) (requestHeight / 2));
                matrix.postScale(scale, scale, (float) (requestWidth / 2), (float) (requestHeight / 2));
                Bitmap newBitmap = Bitmap.createBitmap(Math.max(1, requestWidth), Math.max(1, requestHeight), request.config);
                new Canvas(newBitmap).drawBitmap(bitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));
                bitmap = newBitmap;
                break;
            case 0:
                // Rotate only; the result covers the requested size and is halved while more than twice as large
                requestWidth = request.width;
                requestHeight = request.height;
                float rotation = (float) ((0 + request.sampleSize) % 360);
                // A zero rotation returns the input untouched, whatever the requested size.
                if (requestWidth > 0 && requestHeight > 0 && rotation != 0.0f) {
                    float width;
                    float height;
                    if (rotation % 180.0f == 0.0f) {
                        width = (float) bitmap.getWidth();
                        height = (float) bitmap.getHeight();
                    } else {
                        width = (float) bitmap.getHeight();
                        height = (float) bitmap.getWidth();
                    }
                    float widthRatio = ((float) requestWidth) / width;
                    float ratio = Math.max(widthRatio, ((float) requestHeight) / height);
                    int targetWidth = (int) (ratio * width);
                    int targetHeight = (int) (ratio * height);
                    // Halving stops once ratio reaches 1 or below, so the output never drops under
                    // source scale through this loop. For example, a 100x100 source with a 300x100
                    // request at 90 degrees gives ratio 3 and a 300x300 target; the height 300 is
                    // more than 200, so the target becomes 150x150 at ratio 1.5 and the loop
                    // stops.
                    while (ratio > 1.0f && ((targetWidth > 1 && targetWidth > request.width * 2) || (targetHeight > 1 && targetHeight > request.height * 2))) {
                        targetWidth /= 2;
                        targetHeight /= 2;
                        ratio /= 2.0f;
                    }
                    dx = (float) ((targetWidth - bitmap.getWidth()) / 2);
                    dy = (float) ((targetHeight - bitmap.getHeight()) / 2);
                    matrix = new Matrix();
                    matrix.setTranslate(dx, dy);
                    matrix.postRotate(rotation, (float) (targetWidth / 2), (float) (targetHeight / 2));
                    matrix.postScale(ratio, ratio, (float) (targetWidth / 2), (float) (targetHeight / 2));
                    // The canvas is the halved target size, not the requested size.
                    Bitmap newBitmap2 = Bitmap.createBitmap(targetWidth, targetHeight, request.config);
                    if (newBitmap2 != null) {
                        new Canvas(newBitmap2).drawBitmap(bitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));
                        bitmap = newBitmap2;
                        break;
                    }
                }
                break;
            default:
                // Scale to fit inside the requested size
                requestWidth = request.width;
                requestHeight = request.height;
                if (requestWidth > 0 && requestHeight > 0) {
                    rotation = (float) ((0 + request.sampleSize) % 360);

                    float targetWidth = (float) requestWidth;
                    float targetHeight = (float) requestHeight;

                    float width = rotation % 180.0f == 0.0f ? (float) bitmap.getWidth() : (float) bitmap.getHeight();
                    float height = rotation % 180.0f == 0.0f ? (float) bitmap.getHeight() : (float) bitmap.getWidth();

                    // The min keeps the whole image inside the box. For example, a 400x200 source
                    // with a 100x100 request at 0 degrees gets 0.25 and is drawn at 100x50,
                    // centered, with the rest of the canvas left untouched.
                    float avg = Math.min(targetWidth / width, targetHeight / height);

                    dx = (float) ((requestWidth - bitmap.getWidth()) / 2);
                    dy = (float) ((requestHeight - bitmap.getHeight()) / 2);
                    matrix = new Matrix();
                    matrix.setTranslate(dx, dy);
                    matrix.postRotate(rotation, (float) (requestWidth / 2), (float) (requestHeight / 2));
                    matrix.postScale(avg, avg, (float) (requestWidth / 2), (float) (requestHeight / 2));
                    // The output always has exactly the requested dimensions.
                    Bitmap newBitmap3 = Bitmap.createBitmap(requestWidth, requestHeight, request.config);
                    new Canvas(newBitmap3).drawBitmap(bitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));
                    bitmap = newBitmap3;
                    break;
                }
                break;
        }
        return bitmap;
    }
}
