/*
 * Decodes an image from a content or file URI given as text in request.extra, through the content
 * resolver's read-only asset descriptor. The same descriptor is decoded twice, first for bounds
 * and then for pixels after applySampling. The descriptor is closed in finally whether decoding
 * succeeded or not. Exceptions and cancellation give null.
 */
package app.bitmap;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.android.gms.internal.measurement.ib_2;
import app.image.ImageRequest;

import java.io.IOException;

/**
 *
 * Uri位图加载器
 */
public class UriBitmapLoader extends BitmapLoader {

    @Override
    public Bitmap load(Context context, ImageRequest request, ib_2 cancelSignal) {

        if (cancelSignal.c())
            return null;

        AssetFileDescriptor afd = null;

        try {
            // Uri.parse accepts any string; an unsupported scheme or a missing file throws here
            // and ends in the catch.
            afd = context.getContentResolver().openAssetFileDescriptor(Uri.parse(request.extra),"r");
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            // Bounds-only pass: options receives the image size without pixel memory being
            // allocated.
            BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);


            applySampling(options, request);

            if (cancelSignal.c())
                return null;
            return BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
        } catch (Exception e) {
            if(logEnabled){
                e.printStackTrace();
            }
            return null;
        } finally {
            // afd stays null when opening failed, so the close is skipped.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    if(logEnabled){
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
