package app.file;

import j3.k_2;

import p2.v_2;

public class PaletteBitmapResource implements v_2<PaletteBitmap> {
    private final PaletteBitmap paletteBitmap;
    private final q2.d_2 bitmapPool;

    public PaletteBitmapResource(PaletteBitmap paletteBitmap, q2.d_2 bitmapPool) {
        this.paletteBitmap = paletteBitmap;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public void a() {
        bitmapPool.c(paletteBitmap.getOriginalBitmap());
    }

    @Override
    public Class<PaletteBitmap> b() {
        return PaletteBitmap.class;
    }

    @Override
    public PaletteBitmap get() {
        return paletteBitmap;
    }

    @Override
    public int getSize() {
        return k_2.h(paletteBitmap.getOriginalBitmap());
    }
}
