/*
 * Supplies image orientation from EXIF data through the header-parser interface, and never
 * identifies the image type. Only the orientation attribute is read from the stream.
 */
package app.imaging;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import androidx.exifinterface.media.ExifInterface;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

public final class OrientationHeaderParser implements ImageHeaderParser {

    @Override
    public int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException {
        ExifInterface helper = new ExifInterface(is);
        // A missing tag yields 1, the normal orientation; a stored 0 is turned into -1 below.
        int orientation = helper.getAttributeInt("Orientation", 1);

        // An undefined orientation (0) is reported as unknown (-1)
        return orientation == 0 ? -1 : orientation;
    }

    @Override
    public int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) throws IOException {
        return getOrientation(ByteBufferUtil.toStream(byteBuffer), byteArrayPool);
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
