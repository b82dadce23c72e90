/*
 * Lets one image source be read several times, once by the header parsers for type and orientation
 * and once by BitmapFactory for decoding. Each implementation wraps its source in a rewinder, and
 * every call rewinds first, so no call depends on where an earlier one left the read position.
 * Call close once the reader is finished.
 */
package app.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.Preconditions;

/**
 * Reads image data and header information from a stream or a file descriptor.
 */
interface ImageReader {
    Bitmap decode(BitmapFactory.Options options) throws IOException;

    void close();

    int getOrientation() throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    /**
     * Descriptor-backed reader: the rewinder itself, not a stream, is passed to the header
     * utilities.
     */
    final class FileDescriptorImageReader implements ImageReader {
        private final ArrayPool arrayPool;
        private final List parsers;
        private final ParcelFileDescriptorRewinder rewinder;

        FileDescriptorImageReader(
            ParcelFileDescriptor parcelFileDescriptor,
            List parsers,
            ArrayPool arrayPool) {
            // The pool and the parser list are required, so a null fails here rather than at the
            // first parse.
            this.arrayPool = Preconditions.checkNotNull(arrayPool);
            this.parsers = Preconditions.checkNotNull(parsers);
            rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }

        @Override
        public Bitmap decode(BitmapFactory.Options options) throws IOException {
            // Rewinds before decoding, so earlier header parsing cannot leave the descriptor
            // partway through the file.
            return BitmapFactory.decodeFileDescriptor(
                rewinder.rewindAndGet().getFileDescriptor(), /*outPadding=*/ null, options);
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return ImageHeaderParserUtils.getType(parsers, rewinder, arrayPool);
        }

        @Override
        public int getOrientation() throws IOException {
            return ImageHeaderParserUtils.getOrientation(parsers, rewinder, arrayPool);
        }

        @Override
        public void close() {
            // Do nothing.
        }
    }

    /**
     * Stream-backed reader: the rewinder is built on the array pool so that a one-shot stream can
     * be read again from its start.
     */
    final class StreamImageReader implements ImageReader {
        private final InputStreamRewinder recyclingStream;
        private final ArrayPool arrayPool;
        private final List parsers;

        StreamImageReader(
            InputStream is,
            List parsers,
            ArrayPool arrayPool) {
            this.arrayPool = Preconditions.checkNotNull(arrayPool);
            this.parsers = Preconditions.checkNotNull(parsers);
            recyclingStream = new InputStreamRewinder(is, arrayPool);
        }

        @Override
        public Bitmap decode(BitmapFactory.Options options) throws IOException {
            // Every method gets the stream through rewindAndGet, so each read starts at the first
            // byte whatever was parsed before.
            return BitmapFactory.decodeStream(recyclingStream.rewindAndGet(), /*outPadding=*/ null, options);
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return ImageHeaderParserUtils.getType(parsers, recyclingStream.rewindAndGet(), arrayPool);
        }

        @Override
        public int getOrientation() throws IOException {
            return ImageHeaderParserUtils.getOrientation(parsers, recyclingStream.rewindAndGet(), arrayPool);
        }

        @Override
        public void close() {
            // Releases the rewinder's buffer; the descriptor variant has nothing to release.
            recyclingStream.cleanup();
        }
    }
}
