/*
 * A bitmap transform that blurs its input in place and returns that same bitmap. It first calls
 * AppUtils.blurBitmap. Only if that throws RSRuntimeException does it run a CPU stack blur of
 * radius 40 in two passes. The horizontal pass writes into separate channel arrays, and the
 * vertical pass reads those arrays and writes back into the pixel array. updateDiskCacheKey feeds
 * a fixed identifier into the digest so that blurred results are cached under their own key.
 */
package app.blur;

import android.graphics.Bitmap;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.util3.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class BlurTransformation extends BitmapTransformation {
    public static final BlurTransformation INSTANCE = new BlurTransformation();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            // These bytes form the cache key for every image this transform produces, so changing
            // the string changes which cached entries match.
            messageDigest.update("com.prisario.music.model.image.BlurTransformation40".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException unused) {
            // Uses the platform default charset if the UTF-8 lookup throws.
            messageDigest.update("com.prisario.music.model.image.BlurTransformation40".getBytes());
        }
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap.Config config;
        Bitmap.Config sourceConfig = bitmap.getConfig();
        if (sourceConfig != null) {
            config = sourceConfig;
        } else {
            config = Bitmap.Config.ARGB_8888;
        }
        try {
            // Its return value is not used and the input bitmap is returned, so the caller gets
            // the same bitmap object it passed in.
            AppUtils.blurBitmap(ActivityTracker.getInstance().getApplication(), bitmap);
            if (AppLog.inCompany) {
            }
            return bitmap;
        } catch (RSRuntimeException runtimeException) {
            if (AppLog.inCompany) {
            }
            // RenderScript failed: fall back to a stack blur of radius 40 on the CPU.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int count = width * height;
            int[] pixels = new int[count];
            // Pixels are row-major: pixel (x, y) is at index y * width + x.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            int maxX = width - 1;
            int maxY = height - 1;
            // The horizontal results go here instead of into pixels, so the vertical pass reads
            // rows that are already blurred while pixels keeps the alpha for the final write.
            int[] redArr = new int[count];
            int[] greenArr = new int[count];
            int[] blueArr = new int[count];
            // Caches the clamped offset of the pixel that enters the window. It is sized for the
            // longer side because it holds column offsets in the first pass and row offsets times
            // width in the second.
            int[] vminArr = new int[Math.max(width, height)];

            // This is the sum of the tent weights (radius + 1 - |k|) for k = -40..40: 41 + 2 * (40
            // + 39 + ... + 1) = 41 + 1640 = 1681, i.e. (radius + 1) squared.
            int divisor = 1681;
            // The largest weighted sum is 255 * 1681, which is below 256 * 1681, so dv[sum] gives
            // the channel average as a table lookup with no division in the loops.
            int divSize = 256 * divisor;
            int[] dv = new int[divSize];
            for (int i5 = 0; i5 < divSize; i5++) {
                dv[i5] = i5 / divisor;
            }

            int radius = 40;
            int diameter = radius * 2 + 1;
            // A ring of 81 RGB slots holding the pixels currently in the window. The slot at the
            // stack pointer is the centre pixel.
            int[][] stackColors = new int[diameter][3];
            // xIdx runs through every pixel index across all rows, and yIdx is the start of the
            // current row.
            int xIdx = 0;
            int yIdx = 0;

            for (int yi = 0; yi < height; yi++) {
                int outSumRed;
                int outSumGreen;
                int outSumBlue;
                int sumRed = 0;
                int sumGreen = 0;
                int sumBlue = 0;
                int inSumRed = 0;
                int inSumGreen = 0;
                int inSumBlue = 0;
                outSumRed = 0;
                outSumGreen = 0;
                outSumBlue = 0;
                // Primes the window centred on x = 0. Offsets left of the edge clamp to column 0,
                // so the first pixel fills all 41 slots for k <= 0 and has a total weight of 41 +
                // 40 + ... + 1.
                for (int k = -radius; k <= radius; k++) {
                    int clamped0 = Math.min(maxX, Math.max(k, 0));
                    int col = pixels[xIdx + clamped0];
                    int[] stackItem = stackColors[radius + k];
                    stackItem[0] = (col & 0xff0000) >> 16;
                    stackItem[1] = (col & 0xff00) >> 8;
                    stackItem[2] = col & 0xff;
                    int weight = radius + 1 - Math.abs(k);
                    sumRed += stackItem[0] * weight;
                    sumGreen += stackItem[1] * weight;
                    sumBlue += stackItem[2] * weight;
                    // inSum holds the left half plus the centre (k <= 0) and outSum holds the
                    // right half. Moving one step takes one unit of weight from every pixel in
                    // inSum and gives one to every pixel in outSum.
                    if (k > 0) {
                        outSumRed += stackItem[0];
                        outSumGreen += stackItem[1];
                        outSumBlue += stackItem[2];
                    } else {
                        inSumRed += stackItem[0];
                        inSumGreen += stackItem[1];
                        inSumBlue += stackItem[2];
                    }
                }

                // Starts at slot 40, the centre of the 81 slots.
                int stackPointer = radius;

                for (int xi = 0; xi < width; xi++) {
                    redArr[xIdx] = dv[sumRed];
                    greenArr[xIdx] = dv[sumGreen];
                    blueArr[xIdx] = dv[sumBlue];

                    // Before moving right, every pixel at or left of the centre loses one unit of
                    // weight.
                    sumRed -= inSumRed;
                    sumGreen -= inSumGreen;
                    sumBlue -= inSumBlue;

                    // Slot (pointer + 41) % 81 holds the leftmost window pixel. It leaves the sums
                    // and is overwritten in place by the pixel that enters.
                    int[] stackPrev = stackColors[(stackPointer + radius + 1) % diameter];

                    inSumRed -= stackPrev[0];
                    inSumGreen -= stackPrev[1];
                    inSumBlue -= stackPrev[2];

                    // Filled on the first row only, because the entering column min(x + 41, maxX)
                    // is the same on every row. For example, with width 100 and x = 70 it is
                    // min(111, 99) = 99.
                    if (yi == 0) {
                        vminArr[xi] = Math.min(xi + radius + 1, maxX);
                    }

                    int col = pixels[yIdx + vminArr[xi]];
                    stackPrev[0] = (col & 0xff0000) >> 16;
                    stackPrev[1] = (col & 0xff00) >> 8;
                    stackPrev[2] = col & 0xff;

                    outSumRed += stackPrev[0];
                    outSumGreen += stackPrev[1];
                    outSumBlue += stackPrev[2];

                    // Adding outSum, which now includes the new pixel, gives each right-half pixel
                    // one more unit of weight, and the new pixel gets weight 1.
                    sumRed += outSumRed;
                    sumGreen += outSumGreen;
                    sumBlue += outSumBlue;

                    // The centre moves one slot. The pixel now at the centre passes from outSum to
                    // inSum, ready for the next step.
                    stackPointer = (stackPointer + 1) % diameter;
                    stackPrev = stackColors[stackPointer % diameter];

                    outSumRed -= stackPrev[0];
                    outSumGreen -= stackPrev[1];
                    outSumBlue -= stackPrev[2];

                    inSumRed += stackPrev[0];
                    inSumGreen += stackPrev[1];
                    inSumBlue += stackPrev[2];

                    xIdx++;
                }
                yIdx += width;
            }

            for (int xi = 0; xi < width; xi++) {
                // Starts 40 rows above the top. Math.max(0, yMin) below clamps these to row 0.
                int yMin = -radius * width;
                int sumRed = 0;
                int sumGreen = 0;
                int sumBlue = 0;
                int inSumRed = 0;
                int inSumGreen = 0;
                int inSumBlue = 0;
                int outSumRed = 0;
                int outSumGreen = 0;
                int outSumBlue = 0;

                for (int k = -radius; k <= radius; k++) {
                    int idx = xi + Math.max(0, yMin);
                    int[] stackPrev = stackColors[k + radius];

                    stackPrev[0] = redArr[idx];
                    stackPrev[1] = greenArr[idx];
                    stackPrev[2] = blueArr[idx];

                    int weight = radius + 1 - Math.abs(k);
                    sumRed += redArr[idx] * weight;
                    sumGreen += greenArr[idx] * weight;
                    sumBlue += blueArr[idx] * weight;

                    if (k > 0) {
                        outSumRed += stackPrev[0];
                        outSumGreen += stackPrev[1];
                        outSumBlue += stackPrev[2];
                    } else {
                        inSumRed += stackPrev[0];
                        inSumGreen += stackPrev[1];
                        inSumBlue += stackPrev[2];
                    }

                    // yMin stops advancing once k reaches maxY, so the rows read are max(0, k)
                    // capped at maxY. For example, with height 30, k = 35 still reads row 29.
                    if (k < maxY) {
                        yMin += width;
                    }
                }

                // yi walks down column xi, one row (width pixels) per step.
                int yi = xi;
                // xIdx is reused here as the ring pointer for the vertical pass and reset to the
                // centre slot.
                xIdx = radius;

                for (int yj = 0; yj < height; yj++) {
                    // Keeps the original alpha and replaces only the RGB bytes with the averaged
                    // channels.
                    pixels[yi] = (pixels[yi] & 0xff000000) | (dv[sumRed] << 16) | (dv[sumGreen] << 8) | dv[sumBlue];

                    sumRed -= inSumRed;
                    sumGreen -= inSumGreen;
                    sumBlue -= inSumBlue;

                    int[] stackPrev = stackColors[(xIdx + radius + 1) % diameter];

                    inSumRed -= stackPrev[0];
                    inSumGreen -= stackPrev[1];
                    inSumBlue -= stackPrev[2];

                    // Filled on the first column and reused for the others. It stores the entering
                    // row already multiplied by width.
                    if (xi == 0) {
                        vminArr[yj] = Math.min(yj + radius + 1, maxY) * width;
                    }

                    int col = xi + vminArr[yj];
                    stackPrev[0] = redArr[col];
                    stackPrev[1] = greenArr[col];
                    stackPrev[2] = blueArr[col];

                    outSumRed += stackPrev[0];
                    outSumGreen += stackPrev[1];
                    outSumBlue += stackPrev[2];

                    sumRed += outSumRed;
                    sumGreen += outSumGreen;
                    sumBlue += outSumBlue;

                    xIdx = (xIdx + 1) % diameter;
                    stackPrev = stackColors[xIdx];

                    outSumRed -= stackPrev[0];
                    outSumGreen -= stackPrev[1];
                    outSumBlue -= stackPrev[2];

                    inSumRed += stackPrev[0];
                    inSumGreen += stackPrev[1];
                    inSumBlue += stackPrev[2];

                    yi += width;
                }
            }

            // Writes the blurred pixels back into the same bitmap it read from.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
    }
}
