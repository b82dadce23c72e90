package app.bitmap;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.util4.CancelSignal;
import oc.ImageRequest;

import java.io.IOException;

/**
 *
 * Uri位图加载器
 */
public class UriBitmapLoader extends BitmapLoader {

    @Override
    public Bitmap decode(Context context, ImageRequest request, CancelSignal cancelSignal) {

        if (cancelSignal.isCancelled())
            return null;

        AssetFileDescriptor afd = null;

        try {
            afd = context.getContentResolver().openAssetFileDescriptor(Uri.parse(request.uri),"r");
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);


            applyOptions(options, request);

            if (cancelSignal.isCancelled())
                return null;
            return BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
        } catch (Exception e) {
            if(logEnabled){
                e.printStackTrace();
            }
            return null;
        } finally {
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
