/*
 * The main colors of a bitmap. The bitmap is scaled down to about 112 x 112 pixels, each pixel's
 * color is rounded to 5 bits per channel, and the most frequent of these color groups become the
 * swatches, most frequent first; a swatch's color is the average of its group. The primary swatch
 * is the most frequent color and the alternate one the next.
 */
package palette;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Palette {
    /** Scaled area of the bitmap that is counted. */
    private static final int RESIZE_AREA = 112 * 112;
    private static final int MAX_SWATCHES = 16;

    /** The swatches, most frequent first. */
    public final List<Swatch> swatches;
    /** Swatches chosen for a use by a caller, keyed by that use. */
    public final Map<Object, Swatch> selectedSwatches = new HashMap<>();

    Palette(List<Swatch> swatches) {
        this.swatches = swatches;
    }

    public Swatch getPrimarySwatch() {
        return this.swatches.isEmpty() ? null : this.swatches.get(0);
    }

    public Swatch getAlternateSwatch() {
        return this.swatches.size() < 2 ? null : this.swatches.get(1);
    }

    /** A color of the palette and how many pixels of the counted bitmap have it. */
    public static class Swatch {
        public final int rgb;
        public final int population;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return this.rgb;
        }

        public int getPopulation() {
            return this.population;
        }
    }

    public static final class Builder {
        private final Bitmap bitmap;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Palette build() {
            return generate(this.bitmap);
        }
    }

    public static Palette generate(Bitmap source) {
        Bitmap bitmap = source;
        int area = source.getWidth() * source.getHeight();
        if (area > RESIZE_AREA) {
            double scale = Math.sqrt(RESIZE_AREA / (double) area);
            bitmap = Bitmap.createScaledBitmap(source, Math.max(1, (int) Math.ceil(source.getWidth() * scale)),
                    Math.max(1, (int) Math.ceil(source.getHeight() * scale)), false);
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (bitmap != source) {
            bitmap.recycle();
        }
        // Per 15-bit color group: the pixel count and the sums of red, green and blue.
        int[] counts = new int[1 << 15];
        long[] sums = new long[3 << 15];
        for (int pixel : pixels) {
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            int group = ((r >> 3) << 10) | ((g >> 3) << 5) | (b >> 3);
            counts[group]++;
            sums[group * 3] += r;
            sums[group * 3 + 1] += g;
            sums[group * 3 + 2] += b;
        }
        List<Swatch> swatches = new ArrayList<>();
        for (int group = 0; group < counts.length; group++) {
            int count = counts[group];
            if (count > 0) {
                swatches.add(new Swatch(Color.rgb((int) (sums[group * 3] / count), (int) (sums[group * 3 + 1] / count),
                        (int) (sums[group * 3 + 2] / count)), count));
            }
        }
        Collections.sort(swatches, (a, b) -> Integer.compare(b.population, a.population));
        if (swatches.size() > MAX_SWATCHES) {
            swatches = new ArrayList<>(swatches.subList(0, MAX_SWATCHES));
        }
        return new Palette(swatches);
    }
}
