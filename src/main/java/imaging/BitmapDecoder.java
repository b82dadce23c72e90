/*
 * Reads an image source for Glide's downsampler (the role of Glide's own image reader, which its
 * library keeps to itself): decodes it, and asks its header for orientation and type.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

public interface BitmapDecoder {
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    int getOrientation() throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    void stopGrowingBuffers();
}
