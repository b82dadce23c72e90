/*
 * Supplies image orientation from EXIF data through the header-parser interface, and never
 * identifies the image type. Only the orientation attribute is read from the stream.
 */
package app.imaging;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import exif.ExifStreamReader;
import pool.ArrayPool;

public final class OrientationHeaderParser implements ImageHeaderParser {

    @Override
    public int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException {
        ExifStreamReader helper = new ExifStreamReader(is);
        // A missing tag yields 1, the normal orientation; a stored 0 is turned into -1 below.
        int orientation = helper.getAttributeInt("Orientation", 1);

        // An undefined orientation (0) is reported as unknown (-1)
        return orientation == 0 ? -1 : orientation;
    }

    @Override
    public ImageType getType(InputStream is) {
        return ImageType.UNKNOWN;
    }

    @Override
    public ImageType getType(ByteBuffer byteBuffer) {
        return ImageType.UNKNOWN;
    }
}
