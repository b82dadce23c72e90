/*
 * Adapts a PaletteBitmap to Glide's resource interface so Glide can size it, hand it out and
 * recycle it. Size and recycling are both based on the original bitmap, which recycle() puts back
 * into the pool for reuse.
 */
package app.file;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

public class PaletteBitmapResource implements Resource<PaletteBitmap> {
    private final PaletteBitmap paletteBitmap;
    private final BitmapPool bitmapPool;

    public PaletteBitmapResource(PaletteBitmap paletteBitmap, BitmapPool bitmapPool) {
        this.paletteBitmap = paletteBitmap;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public void recycle() {
        bitmapPool.put(paletteBitmap.getOriginalBitmap());
    }

    @Override
    public Class<PaletteBitmap> getResourceClass() {
        return PaletteBitmap.class;
    }

    @Override
    public PaletteBitmap get() {
        return paletteBitmap;
    }

    @Override
    public int getSize() {
        // At 4 bytes per pixel, a 500×500 ARGB_8888 original counts 1,000,000 bytes.
        return Util.getBitmapByteSize(paletteBitmap.getOriginalBitmap());
    }
}
