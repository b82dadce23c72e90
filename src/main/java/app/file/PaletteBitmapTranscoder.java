/*
 * Turns a decoded Bitmap into a PaletteBitmap resource for Glide. It keeps the bitmap, may add a
 * square thumbnail, and generates a palette synchronously on the calling thread. The pool taken
 * from the Glide instance supplies the thumbnail bitmap and is handed to the resource for
 * recycling.
 */
package app.file;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import app.notification.MusicNotificationTarget;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class PaletteBitmapTranscoder implements ResourceTranscoder<Bitmap, PaletteBitmap> {
    private final BitmapPool bitmapPool;

    public PaletteBitmapTranscoder(Glide glide) {
        this.bitmapPool = glide.getBitmapPool();
    }

    @Override
    public Resource<PaletteBitmap> transcode(Resource<Bitmap> toTranscode, Options options) {
        PaletteBitmap paletteBitmap;
        Bitmap bitmap = toTranscode.get();
        Bitmap transBitmap;
        Palette palette;
        // Album-sized bitmaps are also scaled down to a thumbnail, which is used for the palette
        if (bitmap.getWidth() == MusicNotificationTarget.albumSize) {
            // Only the width is compared. The center crop scales the image so its shorter side
            // fills a thumbSize square, and it takes its output bitmap from the pool.
            transBitmap = TransformationUtils.centerCrop(bitmapPool, bitmap, MusicNotificationTarget.thumbSize, MusicNotificationTarget.thumbSize);
            palette = new Palette.Builder(transBitmap).generate();
        } else {
            // Other widths get no thumbnail, so the palette comes from the full bitmap.
            transBitmap = null;
            palette = new Palette.Builder(bitmap).generate();
        }
        paletteBitmap = new PaletteBitmap(bitmap, transBitmap, palette);
        return new PaletteBitmapResource(paletteBitmap, bitmapPool);
    }
}
