/*
 * Immutable holder for a decoded bitmap, an optional scaled copy and the palette taken from them;
 * the shared empty() instance has all three fields null, so each of its getters returns null.
 */
package app.file;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

public class PaletteBitmap {
    private static final PaletteBitmap EMPTY = new PaletteBitmap(null, null, null);

    private final Palette palette;
    private final Bitmap originalBitmap;
    private final Bitmap transformedBitmap;

    public PaletteBitmap(Bitmap originalBitmap, Bitmap transformedBitmap, Palette palette) {
        this.originalBitmap = originalBitmap;
        this.palette = palette;
        this.transformedBitmap = transformedBitmap;
    }

    public static PaletteBitmap empty() {
        return EMPTY;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public Palette getPalette() {
        return palette;
    }

    public Bitmap getTransformedBitmap() {
        return transformedBitmap;
    }

    public boolean isTransformedBitmapValid() {
        // False both when no scaled copy was made and when the copy has been recycled.
        return transformedBitmap != null && !transformedBitmap.isRecycled();
    }
}
