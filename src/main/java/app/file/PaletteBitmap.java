package app.file;

import android.graphics.Bitmap;

import s0.b_2;

public class PaletteBitmap {
    private static final PaletteBitmap EMPTY = new PaletteBitmap(null, null, null);

    private final b_2 palette;
    private final Bitmap originalBitmap;
    private final Bitmap transformedBitmap;

    public PaletteBitmap(Bitmap originalBitmap, Bitmap transformedBitmap, b_2 palette) {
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

    public b_2 getPalette() {
        return palette;
    }

    public Bitmap getTransformedBitmap() {
        return transformedBitmap;
    }

    public boolean isTransformedBitmapValid() {
        return transformedBitmap != null && !transformedBitmap.isRecycled();
    }
}
