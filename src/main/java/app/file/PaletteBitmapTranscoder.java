package app.file;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import p2.v_2;

import app.notification.MusicNotificationTarget;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class PaletteBitmapTranscoder implements b3.e_2<Bitmap, PaletteBitmap> {
    private final q2.d_2 bitmapPool;

    public PaletteBitmapTranscoder(Glide glide) {
        this.bitmapPool = glide.f();
    }

    @Override
    public v_2<PaletteBitmap> a(v_2<Bitmap> toTranscode, n2.h_2 options) {
        PaletteBitmap paletteBitmap;
        Bitmap bitmap = toTranscode.get();
        Bitmap transBitmap;
        s0.b_2 palette;
        // Album-sized bitmaps are also scaled down to a thumbnail, which is used for the palette
        if (bitmap.getWidth() == MusicNotificationTarget.albumSize) {
            transBitmap = TransformationUtils.centerCrop(bitmapPool, bitmap, MusicNotificationTarget.thumbSize, MusicNotificationTarget.thumbSize);
            palette = new s0.b_2.b_3(transBitmap).a();
        } else {
            transBitmap = null;
            palette = new s0.b_2.b_3(bitmap).a();
        }
        paletteBitmap = new PaletteBitmap(bitmap, transBitmap, palette);
        return new PaletteBitmapResource(paletteBitmap, bitmapPool);
    }
}
