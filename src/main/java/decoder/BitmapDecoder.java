/*
 * Reads one image source for the bitmap downsampler: its header (type and EXIF orientation) and
 * then the bitmap itself, rewinding the source between reads.
 */
package decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

public interface BitmapDecoder {

    /** Decodes the whole source with the given options (bounds only when inJustDecodeBounds). */
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    /** The EXIF orientation of the source, or ImageHeaderParser.UNKNOWN_ORIENTATION. */
    int readOrientation() throws IOException;

    /** The image type that the header names. */
    ImageHeaderParser.ImageType readImageType() throws IOException;

    /** Stops the source's mark buffer from growing any further. */
    void resetBufferLength();
}
